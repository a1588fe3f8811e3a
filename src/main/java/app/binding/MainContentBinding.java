/*
 * Holds typed references to the root and 32 child views of one layout, so activity code can use
 * them without repeated lookups. bind takes an already inflated root, finds each child with
 * findViewById and passes them in constructor order; the constructor only stores them. Unlike the
 * trending card binding, nothing here checks for missing views. Any id absent from the layout
 * leaves its field null, and the failure surfaces later where that field is used.
 */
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

import com.belvidor.akiyama.R;

public final class MainContentBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Declared as ConstraintLayout because bind casts the root to that type; binding a root of any
     * other class throws ClassCastException.
     */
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
    /**
     * Filled from the view with id prequels_list in bind. The field name and the id differ, so
     * search by the id when changing the layout.
     */
    public final RecyclerView relatedList;
    public final HorizontalScrollView tagsScroll;
    public final TextView ratingText;
    /**
     * The five stat text views are filled from stat_text1 through stat_text5 in matching order, so
     * statTextN always comes from stat_textN.
     */
    public final TextView statText1;
    public final TextView statText2;
    public final TextView statText3;
    public final TextView statText4;
    public final TextView statText5;
    /**
     * Typed as TextView, unlike primaryButton and secondaryButton, which are AppCompatButton; it
     * comes from the favorite_button id.
     */
    public final TextView favoriteButton;
    public final ImageView ivNsfwBackground;

    /**
     * Parameter order is the contract with bind. Arguments are positional and many neighbours
     * share a type, so swapping two TextView or ImageView arguments would still compile and wire
     * the wrong views.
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
            TextView statText4, TextView statText5, TextView favoriteButton,
            ImageView ivNsfwBackground) {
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
        this.favoriteButton = favoriteButton;
        this.ivNsfwBackground = ivNsfwBackground;
    }

    /**
     * Looks the views up in the TV details layout (activity_tv_details).
     */
    public static MainContentBinding bind(View rootView) {
        // Each findViewById call infers its view type from the matching constructor parameter. An
        // id that resolves to a different view class throws ClassCastException here, while an id
        // missing from the layout yields null without any error. Each lookup searches the whole
        // subtree under rootView, including rootView itself, and returns the first match for that
        // id.
        return new MainContentBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.title_text), rootView.findViewById(R.id.primary_button),
                rootView.findViewById(R.id.secondary_button), rootView.findViewById(R.id.subtitle_text),
                rootView.findViewById(R.id.duration_text), rootView.findViewById(R.id.author_text),
                rootView.findViewById(R.id.description_text), rootView.findViewById(R.id.header_layout),
                rootView.findViewById(R.id.actions_layout), rootView.findViewById(R.id.details_layout),
                rootView.findViewById(R.id.content_layout), rootView.findViewById(R.id.cover_image),
                rootView.findViewById(R.id.thumbnail_image), rootView.findViewById(R.id.back_image),
                rootView.findViewById(R.id.share_image), rootView.findViewById(R.id.favorite_image),
                rootView.findViewById(R.id.bottom_bar), rootView.findViewById(R.id.scroll_view),
                rootView.findViewById(R.id.player_container), rootView.findViewById(R.id.overlay_layout),
                rootView.findViewById(R.id.info_layout), rootView.findViewById(R.id.episodes_list),
                rootView.findViewById(R.id.prequels_list), rootView.findViewById(R.id.tags_scroll),
                rootView.findViewById(R.id.rating_text), rootView.findViewById(R.id.stat_text1),
                rootView.findViewById(R.id.stat_text2), rootView.findViewById(R.id.stat_text3),
                rootView.findViewById(R.id.stat_text4), rootView.findViewById(R.id.stat_text5),
                rootView.findViewById(R.id.favorite_button), rootView.findViewById(R.id.iv_nsfw_background));
    }

    /**
     * Returns the root given to bind, which meets the ViewBinding contract for callers that only
     * need the top-level view.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
