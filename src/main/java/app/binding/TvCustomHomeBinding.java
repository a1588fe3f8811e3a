/*
 * Binds the TV home layout to thirty-four child view fields plus the ConstraintLayout root, using
 * one id array and one View array instead of a separate lookup per view. bind fills the array in
 * id order and throws at the first missing id. The private constructor then casts each slot to its
 * field's type by index. The ids array and the constructor indices form a shared contract:
 * position i in one must be position i in the other.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

/**
 * Views of the TV home (fragment_tv_custom_home): the navigation bar, the tab containers, the
 * home rows, the continue-watching and recent rows and the hero, loading and preview frames.
 */
public final class TvCustomHomeBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The view handed to bind, cast to ConstraintLayout.
     */
    public final ConstraintLayout rootView;
    /**
     * These fields carry no annotations, but every one is non-null once bind returns, since bind
     * throws on any missing view.
     */
    public final LinearLayout btnNavConfig;
    public final LinearLayout btnNavFavorites;
    public final LinearLayout btnNavHome;
    public final LinearLayout btnNavSchedule;
    public final LinearLayout btnNavSearch;
    public final ConstraintLayout navBarContainer;
    public final NestedScrollView mainScrollView;
    public final RecyclerView mainRow;
    public final RecyclerView secondRow;
    public final RecyclerView thirdRow;
    public final RecyclerView fourthRow;
    public final RecyclerView fifthRow;
    public final RecyclerView sixthRow;
    public final RecyclerView seventhRow;
    public final RecyclerView eighthRow;
    public final FrameLayout overlayFrame;
    public final FrameLayout heroFrame;
    public final FrameLayout loadingFrame;
    public final FrameLayout previewFrame;
    public final TextView topScoreTitle;
    public final RecyclerView topScoreRecycler;
    public final TextView popularTitle;
    public final RecyclerView popularRecycler;
    public final LinearLayout sectionsContainer;
    public final RecyclerView rvSections;
    public final RecyclerView rvHeroCarousel;
    public final RecyclerView rvEpisodes;
    public final FrameLayout searchContainer;
    public final FrameLayout favoritesContainer;
    public final FrameLayout moreContainer;
    public final FrameLayout scheduleFragmentContainer;
    public final LinearLayout layoutContinueWatching;
    public final RecyclerView rvContinueWatching;
    public final RecyclerView rvRecent;

    /**
     * Private, so only bind builds the binding; views must follow bind's ids order exactly, for
     * example views[7] is mainRow and views[33] is rvRecent.
     */
    private TvCustomHomeBinding(ConstraintLayout rootView, View[] views) {
        this.rootView = rootView;
        // The casts run here, not in bind, so a view of the wrong type surfaces as
        // ClassCastException from the constructor after every id was found.
        this.btnNavConfig = (LinearLayout) views[0];
        this.btnNavFavorites = (LinearLayout) views[1];
        this.btnNavHome = (LinearLayout) views[2];
        this.btnNavSchedule = (LinearLayout) views[3];
        this.btnNavSearch = (LinearLayout) views[4];
        this.navBarContainer = (ConstraintLayout) views[5];
        this.mainScrollView = (NestedScrollView) views[6];
        this.mainRow = (RecyclerView) views[7];
        this.secondRow = (RecyclerView) views[8];
        this.thirdRow = (RecyclerView) views[9];
        this.fourthRow = (RecyclerView) views[10];
        this.fifthRow = (RecyclerView) views[11];
        this.sixthRow = (RecyclerView) views[12];
        this.seventhRow = (RecyclerView) views[13];
        this.eighthRow = (RecyclerView) views[14];
        this.overlayFrame = (FrameLayout) views[15];
        this.heroFrame = (FrameLayout) views[16];
        this.loadingFrame = (FrameLayout) views[17];
        this.previewFrame = (FrameLayout) views[18];
        this.topScoreTitle = (TextView) views[19];
        this.topScoreRecycler = (RecyclerView) views[20];
        this.popularTitle = (TextView) views[21];
        this.popularRecycler = (RecyclerView) views[22];
        this.sectionsContainer = (LinearLayout) views[23];
        this.rvSections = (RecyclerView) views[24];
        this.rvHeroCarousel = (RecyclerView) views[25];
        this.rvEpisodes = (RecyclerView) views[26];
        this.searchContainer = (FrameLayout) views[27];
        this.favoritesContainer = (FrameLayout) views[28];
        this.moreContainer = (FrameLayout) views[29];
        this.scheduleFragmentContainer = (FrameLayout) views[30];
        this.layoutContinueWatching = (LinearLayout) views[31];
        this.rvContinueWatching = (RecyclerView) views[32];
        this.rvRecent = (RecyclerView) views[33];
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Throws, naming the view, when the layout lacks one of them.
     */
    public static TvCustomHomeBinding bind(View rootView) {
        // To add a view, append its id here and read the same index in the constructor; inserting
        // in the middle shifts every later index and either misassigns fields or fails their
        // casts.
        int[] ids = {
                R.id.btnNavConfig, R.id.btnNavFavorites, R.id.btnNavHome, R.id.btnNavSchedule,
                R.id.btnNavSearch, R.id.navBarContainer, R.id.mainScrollView, R.id.mainRow,
                R.id.secondRow, R.id.thirdRow, R.id.fourthRow, R.id.fifthRow, R.id.sixthRow,
                R.id.seventhRow, R.id.eighthRow, R.id.overlayFrame, R.id.heroFrame,
                R.id.loadingFrame, R.id.previewFrame, R.id.topScoreTitle, R.id.topScoreRecycler,
                R.id.popularTitle, R.id.popularRecycler, R.id.sectionsContainer, R.id.rvSections,
                R.id.rvHeroCarousel, R.id.rvEpisodes, R.id.searchContainer,
                R.id.favoritesContainer, R.id.moreContainer, R.id.scheduleFragmentContainer,
                R.id.layoutContinueWatching, R.id.rvContinueWatching, R.id.rvRecent
        };
        // Sized from ids, so it holds 34 slots, and the constructor's highest index is 33.
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Stored as a plain View, so no type is checked during lookup.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // Thrown at the first absent id, so later ids are never looked up.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
        return new TvCustomHomeBinding((ConstraintLayout) rootView, views);
    }
}
