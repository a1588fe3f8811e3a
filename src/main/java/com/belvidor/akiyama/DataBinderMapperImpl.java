/*
 * Maps layout resource ids and root-view tag strings to data-binding objects for thirteen layouts.
 * getDataBinder turns a resource id into a small internal id through INTERNAL_LAYOUT_ID_LOOKUP and
 * checks that the root view's tag names that same layout. For most layouts it then gathers the
 * tagged views with mapBindings, builds the binding, clears the marker tags and attaches the
 * binding to the root. getLayoutId goes the other way, from a tag string to a resource id, through
 * InnerLayoutIdLookup. The two tables and the switch cases must list the same layouts, and
 * collectDependencies adds the androidx base-adapters mapper next to this one.
 */
package com.belvidor.akiyama;

import app.binding.ActivityAboutBinding;
import app.binding.CardBinding;
import app.binding.CardItemBindingImpl;
import app.binding.DualListBindingImpl;
import app.binding.EmptyLayoutBinding;
import app.binding.FragmentLatestAnimeBinding;
import app.binding.FragmentSearchBinding;
import app.binding.PlayerBinding;
import app.binding.SearchBindingImpl;
import app.binding.SearchFragmentBinding;
import app.binding.ServerBottomSheetBinding;
import app.binding.TvFragmentSearchBinding;
import binding.ErrorLayoutBinding;

