/*
 * Binds the content_screen layout, whose root must be a CoordinatorLayout, to one final field per
 * required view. inflate builds the tree and passes its root to bind, which looks up every ID in a
 * fixed order inside one labeled block. The first missing ID ends the block and becomes the text
 * of a NullPointerException. Only when every lookup succeeds does bind call the constructor, which
 * copies each argument into its field, so every view field of a binding returned by bind is
 * non-null. The view at R.id.layoutError is wrapped in its own ErrorLayoutBinding rather than kept
 * as a plain view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.belvidor.akiyama.databinding.ErrorLayoutBinding;

public final class ContentScreenBinding implements ViewBinding {
   /**
    * The root view, cast from bind's argument. getRoot returns it, so this is the view callers add
    * to a window or parent.
    */
   @NonNull
   public final CoordinatorLayout rootLayout;
   /**
    * First ID that bind looks up, so a layout that lacks it fails before any other check.
    */
   @NonNull
   public final LinearLayout filterLayout;
   /**
    * Like every LinearLayout field, the lookup result is cast to LinearLayout on assignment. A
    * view of another class under this ID throws ClassCastException instead of taking the
    * missing-view path.
    */
   @NonNull
   public final LinearLayout bottomLayout;
   @NonNull
   public final LinearLayout toolbarContainer;
   /**
    * R.id.titleText is matched only among the root's descendants, so a view with the same ID
    * elsewhere in the window is never picked up.
    */
   @NonNull
   public final TextView titleText;
   @NonNull
   public final ImageView logoImage;
   @NonNull
   public final LinearLayout searchLayout;
   /**
    * Typed ImageButton. A plain ImageView under R.id.searchButton, without the button subclass,
    * fails the cast.
    */
   @NonNull
   public final ImageButton searchButton;
   @NonNull
   public final LinearLayout sortLayout;
   @NonNull
   public final LinearLayout actionLayout;
   /**
    * primaryButton and secondaryButton are both AppCompatButton and sit next to each other in the
    * constructor. Swapping them compiles and binds each field to the other view.
    */
   @NonNull
   public final AppCompatButton primaryButton;
   @NonNull
   public final AppCompatButton secondaryButton;
   /**
    * Needs the Material Components MaterialButton class under R.id.materialButton. An
    * AppCompatButton that is not a MaterialButton fails the cast.
    */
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
   /**
    * Needs a MaterialCardView, so a plain CardView with the ID summaryCard fails the cast.
    */
   @NonNull
   public final MaterialCardView summaryCard;
   /**
    * mainToolbar and secondaryToolbar share the androidx.appcompat Toolbar type, so a swapped pair
    * of arguments compiles unnoticed.
    */
   @NonNull
   public final Toolbar mainToolbar;
   @NonNull
   public final RecyclerView primaryList;
   /**
    * A nested binding, not a view. bind finds the view with ID layoutError and passes it to
    * ErrorLayoutBinding.bind, so this field's name and the layout ID differ.
    */
   @NonNull
   public final ErrorLayoutBinding errorLayout;
   /**
    * Typed EditText, so subclasses such as AppCompatEditText or TextInputEditText under
    * R.id.queryInput pass the cast.
    */
   @NonNull
   public final EditText queryInput;
   @NonNull
   public final ImageButton clearButton;
   @NonNull
   public final RecyclerView secondaryList;
   /**
    * iconImage, avatarImage, thumbnailImage, badgeImage and bannerImage are five ImageView
    * parameters in a row. Only the argument order in bind's constructor call ties each one to its
    * ID.
    */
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
   /**
    * mediaLayout and overlayLayout are RelativeLayout, so a ConstraintLayout or FrameLayout under
    * either ID fails the cast in bind.
    */
   @NonNull
   public final RelativeLayout mediaLayout;
   /**
    * The button class comes from androidx.mediarouter, so the layout must use that
    * MediaRouteButton under R.id.castButton.
    */
   @NonNull
   public final MediaRouteButton castButton;
   @NonNull
   public final TextView countText;
   /**
    * The NestedScrollView found by R.id.scrollContainer. It is a descendant, separate from the
    * CoordinatorLayout root.
    */
   @NonNull
   public final NestedScrollView scrollContainer;
   /**
    * Despite its name, this is a descendant ConstraintLayout found by R.id.rootConstraint. getRoot
    * returns rootLayout, never this view.
    */
   @NonNull
   public final ConstraintLayout rootConstraint;
   @NonNull
   public final ImageView overlayImage;
   @NonNull
   public final RelativeLayout overlayLayout;
   /**
    * gridList and historyList, like primaryList, secondaryList and rvSeasons, are all
    * RecyclerView. Their constructor slots can be swapped without a compile error.
    */
   @NonNull
   public final RecyclerView gridList;
   @NonNull
   public final RecyclerView historyList;
   /**
    * Typed as plain View, so any view class under R.id.dividerView is accepted.
    */
   @NonNull
   public final View dividerView;
   @NonNull
   public final TextView searchPlaceholder;
   @NonNull
   public final LinearLayout headerLayout;
   /**
    * Both spinners are Spinner and adjacent in the constructor, so the argument order in bind
    * alone decides which is first.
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
    * labelOneText through labelNineText are nine adjacent TextView parameters. bind passes them in
    * the same order it looks them up, and that order must be kept in both places.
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

   @NonNull
   public final TextView animeTitleText;
   /**
    * backStep, nextStep and the other View-typed fields below accept any view class. For them,
    * only a missing ID makes bind fail, never a change of type.
    */
   @NonNull
   public final View backStep;
   @NonNull
   public final View nextStep;
   @NonNull
   public final View btnDownload;
   /**
    * Unlike the other btn fields, btnFavorite is typed ImageView, so its layout entry must be an
    * ImageView or a subclass.
    */
   @NonNull
   public final ImageView btnFavorite;
   @NonNull
   public final View btnMarkWatched;
   @NonNull
   public final View btnNextEpisode;
   @NonNull
   public final View btnNsfwBack;
   @NonNull
   public final View btnNsfwSettings;
   @NonNull
   public final View btnOptions;
   @NonNull
   public final View btnSelectionMode;
   /**
    * ivNsfwBackground and ivSelectionMode require ImageView, while the overlay and option views
    * around them are plain View.
    */
   @NonNull
   public final ImageView ivNsfwBackground;
   @NonNull
   public final ImageView ivSelectionMode;
   @NonNull
   public final View nsfwOverlay;
   /**
    * optionsCard and its three optionsItem views are plain View fields, so their concrete classes
    * can change in the layout without touching this class.
    */
   @NonNull
   public final View optionsCard;
   @NonNull
   public final View optionsItemTop;
   @NonNull
   public final View optionsItemCenter;
   @NonNull
   public final View optionsItemBottom;
   /**
    * poster must be an ImageView, while ratingIcon after it may be any view.
    */
   @NonNull
   public final ImageView poster;
   @NonNull
   public final View ratingIcon;
   /**
    * rvSeasons is looked up after the options items. If its ID is missing, the exception names
    * rvSeasons even when later IDs are absent too.
    */
   @NonNull
   public final RecyclerView rvSeasons;
   @NonNull
   public final View seasonsLayout;
   @NonNull
   public final TextView tvAlternativeTitles;
   @NonNull
   public final TextView tvEpisodesTitle;
   @NonNull
   public final TextView tvRecommendedTitle;
   /**
    * Last ID that bind checks; reaching it means every earlier lookup succeeded.
    */
   @NonNull
   public final TextView tvSeasonLabel;

   public ContentScreenBinding(@NonNull CoordinatorLayout rootLayout, @NonNull LinearLayout filterLayout, @NonNull LinearLayout bottomLayout, @NonNull LinearLayout toolbarContainer, @NonNull TextView titleText, @NonNull ImageView logoImage, @NonNull LinearLayout searchLayout, @NonNull ImageButton searchButton, @NonNull LinearLayout sortLayout, @NonNull LinearLayout actionLayout, @NonNull AppCompatButton primaryButton, @NonNull AppCompatButton secondaryButton, @NonNull MaterialButton materialButton, @NonNull LinearLayout contentLayout, @NonNull LinearLayout footerLayout, @NonNull TextView subtitleText, @NonNull TextView detailText, @NonNull MaterialCardView summaryCard, @NonNull Toolbar mainToolbar, @NonNull RecyclerView primaryList, @NonNull ErrorLayoutBinding errorLayout, @NonNull EditText queryInput, @NonNull ImageButton clearButton, @NonNull RecyclerView secondaryList, @NonNull ImageView iconImage, @NonNull ImageView avatarImage, @NonNull ImageView thumbnailImage, @NonNull ImageView badgeImage, @NonNull ImageView bannerImage, @NonNull LinearLayout statusLayout, @NonNull RelativeLayout mediaLayout, @NonNull MediaRouteButton castButton, @NonNull TextView countText, @NonNull NestedScrollView scrollContainer, @NonNull ConstraintLayout rootConstraint, @NonNull ImageView overlayImage, @NonNull RelativeLayout overlayLayout, @NonNull RecyclerView gridList, @NonNull RecyclerView historyList, @NonNull View dividerView, @NonNull TextView searchPlaceholder, @NonNull LinearLayout headerLayout, @NonNull Spinner firstSpinner, @NonNull Spinner secondSpinner, @NonNull TextView sortLabel, @NonNull Toolbar secondaryToolbar, @NonNull TextView labelOneText, @NonNull TextView labelTwoText, @NonNull TextView labelThreeText, @NonNull TextView labelFourText, @NonNull TextView labelFiveText, @NonNull TextView labelSixText, @NonNull TextView labelSevenText, @NonNull TextView labelEightText, @NonNull TextView labelNineText, @NonNull TextView animeTitleText, @NonNull View backStep, @NonNull View nextStep, @NonNull View btnDownload, @NonNull ImageView btnFavorite, @NonNull View btnMarkWatched, @NonNull View btnNextEpisode, @NonNull View btnNsfwBack, @NonNull View btnNsfwSettings, @NonNull View btnOptions, @NonNull View btnSelectionMode, @NonNull ImageView ivNsfwBackground, @NonNull ImageView ivSelectionMode, @NonNull View nsfwOverlay, @NonNull View optionsCard, @NonNull View optionsItemTop, @NonNull View optionsItemCenter, @NonNull View optionsItemBottom, @NonNull ImageView poster, @NonNull View ratingIcon, @NonNull RecyclerView rvSeasons, @NonNull View seasonsLayout, @NonNull TextView tvAlternativeTitles, @NonNull TextView tvEpisodesTitle, @NonNull TextView tvRecommendedTitle, @NonNull TextView tvSeasonLabel) {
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
      this.castButton = castButton;
      this.countText = countText;
      this.scrollContainer = scrollContainer;
      this.rootConstraint = rootConstraint;
      this.overlayImage = overlayImage;
      this.overlayLayout = overlayLayout;
      this.gridList = gridList;
      this.historyList = historyList;
      this.dividerView = dividerView;
      this.searchPlaceholder = searchPlaceholder;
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
      this.animeTitleText = animeTitleText;
      this.backStep = backStep;
      this.nextStep = nextStep;
      this.btnDownload = btnDownload;
      this.btnFavorite = btnFavorite;
      this.btnMarkWatched = btnMarkWatched;
      this.btnNextEpisode = btnNextEpisode;
      this.btnNsfwBack = btnNsfwBack;
      this.btnNsfwSettings = btnNsfwSettings;
      this.btnOptions = btnOptions;
      this.btnSelectionMode = btnSelectionMode;
      this.ivNsfwBackground = ivNsfwBackground;
      this.ivSelectionMode = ivSelectionMode;
      this.nsfwOverlay = nsfwOverlay;
      this.optionsCard = optionsCard;
      this.optionsItemTop = optionsItemTop;
      this.optionsItemCenter = optionsItemCenter;
      this.optionsItemBottom = optionsItemBottom;
      this.poster = poster;
      this.ratingIcon = ratingIcon;
      this.rvSeasons = rvSeasons;
      this.seasonsLayout = seasonsLayout;
      this.tvAlternativeTitles = tvAlternativeTitles;
      this.tvEpisodesTitle = tvEpisodesTitle;
      this.tvRecommendedTitle = tvRecommendedTitle;
      this.tvSeasonLabel = tvSeasonLabel;
   }

   @NonNull
   @Override
   public final View getRoot() {
      // Returns the CoordinatorLayout root, not rootConstraint or scrollContainer.
      return this.rootLayout;
   }

   /**
    * Passes a null parent and no attach. The layout root's layout_* attributes then have no parent
    * to resolve against, and the caller must add the returned root itself.
    */
   @NonNull
   public static ContentScreenBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   @NonNull
   public static ContentScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false here even when attachToParent is true, so the parent only supplies
      // layout params. addView then attaches the root before bind runs, which means the root stays
      // attached if bind throws. A true flag with a null parent throws at addView.
      View root = inflater.inflate(R.layout.content_screen, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   /**
    * Each lookup uses ViewBindings.findChildViewById, which searches the root's descendants and
    * skips the root itself. The generic result is then cast to the type of the variable it is
    * assigned to.
    */
   @NonNull
   public static ContentScreenBinding bind(@NonNull View rootView) {
      // id always holds the ID of the lookup in progress, so after a break it names the view that
      // was missing. For example, with titleText and poster both absent, the break happens at
      // titleText and the message reports that ID only.
      int id = R.id.filterLayout;
      // Every null check breaks out of this labeled block. Leaving it that way skips the
      // constructor call and reaches the throw below.
      missingId: {
         id = R.id.filterLayout;
         // The lookup order here is the order in which missing views are reported. After
         // rootLayout it matches the constructor's parameter order, with the errorLayout entry
         // wrapped before it is passed.
         LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
         if (filterLayout == null) {
            break missingId;
         }
         id = R.id.bottomLayout;
         LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
         if (bottomLayout == null) {
            break missingId;
         }
         id = R.id.toolbarContainer;
         LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
         if (toolbarContainer == null) {
            break missingId;
         }
         id = R.id.titleText;
         TextView titleText = ViewBindings.findChildViewById(rootView, id);
         if (titleText == null) {
            break missingId;
         }
         id = R.id.logoImage;
         ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
         if (logoImage == null) {
            break missingId;
         }
         id = R.id.searchLayout;
         LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
         if (searchLayout == null) {
            break missingId;
         }
         id = R.id.searchButton;
         ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
         if (searchButton == null) {
            break missingId;
         }
         id = R.id.sortLayout;
         LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
         if (sortLayout == null) {
            break missingId;
         }
         id = R.id.actionLayout;
         LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
         if (actionLayout == null) {
            break missingId;
         }
         id = R.id.primaryButton;
         AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
         if (primaryButton == null) {
            break missingId;
         }
         id = R.id.secondaryButton;
         AppCompatButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
         if (secondaryButton == null) {
            break missingId;
         }
         id = R.id.materialButton;
         MaterialButton materialButton = ViewBindings.findChildViewById(rootView, id);
         if (materialButton == null) {
            break missingId;
         }
         id = R.id.contentLayout;
         LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
         if (contentLayout == null) {
            break missingId;
         }
         id = R.id.footerLayout;
         LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
         if (footerLayout == null) {
            break missingId;
         }
         id = R.id.subtitleText;
         TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
         if (subtitleText == null) {
            break missingId;
         }
         id = R.id.detailText;
         TextView detailText = ViewBindings.findChildViewById(rootView, id);
         if (detailText == null) {
            break missingId;
         }
         id = R.id.summaryCard;
         MaterialCardView summaryCard = ViewBindings.findChildViewById(rootView, id);
         if (summaryCard == null) {
            break missingId;
         }
         id = R.id.mainToolbar;
         Toolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
         if (mainToolbar == null) {
            break missingId;
         }
         id = R.id.primaryList;
         RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
         if (primaryList == null) {
            break missingId;
         }
         id = R.id.layoutError;
         // Looked up as a plain View with the ID layoutError; the wrapping on the next step
         // produces the errorLayout field.
         View errorLayout = ViewBindings.findChildViewById(rootView, id);
         if (errorLayout == null) {
            break missingId;
         }
         // This nested bind runs in the middle of the sequence. Any exception it throws leaves
         // this method before the later lookups run, and that exception is not the missing-view
         // message built below.
         ErrorLayoutBinding binding_errorLayout = ErrorLayoutBinding.bind(errorLayout);
         id = R.id.queryInput;
         // Lookups resume after the nested binding. If a later ID is missing, the errorLayout
         // wrapping already done is discarded along with everything else.
         EditText queryInput = ViewBindings.findChildViewById(rootView, id);
         if (queryInput == null) {
            break missingId;
         }
         id = R.id.clearButton;
         ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
         if (clearButton == null) {
            break missingId;
         }
         id = R.id.secondaryList;
         RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
         if (secondaryList == null) {
            break missingId;
         }
         id = R.id.iconImage;
         ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
         if (iconImage == null) {
            break missingId;
         }
         id = R.id.avatarImage;
         ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
         if (avatarImage == null) {
            break missingId;
         }
         id = R.id.thumbnailImage;
         ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
         if (thumbnailImage == null) {
            break missingId;
         }
         id = R.id.badgeImage;
         ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
         if (badgeImage == null) {
            break missingId;
         }
         id = R.id.bannerImage;
         ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
         if (bannerImage == null) {
            break missingId;
         }
         id = R.id.statusLayout;
         LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
         if (statusLayout == null) {
            break missingId;
         }
         id = R.id.mediaLayout;
         RelativeLayout mediaLayout = ViewBindings.findChildViewById(rootView, id);
         if (mediaLayout == null) {
            break missingId;
         }
         id = R.id.castButton;
         MediaRouteButton castButton = ViewBindings.findChildViewById(rootView, id);
         if (castButton == null) {
            break missingId;
         }
         id = R.id.countText;
         TextView countText = ViewBindings.findChildViewById(rootView, id);
         if (countText == null) {
            break missingId;
         }
         id = R.id.scrollContainer;
         NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
         if (scrollContainer == null) {
            break missingId;
         }
         id = R.id.rootConstraint;
         ConstraintLayout rootConstraint = ViewBindings.findChildViewById(rootView, id);
         if (rootConstraint == null) {
            break missingId;
         }
         id = R.id.overlayImage;
         ImageView overlayImage = ViewBindings.findChildViewById(rootView, id);
         if (overlayImage == null) {
            break missingId;
         }
         id = R.id.overlayLayout;
         RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
         if (overlayLayout == null) {
            break missingId;
         }
         id = R.id.gridList;
         RecyclerView gridList = ViewBindings.findChildViewById(rootView, id);
         if (gridList == null) {
            break missingId;
         }
         id = R.id.historyList;
         RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
         if (historyList == null) {
            break missingId;
         }
         id = R.id.dividerView;
         View dividerView = ViewBindings.findChildViewById(rootView, id);
         if (dividerView == null) {
            break missingId;
         }
         id = R.id.searchPlaceholder;
         TextView searchPlaceholder = ViewBindings.findChildViewById(rootView, id);
         if (searchPlaceholder == null) {
            break missingId;
         }
         id = R.id.headerLayout;
         LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
         if (headerLayout == null) {
            break missingId;
         }
         id = R.id.firstSpinner;
         Spinner firstSpinner = ViewBindings.findChildViewById(rootView, id);
         if (firstSpinner == null) {
            break missingId;
         }
         id = R.id.secondSpinner;
         Spinner secondSpinner = ViewBindings.findChildViewById(rootView, id);
         if (secondSpinner == null) {
            break missingId;
         }
         id = R.id.sortLabel;
         TextView sortLabel = ViewBindings.findChildViewById(rootView, id);
         if (sortLabel == null) {
            break missingId;
         }
         id = R.id.secondaryToolbar;
         Toolbar secondaryToolbar = ViewBindings.findChildViewById(rootView, id);
         if (secondaryToolbar == null) {
            break missingId;
         }
         id = R.id.labelOneText;
         // The nine label IDs are checked one after another, and the first absent label decides
         // the message.
         TextView labelOneText = ViewBindings.findChildViewById(rootView, id);
         if (labelOneText == null) {
            break missingId;
         }
         id = R.id.labelTwoText;
         TextView labelTwoText = ViewBindings.findChildViewById(rootView, id);
         if (labelTwoText == null) {
            break missingId;
         }
         id = R.id.labelThreeText;
         TextView labelThreeText = ViewBindings.findChildViewById(rootView, id);
         if (labelThreeText == null) {
            break missingId;
         }
         id = R.id.labelFourText;
         TextView labelFourText = ViewBindings.findChildViewById(rootView, id);
         if (labelFourText == null) {
            break missingId;
         }
         id = R.id.labelFiveText;
         TextView labelFiveText = ViewBindings.findChildViewById(rootView, id);
         if (labelFiveText == null) {
            break missingId;
         }
         id = R.id.labelSixText;
         TextView labelSixText = ViewBindings.findChildViewById(rootView, id);
         if (labelSixText == null) {
            break missingId;
         }
         id = R.id.labelSevenText;
         TextView labelSevenText = ViewBindings.findChildViewById(rootView, id);
         if (labelSevenText == null) {
            break missingId;
         }
         id = R.id.labelEightText;
         TextView labelEightText = ViewBindings.findChildViewById(rootView, id);
         if (labelEightText == null) {
            break missingId;
         }
         id = R.id.labelNineText;
         TextView labelNineText = ViewBindings.findChildViewById(rootView, id);
         if (labelNineText == null) {
            break missingId;
         }
         id = R.id.animeTitleText;
         TextView animeTitleText = ViewBindings.findChildViewById(rootView, id);
         if (animeTitleText == null) {
            break missingId;
         }
         id = R.id.backStep;
         View backStep = ViewBindings.findChildViewById(rootView, id);
         if (backStep == null) {
            break missingId;
         }
         id = R.id.nextStep;
         View nextStep = ViewBindings.findChildViewById(rootView, id);
         if (nextStep == null) {
            break missingId;
         }
         id = R.id.btnDownload;
         View btnDownload = ViewBindings.findChildViewById(rootView, id);
         if (btnDownload == null) {
            break missingId;
         }
         id = R.id.btnFavorite;
         ImageView btnFavorite = ViewBindings.findChildViewById(rootView, id);
         if (btnFavorite == null) {
            break missingId;
         }
         id = R.id.btnMarkWatched;
         View btnMarkWatched = ViewBindings.findChildViewById(rootView, id);
         if (btnMarkWatched == null) {
            break missingId;
         }
         id = R.id.btnNextEpisode;
         View btnNextEpisode = ViewBindings.findChildViewById(rootView, id);
         if (btnNextEpisode == null) {
            break missingId;
         }
         id = R.id.btnNsfwBack;
         View btnNsfwBack = ViewBindings.findChildViewById(rootView, id);
         if (btnNsfwBack == null) {
            break missingId;
         }
         id = R.id.btnNsfwSettings;
         View btnNsfwSettings = ViewBindings.findChildViewById(rootView, id);
         if (btnNsfwSettings == null) {
            break missingId;
         }
         id = R.id.btnOptions;
         View btnOptions = ViewBindings.findChildViewById(rootView, id);
         if (btnOptions == null) {
            break missingId;
         }
         id = R.id.btnSelectionMode;
         View btnSelectionMode = ViewBindings.findChildViewById(rootView, id);
         if (btnSelectionMode == null) {
            break missingId;
         }
         id = R.id.ivNsfwBackground;
         ImageView ivNsfwBackground = ViewBindings.findChildViewById(rootView, id);
         if (ivNsfwBackground == null) {
            break missingId;
         }
         id = R.id.ivSelectionMode;
         ImageView ivSelectionMode = ViewBindings.findChildViewById(rootView, id);
         if (ivSelectionMode == null) {
            break missingId;
         }
         id = R.id.nsfwOverlay;
         View nsfwOverlay = ViewBindings.findChildViewById(rootView, id);
         if (nsfwOverlay == null) {
            break missingId;
         }
         id = R.id.optionsCard;
         View optionsCard = ViewBindings.findChildViewById(rootView, id);
         if (optionsCard == null) {
            break missingId;
         }
         id = R.id.optionsItemTop;
         View optionsItemTop = ViewBindings.findChildViewById(rootView, id);
         if (optionsItemTop == null) {
            break missingId;
         }
         id = R.id.optionsItemCenter;
         View optionsItemCenter = ViewBindings.findChildViewById(rootView, id);
         if (optionsItemCenter == null) {
            break missingId;
         }
         id = R.id.optionsItemBottom;
         View optionsItemBottom = ViewBindings.findChildViewById(rootView, id);
         if (optionsItemBottom == null) {
            break missingId;
         }
         id = R.id.poster;
         ImageView poster = ViewBindings.findChildViewById(rootView, id);
         if (poster == null) {
            break missingId;
         }
         id = R.id.ratingIcon;
         View ratingIcon = ViewBindings.findChildViewById(rootView, id);
         if (ratingIcon == null) {
            break missingId;
         }
         id = R.id.rvSeasons;
         RecyclerView rvSeasons = ViewBindings.findChildViewById(rootView, id);
         if (rvSeasons == null) {
            break missingId;
         }
         id = R.id.seasonsLayout;
         View seasonsLayout = ViewBindings.findChildViewById(rootView, id);
         if (seasonsLayout == null) {
            break missingId;
         }
         id = R.id.tvAlternativeTitles;
         TextView tvAlternativeTitles = ViewBindings.findChildViewById(rootView, id);
         if (tvAlternativeTitles == null) {
            break missingId;
         }
         id = R.id.tvEpisodesTitle;
         TextView tvEpisodesTitle = ViewBindings.findChildViewById(rootView, id);
         if (tvEpisodesTitle == null) {
            break missingId;
         }
         id = R.id.tvRecommendedTitle;
         TextView tvRecommendedTitle = ViewBindings.findChildViewById(rootView, id);
         if (tvRecommendedTitle == null) {
            break missingId;
         }
         id = R.id.tvSeasonLabel;
         TextView tvSeasonLabel = ViewBindings.findChildViewById(rootView, id);
         if (tvSeasonLabel == null) {
            break missingId;
         }

         // The only success path. The root is cast to CoordinatorLayout here, after all lookups,
         // so a layout with a different root type fails with ClassCastException only once every
         // child ID has been found.
         return new ContentScreenBinding((CoordinatorLayout) rootView, filterLayout, bottomLayout, toolbarContainer, titleText, logoImage, searchLayout, searchButton, sortLayout, actionLayout, primaryButton, secondaryButton, materialButton, contentLayout, footerLayout, subtitleText, detailText, summaryCard, mainToolbar, primaryList, binding_errorLayout, queryInput, clearButton, secondaryList, iconImage, avatarImage, thumbnailImage, badgeImage, bannerImage, statusLayout, mediaLayout, castButton, countText, scrollContainer, rootConstraint, overlayImage, overlayLayout, gridList, historyList, dividerView, searchPlaceholder, headerLayout, firstSpinner, secondSpinner, sortLabel, secondaryToolbar, labelOneText, labelTwoText, labelThreeText, labelFourText, labelFiveText, labelSixText, labelSevenText, labelEightText, labelNineText, animeTitleText, backStep, nextStep, btnDownload, btnFavorite, btnMarkWatched, btnNextEpisode, btnNsfwBack, btnNsfwSettings, btnOptions, btnSelectionMode, ivNsfwBackground, ivSelectionMode, nsfwOverlay, optionsCard, optionsItemTop, optionsItemCenter, optionsItemBottom, poster, ratingIcon, rvSeasons, seasonsLayout, tvAlternativeTitles, tvEpisodesTitle, tvRecommendedTitle, tvSeasonLabel);
      }
      // Reached only through a break. getResourceName turns the numeric ID into its
      // package:type/entry name, and it throws Resources.NotFoundException if the ID has no
      // resource.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
