/*
 * Holds typed references to the root ConstraintLayout of the fragment_downloads layout and to
 * nineteen views inside it, so callers use fields instead of repeated id lookups. Both inflate
 * overloads end in bind. bind searches for the nineteen ids one after another and builds the
 * object only once all of them are found. The first id it cannot find stops the search and raises
 * an exception naming that id, and because every field is final a binding stays tied to the view
 * tree it was built from.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class FragmentDownloadsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnChangeStorage;

  @NonNull
  public final ImageView btnCloseDelete;

  @NonNull
  public final ImageView btnCloseSearch;

  @NonNull
  public final ImageView btnDeleteSelected;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final ImageView btnToggleView;

  @NonNull
  public final CardView cvStorage;

  @NonNull
  public final ConstraintLayout deleteBar;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final ProgressBar pbStorage;

  @NonNull
  public final RecyclerView rvDownloads;

  @NonNull
  public final TextView tvEmptyDesc;

  @NonNull
  public final TextView tvEmptyTitle;

  @NonNull
  public final TextView tvFreeSpace;

  @NonNull
  public final TextView tvSelectedCount;

  @NonNull
  public final TextView tvStorageText;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every one of these
   * arguments for null before calling here.
   */
  private FragmentDownloadsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnChangeStorage, @NonNull ImageView btnCloseDelete,
      @NonNull ImageView btnCloseSearch, @NonNull ImageView btnDeleteSelected,
      @NonNull ImageView btnSearch, @NonNull ImageView btnToggleView, @NonNull CardView cvStorage,
      @NonNull ConstraintLayout deleteBar, @NonNull LinearLayout emptyState,
      @NonNull EditText etSearch, @NonNull ConstraintLayout headerContainer,
      @NonNull ProgressBar pbStorage, @NonNull RecyclerView rvDownloads,
      @NonNull TextView tvEmptyDesc, @NonNull TextView tvEmptyTitle, @NonNull TextView tvFreeSpace,
      @NonNull TextView tvSelectedCount, @NonNull TextView tvStorageText,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnChangeStorage = btnChangeStorage;
    this.btnCloseDelete = btnCloseDelete;
    this.btnCloseSearch = btnCloseSearch;
    this.btnDeleteSelected = btnDeleteSelected;
    this.btnSearch = btnSearch;
    this.btnToggleView = btnToggleView;
    this.cvStorage = cvStorage;
    this.deleteBar = deleteBar;
    this.emptyState = emptyState;
    this.etSearch = etSearch;
    this.headerContainer = headerContainer;
    this.pbStorage = pbStorage;
    this.rvDownloads = rvDownloads;
    this.tvEmptyDesc = tvEmptyDesc;
    this.tvEmptyTitle = tvEmptyTitle;
    this.tvFreeSpace = tvFreeSpace;
    this.tvSelectedCount = tvSelectedCount;
    this.tvStorageText = tvStorageText;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same view bind received, narrowed from View to ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to resolve against
   * and the view is left detached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root itself rather
    // than the parent, which bind needs as its ConstraintLayout root; the parent still lets the
    // inflater build layout params for that root.
    View root = inflater.inflate(R.layout.fragment_downloads, parent, false);
    // A caller passing true must also pass a non-null parent, because parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as a view handed to bind directly.
    return bind(root);
  }

  /**
   * Each lookup stores its id in id before searching, so when a search returns null the labeled
   * break leaves id holding exactly the id that failed. Example: if both cvStorage and tvTitle are
   * absent, the search stops at cvStorage, the seventh lookup, and the message names only
   * cvStorage; tvTitle is never searched.
   */
  @NonNull
  public static FragmentDownloadsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in the constructor's parameter order, and this order decides which id is
      // reported when several are missing.
      id = R.id.btnChangeStorage;
      LinearLayout btnChangeStorage = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeStorage == null) {
        break missingId;
      }

      id = R.id.btnCloseDelete;
      ImageView btnCloseDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDelete == null) {
        break missingId;
      }

      id = R.id.btnCloseSearch;
      ImageView btnCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseSearch == null) {
        break missingId;
      }

      id = R.id.btnDeleteSelected;
      ImageView btnDeleteSelected = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteSelected == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnToggleView;
      ImageView btnToggleView = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleView == null) {
        break missingId;
      }

      id = R.id.cvStorage;
      CardView cvStorage = ViewBindings.findChildViewById(rootView, id);
      if (cvStorage == null) {
        break missingId;
      }

      id = R.id.deleteBar;
      ConstraintLayout deleteBar = ViewBindings.findChildViewById(rootView, id);
      if (deleteBar == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.pbStorage;
      ProgressBar pbStorage = ViewBindings.findChildViewById(rootView, id);
      if (pbStorage == null) {
        break missingId;
      }

      id = R.id.rvDownloads;
      RecyclerView rvDownloads = ViewBindings.findChildViewById(rootView, id);
      if (rvDownloads == null) {
        break missingId;
      }

      id = R.id.tvEmptyDesc;
      TextView tvEmptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tvEmptyTitle;
      TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tvFreeSpace;
      TextView tvFreeSpace = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeSpace == null) {
        break missingId;
      }

      id = R.id.tvSelectedCount;
      TextView tvSelectedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedCount == null) {
        break missingId;
      }

      id = R.id.tvStorageText;
      TextView tvStorageText = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned non-null. The cast assumes the layout
      // root is a ConstraintLayout; a root of another type would throw ClassCastException here
      // instead of the missing-view error.
      return new FragmentDownloadsBinding((ConstraintLayout) rootView, btnChangeStorage,
          btnCloseDelete, btnCloseSearch, btnDeleteSelected, btnSearch, btnToggleView, cvStorage,
          deleteBar, emptyState, etSearch, headerContainer, pbStorage, rvDownloads, tvEmptyDesc,
          tvEmptyTitle, tvFreeSpace, tvSelectedCount, tvStorageText, tvTitle);
    }
    // Only a break reaches this line. getResourceName turns the numeric id into its
    // package:type/name form for the message, and it throws Resources.NotFoundException itself if
    // the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding with unset fields ever exists; the message ends with the
    // resolved name, for example id/cvStorage.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
