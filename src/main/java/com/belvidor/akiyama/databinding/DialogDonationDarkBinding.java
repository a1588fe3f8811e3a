/*
 * Binds the dialog_donation_dark layout, whose root is a CardView holding one required
 * MaterialButton, btnDonateDialog. inflate creates the layout and passes its root to bind. bind
 * looks up that button and either returns a binding holding it or throws, naming the missing id.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;
import com.google.android.material.button.MaterialButton;

public final class DialogDonationDarkBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton btnDonateDialog;

  private DialogDonationDarkBinding(@NonNull CardView rootView,
      @NonNull MaterialButton btnDonateDialog) {
    this.rootView = rootView;
    this.btnDonateDialog = btnDonateDialog;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDonationDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDonationDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets the parent set layout parameters without adding the view. The
    // explicit addView below does the attaching, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_donation_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDonationDarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_donate_dialog;
      MaterialButton btnDonateDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnDonateDialog == null) {
        break missingId;
      }

      return new DialogDonationDarkBinding((CardView) rootView, btnDonateDialog);
    }
    // Reached only when the button lookup returns null. getResourceName turns the integer id into
    // the resource's package-qualified name, so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
