/*
 * Collects the reader screen's controls: top and bottom control bars with back, filter, tab and
 * sheet buttons, a page counter and title, two RecyclerViews, the reader container and a set of
 * overlay icons and texts. inflate creates the activity_manga_reader layout and hands the root to
 * bind. bind checks the eighteen ids one after another and constructs the binding only when every
 * one resolved; the first missing id ends the lookup with an exception naming it. The resulting
 * fields are final and marked non-null, so callers can use them without checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;

/**
 * Typed references for the manga reader (layout activity_manga_reader); the settings sheet's views are looked up through the root.
 */
public final class MangaReaderBinding implements ViewBinding {
  /**
   * bind casts the view it receives to CoordinatorLayout, so the root of activity_manga_reader has
   * to be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Bound as ImageButton, while filterButton, sheetIcon and tabButton are ImageView and
   * sheetButton is a FrameLayout container.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout bottomControls;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final TextView pageCount;

  /**
   * pageList and thumbList are distinct RecyclerViews of the same type, so only their ids tell
   * them apart.
   */
  @NonNull
  public final RecyclerView pageList;

  @NonNull
  public final FrameLayout sheetButton;

  @NonNull
  public final ImageView sheetIcon;

  @NonNull
  public final ImageView tabButton;

  @NonNull
  public final RecyclerView thumbList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout topControls;

  @NonNull
  public final FrameLayout readerContainer;

  /**
   * The overlay fields, two icons and four texts, are looked up last in bind and passed to the
   * constructor in this same order.
   */
  @NonNull
  public final ImageView overlayIconStart;

  @NonNull
  public final ImageView overlayIconEnd;

  @NonNull
  public final TextView overlayTitleText;

  @NonNull
  public final TextView overlayPrimaryText;

  @NonNull
  public final TextView overlaySecondaryText;

  @NonNull
  public final TextView overlayFooterText;

  /**
   * Parameters are positional and many share a type: six TextViews, five ImageViews, and two each
   * of RecyclerView, LinearLayout and FrameLayout. The call in bind must keep this exact order, or
   * views would be swapped without any compile error.
   */
  private MangaReaderBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageButton backButton, @NonNull LinearLayout bottomControls, @NonNull ImageView filterButton, @NonNull TextView pageCount, @NonNull RecyclerView pageList, @NonNull FrameLayout sheetButton, @NonNull ImageView sheetIcon, @NonNull ImageView tabButton, @NonNull RecyclerView thumbList, @NonNull TextView titleText, @NonNull LinearLayout topControls, @NonNull FrameLayout readerContainer, @NonNull ImageView overlayIconStart, @NonNull ImageView overlayIconEnd, @NonNull TextView overlayTitleText, @NonNull TextView overlayPrimaryText, @NonNull TextView overlaySecondaryText, @NonNull TextView overlayFooterText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomControls = bottomControls;
    this.filterButton = filterButton;
    this.pageCount = pageCount;
    this.pageList = pageList;
    this.sheetButton = sheetButton;
    this.sheetIcon = sheetIcon;
    this.tabButton = tabButton;
    this.thumbList = thumbList;
    this.titleText = titleText;
    this.topControls = topControls;
    this.readerContainer = readerContainer;
    this.overlayIconStart = overlayIconStart;
    this.overlayIconEnd = overlayIconEnd;
    this.overlayTitleText = overlayTitleText;
    this.overlayPrimaryText = overlayPrimaryText;
    this.overlaySecondaryText = overlaySecondaryText;
    this.overlayFooterText = overlayFooterText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MangaReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MangaReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent only shapes layout params; when attachToParent is true the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_manga_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MangaReaderBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it names the view that was not found.
    int id;
    // Every failed check breaks out of this block to the throw below; reaching the return requires
    // all eighteen lookups to succeed. Lookups stop at the first miss, so only one missing view is
    // reported even when several are absent.
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomControls;
      LinearLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.filterButton;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.pageCount;
      TextView pageCount = ViewBindings.findChildViewById(rootView, id);
      if (pageCount == null) {
        break missingId;
      }

      id = R.id.pageList;
      // findChildViewById searches below the root, so a view may sit at any depth inside the
      // layout and still be found.
      RecyclerView pageList = ViewBindings.findChildViewById(rootView, id);
      if (pageList == null) {
        break missingId;
      }

      id = R.id.sheetButton;
      FrameLayout sheetButton = ViewBindings.findChildViewById(rootView, id);
      if (sheetButton == null) {
        break missingId;
      }

      id = R.id.sheetIcon;
      ImageView sheetIcon = ViewBindings.findChildViewById(rootView, id);
      if (sheetIcon == null) {
        break missingId;
      }

      id = R.id.tabButton;
      ImageView tabButton = ViewBindings.findChildViewById(rootView, id);
      if (tabButton == null) {
        break missingId;
      }

      id = R.id.thumbList;
      RecyclerView thumbList = ViewBindings.findChildViewById(rootView, id);
      if (thumbList == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.topControls;
      LinearLayout topControls = ViewBindings.findChildViewById(rootView, id);
      if (topControls == null) {
        break missingId;
      }

      id = R.id.readerContainer;
      FrameLayout readerContainer = ViewBindings.findChildViewById(rootView, id);
      if (readerContainer == null) {
        break missingId;
      }

      id = R.id.overlayIconStart;
      ImageView overlayIconStart = ViewBindings.findChildViewById(rootView, id);
      if (overlayIconStart == null) {
        break missingId;
      }

      id = R.id.overlayIconEnd;
      ImageView overlayIconEnd = ViewBindings.findChildViewById(rootView, id);
      if (overlayIconEnd == null) {
        break missingId;
      }

      id = R.id.overlayTitleText;
      TextView overlayTitleText = ViewBindings.findChildViewById(rootView, id);
      if (overlayTitleText == null) {
        break missingId;
      }

      id = R.id.overlayPrimaryText;
      TextView overlayPrimaryText = ViewBindings.findChildViewById(rootView, id);
      if (overlayPrimaryText == null) {
        break missingId;
      }

      id = R.id.overlaySecondaryText;
      TextView overlaySecondaryText = ViewBindings.findChildViewById(rootView, id);
      if (overlaySecondaryText == null) {
        break missingId;
      }

      id = R.id.overlayFooterText;
      TextView overlayFooterText = ViewBindings.findChildViewById(rootView, id);
      if (overlayFooterText == null) {
        break missingId;
      }

      // Order matches the constructor's parameters; the cast needs a CoordinatorLayout root.
      return new MangaReaderBinding((CoordinatorLayout) rootView, backButton, bottomControls, filterButton, pageCount, pageList, sheetButton, sheetIcon, tabButton, thumbList, titleText, topControls, readerContainer, overlayIconStart, overlayIconEnd, overlayTitleText, overlayPrimaryText, overlaySecondaryText, overlayFooterText);
    }
    // Only reached by a break; getResourceName renders the int id as its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
