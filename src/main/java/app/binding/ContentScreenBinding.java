package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import k2.RootBinding;

/**
 * Holds one final reference per view of the content screen, so callers reach views through fields
 * instead of repeated lookups. Every field is set once, in the constructor, and never reassigned.
 */
public final class ContentScreenBinding implements RootBinding {
   @NonNull
   public final CoordinatorLayout rootLayout;
   @NonNull
   public final LinearLayout filterLayout;
   @NonNull
   public final LinearLayout bottomLayout;
   @NonNull
   public final LinearLayout toolbarContainer;
   @NonNull
   public final TextView titleText;
   @NonNull
   public final ImageView logoImage;
   @NonNull
   public final LinearLayout searchLayout;
   @NonNull
   public final ImageButton searchButton;
   @NonNull
   public final LinearLayout sortLayout;
   @NonNull
   public final LinearLayout actionLayout;
   @NonNull
   public final AppCompatButton primaryButton;
   @NonNull
   public final AppCompatButton secondaryButton;
   @NonNull
   public final MaterialButton materialButton;
   @NonNull
   public final LinearLayout contentLayout;
   @NonNull
   public final LinearLayout footerLayout;
   @NonNull
   public final TextView subtitleText;
   @NonNull
   public final TextView detailText;
   @NonNull
   public final MaterialCardView summaryCard;
   @NonNull
   public final Toolbar mainToolbar;
   @NonNull
   public final RecyclerView primaryList;
   /**
    * This is a nested binding, not a View, so its views are reached through its own fields.
    */
   @NonNull
   public final ErrorLayoutBinding errorLayout;
   @NonNull
   public final EditText queryInput;
   @NonNull
   public final ImageButton clearButton;
   @NonNull
   public final RecyclerView secondaryList;
   @NonNull
   public final ImageView iconImage;
   @NonNull
   public final ImageView avatarImage;
   @NonNull
   public final ImageView thumbnailImage;
   @NonNull
   public final ImageView badgeImage;
   @NonNull
   public final ImageView bannerImage;
   @NonNull
   public final LinearLayout statusLayout;
   @NonNull
   public final RelativeLayout mediaLayout;
   @NonNull
   public final MediaRouteButton castButton;
   @NonNull
   public final TextView countText;
   @NonNull
   public final NestedScrollView scrollContainer;
   @NonNull
   public final ConstraintLayout rootConstraint;
   @NonNull
   public final ImageView overlayImage;
   @NonNull
   public final RelativeLayout overlayLayout;
   @NonNull
   public final RecyclerView gridList;
   @NonNull
   public final RecyclerView historyList;
   @NonNull
   public final View dividerView;
   @NonNull
   public final LinearLayout headerLayout;
   /**
    * The two spinners share a type, so the compiler cannot catch them being swapped when rewiring.
    */
   @NonNull
   public final Spinner firstSpinner;
   @NonNull
   public final Spinner secondSpinner;
   @NonNull
   public final TextView sortLabel;
   @NonNull
   public final Toolbar secondaryToolbar;
   /**
    * The nine labels share one type, so only their order in the constructor ties each field to its
    * view.
    */
   @NonNull
   public final TextView labelOneText;
   @NonNull
   public final TextView labelTwoText;
   @NonNull
   public final TextView labelThreeText;
   @NonNull
   public final TextView labelFourText;
   @NonNull
   public final TextView labelFiveText;
   @NonNull
   public final TextView labelSixText;
   @NonNull
   public final TextView labelSevenText;
   @NonNull
   public final TextView labelEightText;
   @NonNull
   public final TextView labelNineText;

