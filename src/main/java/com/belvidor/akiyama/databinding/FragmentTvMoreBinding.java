/*
 * Binds the TV "more" screen layout, rooted at a ConstraintLayout, to its child views, four of
 * which are wrapped in nested ItemTvMoreTileBinding objects. bind looks up each id in order. For
 * the four tile ids, it passes the found view straight to ItemTvMoreTileBinding.bind; the other
 * six are kept as plain views. An id that cannot be found ends the lookup and raises an exception
 * naming it, so a binding is returned only when all ten lookups succeeded.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class FragmentTvMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a nested binding rather than a View, so the tile's inner views are reached through
   * this object and not through fields of this class.
   */
  @NonNull
  public final ItemTvMoreTileBinding btnDeveloper;

  @NonNull
  public final ItemTvMoreTileBinding btnDonate;

  @NonNull
  public final ItemTvMoreTileBinding btnLanguage;

  /**
   * Looked up directly as a Button; unlike the four tile entries, it gets no nested binding.
   */
  @NonNull
  public final Button btnLoginAction;

  @NonNull
  public final ItemTvMoreTileBinding btnVersion;

  @NonNull
  public final ConstraintLayout cardProfile;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUsername;

  private FragmentTvMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemTvMoreTileBinding btnDeveloper, @NonNull ItemTvMoreTileBinding btnDonate,
      @NonNull ItemTvMoreTileBinding btnLanguage, @NonNull Button btnLoginAction,
      @NonNull ItemTvMoreTileBinding btnVersion, @NonNull ConstraintLayout cardProfile,
      @NonNull ImageView ivProfile, @NonNull LinearLayout mainContainer, @NonNull TextView tvStatus,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.btnDeveloper = btnDeveloper;
    this.btnDonate = btnDonate;
    this.btnLanguage = btnLanguage;
    this.btnLoginAction = btnLoginAction;
    this.btnVersion = btnVersion;
    this.cardProfile = cardProfile;
    this.ivProfile = ivProfile;
    this.mainContainer = mainContainer;
    this.tvStatus = tvStatus;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_tv_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvMoreBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still identifies the view that was not
    // found.
    int id;
    // A failed lookup breaks out to the exception below; the constructor call at the end runs only
    // if every lookup in the block succeeded.
    missingId: {
      id = R.id.btn_developer;
      // The tile is first found as a plain View, because it is only handed on to the nested bind
      // and never stored as a View here.
      View btnDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (btnDeveloper == null) {
        break missingId;
      }
      // Binds the tile right after it is found and before the next lookup. Any exception thrown by
      // the tile's own bind therefore propagates before later ids are checked, bypassing this
      // method's message.
      ItemTvMoreTileBinding binding_btnDeveloper = ItemTvMoreTileBinding.bind(btnDeveloper);

      id = R.id.btn_donate;
      View btnDonate = ViewBindings.findChildViewById(rootView, id);
      if (btnDonate == null) {
        break missingId;
      }
      ItemTvMoreTileBinding binding_btnDonate = ItemTvMoreTileBinding.bind(btnDonate);

      id = R.id.btn_language;
      View btnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnLanguage == null) {
        break missingId;
      }
      ItemTvMoreTileBinding binding_btnLanguage = ItemTvMoreTileBinding.bind(btnLanguage);

      // Not passed through a nested bind; the found Button is stored as is.
      id = R.id.btn_login_action;
      Button btnLoginAction = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginAction == null) {
        break missingId;
      }

      id = R.id.btn_version;
      View btnVersion = ViewBindings.findChildViewById(rootView, id);
      if (btnVersion == null) {
        break missingId;
      }
      ItemTvMoreTileBinding binding_btnVersion = ItemTvMoreTileBinding.bind(btnVersion);

      id = R.id.card_profile;
      ConstraintLayout cardProfile = ViewBindings.findChildViewById(rootView, id);
      if (cardProfile == null) {
        break missingId;
      }

      id = R.id.iv_profile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.main_container;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      // Passes the nested tile bindings, not the found tile views, into the constructor; the root
      // is cast to ConstraintLayout.
      return new FragmentTvMoreBinding((ConstraintLayout) rootView, binding_btnDeveloper,
          binding_btnDonate, binding_btnLanguage, btnLoginAction, binding_btnVersion, cardProfile,
          ivProfile, mainContainer, tvStatus, tvUsername);
    }
    // Resolves the id that failed into its resource name for the message, e.g. the name of
    // R.id.card_profile when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
