/*
 * Holds the TV favourites views as public final fields and does no lookup of its own. getRoot
 * returns the FrameLayout given as rootView.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the TV favourites tab (include_fragment_list_favorites), looked up by
 * FavoritesFragment2 and passed in layout order.
 */
public final class FavoritesBinding implements androidx.viewbinding.ViewBinding {
    public final FrameLayout rootView;
    public final FrameLayout favoritesContainer;
    public final EditText searchInput;
    public final ImageView actionButton;
    public final RecyclerView rvFavorites;
    public final RecyclerView rvFilters;
    public final RelativeLayout searchBar;
    public final TextView emptyText;

    /**
     * Nothing is checked, since there are no annotations and no null tests. rootView and
     * favoritesContainer are both FrameLayout, and rvFavorites and rvFilters are both
     * RecyclerView, so swapping either pair compiles and wires the wrong view.
     */
    public FavoritesBinding(FrameLayout rootView, FrameLayout favoritesContainer, EditText searchInput,
            ImageView actionButton, RecyclerView rvFavorites, RecyclerView rvFilters,
            RelativeLayout searchBar, TextView emptyText) {
        this.rootView = rootView;
        this.favoritesContainer = favoritesContainer;
        this.searchInput = searchInput;
        this.actionButton = actionButton;
        this.rvFavorites = rvFavorites;
        this.rvFilters = rvFilters;
        this.searchBar = searchBar;
        this.emptyText = emptyText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