   public ContentScreenBinding(@NonNull CoordinatorLayout rootLayout, @NonNull LinearLayout filterLayout, @NonNull LinearLayout bottomLayout, @NonNull LinearLayout toolbarContainer, @NonNull TextView titleText, @NonNull ImageView logoImage, @NonNull LinearLayout searchLayout, @NonNull ImageButton searchButton, @NonNull LinearLayout sortLayout, @NonNull LinearLayout actionLayout, @NonNull AppCompatButton primaryButton, @NonNull AppCompatButton secondaryButton, @NonNull MaterialButton materialButton, @NonNull LinearLayout contentLayout, @NonNull LinearLayout footerLayout, @NonNull TextView subtitleText, @NonNull TextView detailText, @NonNull MaterialCardView summaryCard, @NonNull Toolbar mainToolbar, @NonNull RecyclerView primaryList, @NonNull ErrorLayoutBinding errorLayout, @NonNull EditText queryInput, @NonNull ImageButton clearButton, @NonNull RecyclerView secondaryList, @NonNull ImageView iconImage, @NonNull ImageView avatarImage, @NonNull ImageView thumbnailImage, @NonNull ImageView badgeImage, @NonNull ImageView bannerImage, @NonNull LinearLayout statusLayout, @NonNull RelativeLayout mediaLayout, @NonNull MediaRouteButton castButton, @NonNull TextView countText, @NonNull NestedScrollView scrollContainer, @NonNull ConstraintLayout rootConstraint, @NonNull ImageView overlayImage, @NonNull RelativeLayout overlayLayout, @NonNull RecyclerView gridList, @NonNull RecyclerView historyList, @NonNull View dividerView, @NonNull LinearLayout headerLayout, @NonNull Spinner firstSpinner, @NonNull Spinner secondSpinner, @NonNull TextView sortLabel, @NonNull Toolbar secondaryToolbar, @NonNull TextView labelOneText, @NonNull TextView labelTwoText, @NonNull TextView labelThreeText, @NonNull TextView labelFourText, @NonNull TextView labelFiveText, @NonNull TextView labelSixText, @NonNull TextView labelSevenText, @NonNull TextView labelEightText, @NonNull TextView labelNineText) {
      this.rootLayout = rootLayout;
      this.filterLayout = filterLayout;
      this.bottomLayout = bottomLayout;
      this.toolbarContainer = toolbarContainer;
      this.titleText = titleText;
      this.logoImage = logoImage;
      this.searchLayout = searchLayout;
      this.searchButton = searchButton;
      this.sortLayout = sortLayout;
      this.actionLayout = actionLayout;
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.materialButton = materialButton;
      this.contentLayout = contentLayout;
      this.footerLayout = footerLayout;
      this.subtitleText = subtitleText;
      this.detailText = detailText;
      this.summaryCard = summaryCard;
      this.mainToolbar = mainToolbar;
      this.primaryList = primaryList;
      this.errorLayout = errorLayout;
      this.queryInput = queryInput;
      this.clearButton = clearButton;
      this.secondaryList = secondaryList;
      this.iconImage = iconImage;
      this.avatarImage = avatarImage;
      this.thumbnailImage = thumbnailImage;
      this.badgeImage = badgeImage;
      this.bannerImage = bannerImage;
      this.statusLayout = statusLayout;
      this.mediaLayout = mediaLayout;
      // Like every other field here, castButton is only held; no listener or state is attached to
      // it in this class.
      this.castButton = castButton;
      this.countText = countText;
      this.scrollContainer = scrollContainer;
      this.rootConstraint = rootConstraint;
      this.overlayImage = overlayImage;
      this.overlayLayout = overlayLayout;
      this.gridList = gridList;
      this.historyList = historyList;
      this.dividerView = dividerView;
      this.headerLayout = headerLayout;
      this.firstSpinner = firstSpinner;
      this.secondSpinner = secondSpinner;
      this.sortLabel = sortLabel;
      this.secondaryToolbar = secondaryToolbar;
      this.labelOneText = labelOneText;
      this.labelTwoText = labelTwoText;
      this.labelThreeText = labelThreeText;
      this.labelFourText = labelFourText;
      this.labelFiveText = labelFiveText;
      this.labelSixText = labelSixText;
      this.labelSevenText = labelSevenText;
      this.labelEightText = labelEightText;
      this.labelNineText = labelNineText;
   }

   /**
    * Always returns the CoordinatorLayout passed first; no other field is used as the root.
    */
   @NonNull
   @Override
   public final View getRoot() {
      return this.rootLayout;
   }
}
