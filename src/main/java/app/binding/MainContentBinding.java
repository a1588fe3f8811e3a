package app.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds direct references to the views of one inflated layout. Every field is final and assigned
 * once, so a binding never points at a different view later.
 */
public final class MainContentBinding implements base.RootBinding {

    public final ConstraintLayout rootView;
    public final TextView titleText;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final TextView subtitleText;
    public final TextView durationText;
    public final TextView authorText;
    public final TextView descriptionText;
    public final LinearLayout headerLayout;
    public final LinearLayout actionsLayout;
    public final LinearLayout detailsLayout;
    public final ConstraintLayout contentLayout;
    public final ImageView coverImage;
    public final ImageView thumbnailImage;
    public final ImageView backImage;
    public final ImageView shareImage;
    public final ImageView favoriteImage;
    public final RelativeLayout bottomBar;
    public final NestedScrollView scrollView;
    public final ConstraintLayout playerContainer;
    public final RelativeLayout overlayLayout;
    public final LinearLayout infoLayout;
    public final RecyclerView episodesList;
    public final RecyclerView relatedList;
    public final HorizontalScrollView tagsScroll;
    public final TextView ratingText;
    /**
     * The five stat views differ only by suffix; constructor order alone decides which view each
     * field holds.
     */
    public final TextView statText1;
    public final TextView statText2;
    public final TextView statText3;
    public final TextView statText4;
    public final TextView statText5;

    /**
     * Arguments are positional and many share a type, so swapping two TextViews or LinearLayouts
     * still compiles but binds the wrong view. Keep the order in step with the fields. No argument
     * is checked for null.
     */
    public MainContentBinding(ConstraintLayout rootView, TextView titleText, AppCompatButton primaryButton,
            AppCompatButton secondaryButton, TextView subtitleText, TextView durationText,
            TextView authorText, TextView descriptionText, LinearLayout headerLayout,
            LinearLayout actionsLayout, LinearLayout detailsLayout, ConstraintLayout contentLayout,
            ImageView coverImage, ImageView thumbnailImage, ImageView backImage, ImageView shareImage,
            ImageView favoriteImage, RelativeLayout bottomBar, NestedScrollView scrollView,
            ConstraintLayout playerContainer, RelativeLayout overlayLayout, LinearLayout infoLayout,
            RecyclerView episodesList, RecyclerView relatedList, HorizontalScrollView tagsScroll,
            TextView ratingText, TextView statText1, TextView statText2, TextView statText3,
            TextView statText4, TextView statText5) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.authorText = authorText;
        this.descriptionText = descriptionText;
        this.headerLayout = headerLayout;
        this.actionsLayout = actionsLayout;
        this.detailsLayout = detailsLayout;
        this.contentLayout = contentLayout;
        this.coverImage = coverImage;
        this.thumbnailImage = thumbnailImage;
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.favoriteImage = favoriteImage;
        this.bottomBar = bottomBar;
        this.scrollView = scrollView;
        this.playerContainer = playerContainer;
        this.overlayLayout = overlayLayout;
        this.infoLayout = infoLayout;
        this.episodesList = episodesList;
        this.relatedList = relatedList;
        this.tagsScroll = tagsScroll;
        this.ratingText = ratingText;
        this.statText1 = statText1;
        this.statText2 = statText2;
        this.statText3 = statText3;
        this.statText4 = statText4;
        this.statText5 = statText5;
    }

    /**
     * Always returns the rootView passed to the constructor.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
