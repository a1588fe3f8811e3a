/*
 * Binds the dialog_remove_custom_tv layout, a CardView with cancel and remove actions as
 * TextViews, an icon and a message, and no title field. Both inflate methods create the tree and
 * call bind. bind resolves the four children in a fixed order and either returns a binding holding
 * all of them or throws naming the first missing one.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class DialogRemoveCustomTvBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnRemove;

  @NonNull
  public final ImageView imgDialogIcon;

  @NonNull
  public final TextView tvDialogMessage;

  /**
   * Private: bind is the only caller, and it passes views already checked for null.
   */
  private DialogRemoveCustomTvBinding(@NonNull CardView rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnRemove, @NonNull ImageView imgDialogIcon,
      @NonNull TextView tvDialogMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRemove = btnRemove;
    this.imgDialogIcon = imgDialogIcon;
    this.tvDialogMessage = tvDialogMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveCustomTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveCustomTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. When attachToParent is true, the addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_remove_custom_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveCustomTvBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The views are searched in the order btnCancel, btnRemove, imgDialogIcon, tvDialogMessage. If
    // imgDialogIcon is the first absent view, the break leaves id as R.id.imgDialogIcon and
    // tvDialogMessage is not looked up.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      TextView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.imgDialogIcon;
      ImageView imgDialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgDialogIcon == null) {
        break missingId;
      }

      id = R.id.tvDialogMessage;
      TextView tvDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a CardView.
      return new DialogRemoveCustomTvBinding((CardView) rootView, btnCancel, btnRemove,
          imgDialogIcon, tvDialogMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