import static androidx.databinding.DataBinderMapperImpl.mapBindings;
import static androidx.databinding.DataBinderMapperImpl.setContainedBinding;
import static androidx.databinding.DataBinderMapperImpl.setRootTag;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every method reads only the two static tables or builds new objects, so
 * any instance behaves the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Each constant is a switch key in getDataBinder; adding a layout needs a new unique constant,
   * an entry in both lookup tables and a matching case, or the layout will not bind.
   */
  private static final int LAYOUT_ACTIVITYABOUT = 1;

  private static final int LAYOUT_ACTIVITYFILTERFAVORITES = 2;

  private static final int LAYOUT_ACTIVITYSEARCHANIME = 3;

  private static final int LAYOUT_ACTIVITYWATCH = 4;

  private static final int LAYOUT_EMPTYLAYOUT = 5;

  private static final int LAYOUT_ERRORLAYOUT = 6;

  private static final int LAYOUT_FRAGMENTLATESTANIME = 7;

  private static final int LAYOUT_FRAGMENTSEARCH = 8;

  private static final int LAYOUT_ITEMFAVORITESPOSTERTV = 9;

  private static final int LAYOUT_ITEMPOSTERTV = 10;

  private static final int LAYOUT_SERVERBOTTOMSHEET = 11;

  private static final int LAYOUT_TVFRAGMENTSEARCH = 12;

  private static final int LAYOUT_SEARCHFRAGMENT = 13;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the internal ids start at 1 and 0 means
   * "not handled here". The capacity of 13 matches the number of entries below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Keys are generated R.layout resource ids; the same ids are the values in
    // InnerLayoutIdLookup, so the two tables must stay in step.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, LAYOUT_ACTIVITYABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_filter_favorites, LAYOUT_ACTIVITYFILTERFAVORITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_anime, LAYOUT_ACTIVITYSEARCHANIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch, LAYOUT_ACTIVITYWATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_layout, LAYOUT_EMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.error_layout, LAYOUT_ERRORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_latest_anime, LAYOUT_FRAGMENTLATESTANIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_favorites_poster_tv, LAYOUT_ITEMFAVORITESPOSTERTV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_poster_tv, LAYOUT_ITEMPOSTERTV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.server_bottom_sheet, LAYOUT_SERVERBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tv_fragment_search, LAYOUT_TVFRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_fragment, LAYOUT_SEARCHFRAGMENT);
  }

  /**
   * Builds a new one-element list on each call, holding only the androidx base-adapters mapper;
   * this mapper declares no other dependencies.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Example: layoutId R.layout.empty_layout gives internal id 5, the root tag must equal
   * "layout/empty_layout_0", mapBindings fills three slots and an EmptyLayoutBinding is returned.
   * In every case the slot casts must match the view types at those positions in the inflated
   * layout, or a ClassCastException is thrown.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts in the table, and a missing tag fails with
      // RuntimeException before any case runs.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUT: {
          // Each case accepts only the exact "_0" tag for its own layout; any other tag, including
          // one naming a different layout, throws IllegalArgumentException quoting the received
          // tag.
          if ("layout/activity_about_0".equals(tag)) {
            // Seven slots with no include table; slot 0 is the root CoordinatorLayout and slots 1
            // to 6 are the tagged views below it.
            Object[] bindings = mapBindings(component, view, 7, null, ActivityAboutBinding.sViewsWithIds);
            AppBarLayout appBar = (AppBarLayout) bindings[1];
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) bindings[2];
            TextView text = (TextView) bindings[6];
            TextView secondText = (TextView) bindings[4];
            TextView thirdText = (TextView) bindings[5];
            MaterialToolbar toolbar = (MaterialToolbar) bindings[3];
            ActivityAboutBinding binding = new ActivityAboutBinding(component, view, text, toolbar);
            // -1L sets every bit of the dirty-flag mask, so every expression counts as changed;
            // the other cases that build a binding from mapped slots do the same.
            binding.mDirtyFlags = -1L;
            ((CoordinatorLayout) bindings[0]).setTag(null);
            // setRootTag stores the binding on the root view, where it can be looked up again from
            // that view.
            setRootTag(binding, view);
            // invalidateAll requests a rebind, so the first pass evaluates every binding
            // expression.
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILTERFAVORITES: {
          if ("layout/activity_filter_favorites_0".equals(tag)) {
            // No view array is mapped here: the binding is built from the component and root view
            // alone, and this method does no tag clearing, root tagging or invalidateAll for it.
            return new SearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_filter_favorites is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHANIME: {
          if ("layout/activity_search_anime_0".equals(tag)) {
            // Handled exactly like activity_filter_favorites: only the component and root view are
            // passed.
            return new DualListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_anime is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCH: {
          if ("layout/activity_watch_0".equals(tag)) {
            // This layout passes an include table, so slot 2 holds the included error_layout's
            // binding rather than a View.
            Object[] bindings = mapBindings(component, view, 5, PlayerBinding.sIncludes, PlayerBinding.sViewsWithIds);
            ConstraintLayout layout = (ConstraintLayout) bindings[0];
            ErrorLayoutBinding loading = (ErrorLayoutBinding) bindings[2];
            ProgressBar progressBar = (ProgressBar) bindings[1];
            StyledPlayerView playerView = (StyledPlayerView) bindings[4];
            WebView webView = (WebView) bindings[3];
            // The root ConstraintLayout from slot 0 is passed as its own argument, next to the
            // included binding from slot 2.
            PlayerBinding binding = new PlayerBinding(component, view, layout, loading, progressBar, playerView, webView);
            binding.mDirtyFlags = -1L;
            // The root's marker tag is cleared through the binding's container field, not through
            // the slot array.
            binding.container.setTag(null);
            ViewDataBinding included = binding.errorLayout;
            // When the errorLayout field is null, linking is skipped; otherwise
            // setContainedBinding links the included binding to this one as its containing
            // binding.
            if (included != null) {
              setContainedBinding(binding, included);
            }
            binding.progressBar.setTag(null);
            // Unlike most cases here, the binding is stored on the view under a keyed tag instead
            // of being passed to setRootTag.
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for activity_watch is invalid. Received: " + tag);
        }
        case  LAYOUT_EMPTYLAYOUT: {
          if ("layout/empty_layout_0".equals(tag)) {
            // Slot 0 is the root; slots 1 and 2 go into the binding.
            Object[] bindings = mapBindings(component, view, 3, null, EmptyLayoutBinding.sViewsWithIds);
            ImageView image = (ImageView) bindings[2];
            TextView message = (TextView) bindings[1];
            // The image from slot 2 comes before the message from slot 1 in the constructor, so
            // argument order does not follow slot order.
            EmptyLayoutBinding binding = new EmptyLayoutBinding(component, view, image, message);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.textView.setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for empty_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ERRORLAYOUT: {
          if ("layout/error_layout_0".equals(tag)) {
            // Three slots: slot 0 is the root, slot 1 the image, slot 2 the button; this is the
            // binding type that activity_watch, fragment_latest_anime and server_bottom_sheet cast
            // their included slot to.
            Object[] bindings = mapBindings(component, view, 3, null, ErrorLayoutBinding.sViewsWithIds);
            ImageView image = (ImageView) bindings[1];
            MaterialButton button = (MaterialButton) bindings[2];
            ErrorLayoutBinding binding = new ErrorLayoutBinding(component, view, image, button);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for error_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLATESTANIME: {
          if ("layout/fragment_latest_anime_0".equals(tag)) {
            // The include table makes slot 3 the included error_layout's binding.
            Object[] bindings = mapBindings(component, view, 5, FragmentLatestAnimeBinding.sIncludes,
                FragmentLatestAnimeBinding.sViewsWithIds);
            RecyclerView list = (RecyclerView) bindings[1];
            ErrorLayoutBinding loading = (ErrorLayoutBinding) bindings[3];
            ProgressBar progressBar = (ProgressBar) bindings[2];
            TextView text = (TextView) bindings[4];
            // Argument order differs from most constructors here: the included binding comes first
            // and the component last.
            FragmentLatestAnimeBinding binding = new FragmentLatestAnimeBinding(loading, view, progressBar, list, text, component);
            binding.mDirtyFlags = -1L;
            // Marker tags are cleared on the list, the root and the progress bar, with the
            // included binding linked in between.
            binding.animeList.setTag(null);
            ViewDataBinding included = binding.errorLayout;
            if (included != null) {
              setContainedBinding(binding, included);
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.progressBar.setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_latest_anime is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            // Fifteen slots with no includes; slot 0 is the root ConstraintLayout and slots 1 to
            // 14 are cast by type below.
            Object[] bindings = mapBindings(component, view, 15, null, FragmentSearchBinding.sViewsWithIds);
            ImageView image = (ImageView) bindings[3];
            RadioButton firstOption = (RadioButton) bindings[5];
            RadioButton secondOption = (RadioButton) bindings[6];
            EditText searchInput = (EditText) bindings[2];
            ImageView secondImage = (ImageView) bindings[14];
            RelativeLayout relativeLayout = (RelativeLayout) bindings[13];
            RecyclerView firstList = (RecyclerView) bindings[7];
            RecyclerView secondList = (RecyclerView) bindings[11];
            RecyclerView thirdList = (RecyclerView) bindings[9];
            LinearLayout linearLayout = (LinearLayout) bindings[1];
            SwipeRefreshLayout firstRefresh = (SwipeRefreshLayout) bindings[8];
            SwipeRefreshLayout secondRefresh = (SwipeRefreshLayout) bindings[10];
            RadioGroup group = (RadioGroup) bindings[4];
            TextView text = (TextView) bindings[12];
            FragmentSearchBinding binding = new FragmentSearchBinding(component, view, image, secondOption, searchInput,
                secondImage, relativeLayout, firstList, secondList, thirdList, firstRefresh, secondRefresh, group, text);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFAVORITESPOSTERTV: {
          if ("layout/item_favorites_poster_tv_0".equals(tag)) {
            // Eight slots; the root itself is the CardView in slot 0, so there is no separate root
            // cast and its marker tag is cleared through binding.cardView.
            Object[] bindings = mapBindings(component, view, 8, null, CardItemBindingImpl.sViewsWithIds);
            View overlay = (View) bindings[6];
            CardView card = (CardView) bindings[0];
            ImageView poster = (ImageView) bindings[1];
            FrameLayout frame = (FrameLayout) bindings[2];
            TextView firstText = (TextView) bindings[5];
            TextView secondText = (TextView) bindings[7];
            TextView thirdText = (TextView) bindings[3];
            TextView fourthText = (TextView) bindings[4];
            CardItemBindingImpl binding = new CardItemBindingImpl(component, view, overlay, card, poster, frame,
                firstText, secondText, thirdText, fourthText);
            binding.mDirtyFlags = -1L;
            binding.cardView.setTag(null);
            // Like the watch layout, this stores the binding on the view under a keyed tag instead
            // of calling setRootTag.
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_favorites_poster_tv is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPOSTERTV: {
          if ("layout/item_poster_tv_0".equals(tag)) {
            // Nine slots; here the root is a FrameLayout in slot 0 that holds the CardView in slot
            // 1, so every other slot sits one higher than in item_favorites_poster_tv.
            Object[] bindings = mapBindings(component, view, 9, null, CardBinding.sViewsWithIds);
            View overlay = (View) bindings[8];
            CardView card = (CardView) bindings[1];
            ImageView poster = (ImageView) bindings[2];
            FrameLayout frame = (FrameLayout) bindings[3];
            TextView firstText = (TextView) bindings[6];
            TextView secondText = (TextView) bindings[4];
            TextView thirdText = (TextView) bindings[7];
            TextView fourthText = (TextView) bindings[5];
            CardBinding binding = new CardBinding(component, view, overlay, card, poster, frame,
                firstText, secondText, thirdText, fourthText);
            binding.mDirtyFlags = -1L;
            ((FrameLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_poster_tv is invalid. Received: " + tag);
        }
        case  LAYOUT_SERVERBOTTOMSHEET: {
          if ("layout/server_bottom_sheet_0".equals(tag)) {
            // The include table makes slot 3 the included error_layout binding; slot 0 is the root
            // LinearLayoutCompat.
            Object[] bindings = mapBindings(component, view, 5, ServerBottomSheetBinding.sIncludes,
                ServerBottomSheetBinding.sViewsWithIds);
            ErrorLayoutBinding loading = (ErrorLayoutBinding) bindings[3];
            ProgressBar progressBar = (ProgressBar) bindings[2];
            RecyclerView list = (RecyclerView) bindings[1];
            TextView text = (TextView) bindings[4];
            // Same argument order as fragment_latest_anime: included binding first, component
            // last.
            ServerBottomSheetBinding binding = new ServerBottomSheetBinding(loading, view, progressBar, list, text, component);
            binding.mDirtyFlags = -1L;
            ViewDataBinding included = binding.errorLayout;
            if (included != null) {
              setContainedBinding(binding, included);
            }
            ((LinearLayoutCompat) bindings[0]).setTag(null);
            // After the included binding is linked, marker tags are cleared on the root, the
            // progress bar and the list.
            binding.progressBar2.setTag(null);
            binding.serversList.setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for server_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_TVFRAGMENTSEARCH: {
          if ("layout/tv_fragment_search_0".equals(tag)) {
            // Fifteen slots with no includes; slot 0 is the root LinearLayout, and the two
            // NestedScrollView slots, 1 and 5, sit ahead of the views they hold.
            Object[] bindings = mapBindings(component, view, 15, null, TvFragmentSearchBinding.sViewsWithIds);
            ImageButton btnNextPage = (ImageButton) bindings[11];
            ImageButton btnPrevPage = (ImageButton) bindings[9];
            ImageView ivEmpty = (ImageView) bindings[13];
            LinearLayout pageControls = (LinearLayout) bindings[8];
            NestedScrollView leftScrollView = (NestedScrollView) bindings[1];
            RelativeLayout emptyState = (RelativeLayout) bindings[12];
            RecyclerView rvCategories = (RecyclerView) bindings[4];
            RecyclerView rvKeyboard = (RecyclerView) bindings[3];
            RecyclerView rvSearchResults = (RecyclerView) bindings[7];
            NestedScrollView searchScrollView = (NestedScrollView) bindings[5];
            TextView tvPage = (TextView) bindings[10];
            TextView tvEmpty = (TextView) bindings[14];
            TextView tvResultsTitle = (TextView) bindings[6];
            EditText tvSearchQuery = (EditText) bindings[2];
            TvFragmentSearchBinding binding = new TvFragmentSearchBinding(component, view, btnNextPage, btnPrevPage,
                ivEmpty, pageControls, leftScrollView, emptyState, rvCategories, rvKeyboard, rvSearchResults, searchScrollView,
                tvPage, tvEmpty, tvResultsTitle, tvSearchQuery);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            setRootTag(binding, view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for tv_fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHFRAGMENT: {
          if ("layout/search_fragment_0".equals(tag)) {
            // No slots are mapped: the root's own tag is cleared directly, and this case neither
            // sets dirty flags nor calls invalidateAll.
            view.setTag(null);
            SearchFragmentBinding binding = new SearchFragmentBinding(component, view);
            setRootTag(binding, view);
            return binding;
          }
          throw new IllegalArgumentException("The tag for search_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for resource ids missing from the table, which map to 0; null means this mapper
    // has no binding for the layout.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // An empty array returns null before the table is consulted.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for registered layouts; every path after
      // that check ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // DataBindingUtil.bind(view) finds the layout by the tag on the view's root.
    if (tag == null) {
      return 0;
    }
    // The first call here loads InnerLayoutIdLookup, since a nested class is initialized on first
    // use; an unknown tag finds no entry and, like a null tag, yields 0.
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  /**
   * Holder for the tag-to-id table, filled once when the class is first used.
   */
  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(13);

    static {
      // Keys are the same "_0" strings getDataBinder compares against, mapped back to their
      // resource ids, for example "layout/error_layout_0" to R.layout.error_layout.
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_filter_favorites_0", R.layout.activity_filter_favorites);
      sKeys.put("layout/activity_search_anime_0", R.layout.activity_search_anime);
      sKeys.put("layout/activity_watch_0", R.layout.activity_watch);
      sKeys.put("layout/empty_layout_0", R.layout.empty_layout);
      sKeys.put("layout/error_layout_0", R.layout.error_layout);
      sKeys.put("layout/fragment_latest_anime_0", R.layout.fragment_latest_anime);
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/item_favorites_poster_tv_0", R.layout.item_favorites_poster_tv);
      sKeys.put("layout/item_poster_tv_0", R.layout.item_poster_tv);
      sKeys.put("layout/search_fragment_0", R.layout.search_fragment);
      sKeys.put("layout/server_bottom_sheet_0", R.layout.server_bottom_sheet);
      sKeys.put("layout/tv_fragment_search_0", R.layout.tv_fragment_search);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id; this mapper supplies no names for binding ids.
    return null;
  }
}
