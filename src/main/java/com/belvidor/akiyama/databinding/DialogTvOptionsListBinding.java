/*
 * Inflates the dialog_tv_options_list layout and binds eight required child views, six buttons and
 * two text views, under a linear-layout root. inflate builds the view tree and hands it to bind.
 * bind resolves each ID in declaration order and constructs the holder only when all eight are
 * present. The first absent view stops binding with a NullPointerException naming its resource, so
 * a layout edit that drops or renames an ID shows up at bind time rather than at first use.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class DialogTvOptionsListBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind casts the passed view to LinearLayout, so the
   * layout's top element must be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCompleted;

  @NonNull
  public final AppCompatButton btnDelete;

  @NonNull
  public final AppCompatButton btnDropped;

  @NonNull
  public final AppCompatButton btnPaused;

  @NonNull
  public final AppCompatButton btnPending;

  @NonNull
  public final AppCompatButton btnWatching;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvSelectOption;

  /**
   * Private, so instances come only from bind, which has confirmed that every argument is
   * non-null.
   */
  private DialogTvOptionsListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCompleted, @NonNull AppCompatButton btnDelete,
      @NonNull AppCompatButton btnDropped, @NonNull AppCompatButton btnPaused,
      @NonNull AppCompatButton btnPending, @NonNull AppCompatButton btnWatching,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvSelectOption) {
    this.rootView = rootView;
    this.btnCompleted = btnCompleted;
    this.btnDelete = btnDelete;
    this.btnDropped = btnDropped;
    this.btnPaused = btnPaused;
    this.btnPending = btnPending;
    this.btnWatching = btnWatching;
    this.tvDialogTitle = tvDialogTitle;
    this.tvSelectOption = tvSelectOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTvOptionsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater cannot derive layout params for the root from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTvOptionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that root is the layout's own top view. With
    // attachToRoot true, the inflater would return the parent instead, and bind would search the
    // wrong tree.
    View root = inflater.inflate(R.layout.dialog_tv_options_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTvOptionsListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before looking it up, so breaking out of the labeled block leaves id
    // set to the view that was not found.
    missingId: {
      id = R.id.btnCompleted;
      AppCompatButton btnCompleted = ViewBindings.findChildViewById(rootView, id);
      if (btnCompleted == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnDropped;
      AppCompatButton btnDropped = ViewBindings.findChildViewById(rootView, id);
      if (btnDropped == null) {
        break missingId;
      }

      id = R.id.btnPaused;
      AppCompatButton btnPaused = ViewBindings.findChildViewById(rootView, id);
      if (btnPaused == null) {
        break missingId;
      }

      id = R.id.btnPending;
      AppCompatButton btnPending = ViewBindings.findChildViewById(rootView, id);
      if (btnPending == null) {
        break missingId;
      }

      id = R.id.btnWatching;
      AppCompatButton btnWatching = ViewBindings.findChildViewById(rootView, id);
      if (btnWatching == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // Checked last, so if this view and an earlier one are both missing, the error names the
      // earlier one.
      id = R.id.tv_select_option;
      TextView tvSelectOption = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectOption == null) {
        break missingId;
      }

      return new DialogTvOptionsListBinding((LinearLayout) rootView, btnCompleted, btnDelete,
          btnDropped, btnPaused, btnPending, btnWatching, tvDialogTitle, tvSelectOption);
    }
    // Turns the numeric id into a readable name, for example
    // "com.belvidor.akiyama:id/btnPending", so the failure points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
