/*
 * Inflates the home screen layout and gathers its lists, section containers, pagers, page
 * indicators, headers and buttons into one holder. inflate creates the tree unattached, optionally
 * adds it to the parent, and hands the root to bind. bind resolves every view through required,
 * except the notifications and search buttons, which may be absent and then stay null. The fields
 * are final, so the holder is fixed once built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.belvidor.akiyama.R;

/**
 * View binding for home_fragment: the views its screen code reads. A required view
 * that is missing makes bind throw.
 */
public final class HomeFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView anilistHotList;

  @NonNull
  public final LinearLayout anilistHotSection;

  @NonNull
  public final RecyclerView anilistLatestList;

  @NonNull
  public final LinearLayout anilistLatestSection;

  @NonNull
  public final RecyclerView anilistManhwaList;

  @NonNull
  public final LinearLayout anilistManhwaSection;

  @NonNull
  public final RecyclerView anilistSeasonList;

  @NonNull
  public final LinearLayout anilistSeasonSection;

  @NonNull
  public final LinearLayout anilistSectionsContainer;

  @NonNull
  public final RecyclerView anilistTopList;

  @NonNull
  public final LinearLayout anilistTopSection;

  @NonNull
  public final TextView continueReadingHeader;

  @NonNull
  public final RecyclerView continueReadingList;

  @NonNull
  public final TextView continueWatchingHeader;

  @NonNull
  public final RecyclerView continueWatchingList;

  @NonNull
  public final ViewPager2 featuredPager;

  @NonNull
  public final RecyclerView mangaList;

  /**
   * May be null: bind fetches it without the required check, so callers must test it before use.
   */
  @Nullable
  public final ImageView notificationsButton;

  /**
   * Declared here but passed last to the constructor and last in bind; the field order and the
   * parameter order differ.
   */
  @NonNull
  public final TextView badgeText;

  @NonNull
  public final ImageView pageIndicator1;

  @NonNull
  public final ImageView pageIndicator2;

  @NonNull
  public final ImageView pageIndicator3;

  @NonNull
  public final LinearLayout pageIndicators;

  @NonNull
  public final RecyclerView popularList;

  @NonNull
  public final RecyclerView recentAnimeList;

  @NonNull
  public final RecyclerView recentEpisodesList;

  /**
   * May be null for the same reason as notificationsButton.
   */
  @Nullable
  public final ImageView searchButton;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ViewPager2 topRatedPager;

  @NonNull
  public final ViewPager2 upcomingPager;

  /**
   * Parameter order is the contract with bind: both end with badgeText, and swapping two arguments
   * of the same type, such as two RecyclerViews, compiles but wires the wrong view.
   */
  private HomeFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView anilistHotList,
      @NonNull LinearLayout anilistHotSection, @NonNull RecyclerView anilistLatestList,
      @NonNull LinearLayout anilistLatestSection, @NonNull RecyclerView anilistManhwaList,
      @NonNull LinearLayout anilistManhwaSection, @NonNull RecyclerView anilistSeasonList,
      @NonNull LinearLayout anilistSeasonSection, @NonNull LinearLayout anilistSectionsContainer,
      @NonNull RecyclerView anilistTopList, @NonNull LinearLayout anilistTopSection,
      @NonNull TextView continueReadingHeader, @NonNull RecyclerView continueReadingList,
      @NonNull TextView continueWatchingHeader, @NonNull RecyclerView continueWatchingList,
      @NonNull ViewPager2 featuredPager, @NonNull RecyclerView mangaList,
      @Nullable ImageView notificationsButton, @NonNull ImageView pageIndicator1,
      @NonNull ImageView pageIndicator2, @NonNull ImageView pageIndicator3,
      @NonNull LinearLayout pageIndicators, @NonNull RecyclerView popularList,
      @NonNull RecyclerView recentAnimeList, @NonNull RecyclerView recentEpisodesList,
      @Nullable ImageView searchButton, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ViewPager2 topRatedPager, @NonNull ViewPager2 upcomingPager,
      @NonNull TextView badgeText) {
    this.rootView = rootView;
    this.anilistHotList = anilistHotList;
    this.anilistHotSection = anilistHotSection;
    this.anilistLatestList = anilistLatestList;
    this.anilistLatestSection = anilistLatestSection;
    this.anilistManhwaList = anilistManhwaList;
    this.anilistManhwaSection = anilistManhwaSection;
    this.anilistSeasonList = anilistSeasonList;
    this.anilistSeasonSection = anilistSeasonSection;
    this.anilistSectionsContainer = anilistSectionsContainer;
    this.anilistTopList = anilistTopList;
    this.anilistTopSection = anilistTopSection;
    this.continueReadingHeader = continueReadingHeader;
    this.continueReadingList = continueReadingList;
    this.continueWatchingHeader = continueWatchingHeader;
    this.continueWatchingList = continueWatchingList;
    this.featuredPager = featuredPager;
    this.mangaList = mangaList;
    this.notificationsButton = notificationsButton;
    this.badgeText = badgeText;
    this.pageIndicator1 = pageIndicator1;
    this.pageIndicator2 = pageIndicator2;
    this.pageIndicator3 = pageIndicator3;
    this.pageIndicators = pageIndicators;
    this.popularList = popularList;
    this.recentAnimeList = recentAnimeList;
    this.recentEpisodesList = recentEpisodesList;
    this.searchButton = searchButton;
    this.swipeRefresh = swipeRefresh;
    this.topRatedPager = topRatedPager;
    this.upcomingPager = upcomingPager;
  }

  /**
   * Returns the FrameLayout root that bind cast from the inflated view.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds the root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout's own root; a true attachToParent with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Arguments are evaluated left to right, so the root cast runs first and throws
    // ClassCastException for a non-FrameLayout root, and then the first absent required id in this
    // order is the one reported; for example, if both featuredPager and swipeRefresh were absent,
    // the exception names featuredPager.
    return new HomeFragmentBinding((FrameLayout) rootView,
        required(rootView, R.id.anilistHotList),
        required(rootView, R.id.anilistHotSection),
        required(rootView, R.id.anilistLatestList),
        required(rootView, R.id.anilistLatestSection),
        required(rootView, R.id.anilistManhwaList),
        required(rootView, R.id.anilistManhwaSection),
        required(rootView, R.id.anilistSeasonList),
        required(rootView, R.id.anilistSeasonSection),
        required(rootView, R.id.anilistSectionsContainer),
        required(rootView, R.id.anilistTopList),
        required(rootView, R.id.anilistTopSection),
        required(rootView, R.id.continueReadingHeader),
        required(rootView, R.id.continueReadingList),
        required(rootView, R.id.continueWatchingHeader),
        required(rootView, R.id.continueWatchingList),
        required(rootView, R.id.featuredPager),
        required(rootView, R.id.mangaList),
        ViewBindings.findChildViewById(rootView, R.id.notificationsButton),
        required(rootView, R.id.pageIndicator1),
        required(rootView, R.id.pageIndicator2),
        required(rootView, R.id.pageIndicator3),
        required(rootView, R.id.pageIndicators),
        required(rootView, R.id.popularList),
        required(rootView, R.id.recentAnimeList),
        required(rootView, R.id.recentEpisodesList),
        ViewBindings.findChildViewById(rootView, R.id.searchButton),
        required(rootView, R.id.swipeRefresh),
        required(rootView, R.id.topRatedPager),
        required(rootView, R.id.upcomingPager),
        required(rootView, R.id.badgeText));
  }

  /**
   * Looks up one view and throws NullPointerException naming its resource when it is absent. T is
   * inferred from the constructor parameter it fills, so a view of another class passes this check
   * and then fails with ClassCastException at its call in bind.
   */
  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
