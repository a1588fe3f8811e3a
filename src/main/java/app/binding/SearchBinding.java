/*
 * Declares, as an abstract ViewDataBinding, the fourteen view fields of the search screen: page
 * controls, an empty-state block, three RecyclerViews for categories, keyboard and results, two
 * scroll views, three texts and the query field. A concrete subclass finds the views and passes
 * them to the protected constructor, which stores them unchanged.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of tv_fragment_search as TvSearchFragment reads them. TvFragmentSearchBinding is the
 * one the mapper builds.
 */
public abstract class SearchBinding extends ViewDataBinding {
    public final ImageButton btnNextPage;
    public final ImageButton btnPrevPage;
    public final ImageView ivEmpty;
    public final LinearLayout pageControls;
    public final NestedScrollView leftScrollView;
    public final RelativeLayout emptyState;
    public final RecyclerView rvCategories;
    public final RecyclerView rvKeyboard;
    public final RecyclerView rvSearchResults;
    public final NestedScrollView searchScrollView;
    public final TextView tvPage;
    public final TextView tvEmpty;
    public final TextView tvResultsTitle;
    public final EditText tvSearchQuery;

    /**
     * Views are taken positionally and several share a type (two ImageButtons, two
     * NestedScrollViews, three RecyclerViews, three TextViews), so a subclass passing them out of
     * order would bind the wrong views without an error.
     */
    protected SearchBinding(Object bindingComponent, View root, ImageButton btnNextPage, ImageButton btnPrevPage,
            ImageView ivEmpty, LinearLayout pageControls, NestedScrollView leftScrollView, RelativeLayout emptyState,
            RecyclerView rvCategories, RecyclerView rvKeyboard, RecyclerView rvSearchResults,
            NestedScrollView searchScrollView, TextView tvPage, TextView tvEmpty, TextView tvResultsTitle,
            EditText tvSearchQuery) {
        // The 0 is the local field count, so ViewDataBinding has no observable fields to track for
        // this binding.
        super(bindingComponent, root, 0);
        this.btnNextPage = btnNextPage;
        this.btnPrevPage = btnPrevPage;
        this.ivEmpty = ivEmpty;
        this.pageControls = pageControls;
        this.leftScrollView = leftScrollView;
        this.emptyState = emptyState;
        this.rvCategories = rvCategories;
        this.rvKeyboard = rvKeyboard;
        this.rvSearchResults = rvSearchResults;
        this.searchScrollView = searchScrollView;
        this.tvPage = tvPage;
        this.tvEmpty = tvEmpty;
        this.tvResultsTitle = tvResultsTitle;
        this.tvSearchQuery = tvSearchQuery;
    }
}
