/*
 * Wraps the views of the dialog_discord_announcement layout. The two inflate methods create the
 * layout and hand its root to bind. bind finds the close button, join button, description, icon
 * and title in a fixed order and keeps them in final fields. Callers inflate or bind once, then
 * read the public fields and use getRoot as the view to show. If any of the five children is
 * absent, bind throws instead of returning a partly filled object.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class DialogDiscordAnnouncementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView discordIcon;

  @NonNull
  public final TextView title;

  private DialogDiscordAnnouncementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull AppCompatButton btnJoin,
      @NonNull TextView description, @NonNull ImageView discordIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnJoin = btnJoin;
    this.description = description;
    this.discordIcon = discordIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDiscordAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDiscordAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here, because passing false keeps
    // the inflater from attaching the view. Attachment happens just below, and only when asked
    // for. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_discord_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDiscordAnnouncementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first failed lookup breaks out of this labelled block with id still holding the missing
    // view's id. For example, if btn_close is found but btn_join is not, the break at the second
    // check leaves id as R.id.btn_join.
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_join;
      AppCompatButton btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.discord_icon;
      ImageView discordIcon = ViewBindings.findChildViewById(rootView, id);
      if (discordIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five lookups succeeded to get here. The cast throws ClassCastException if rootView is
      // not a ConstraintLayout.
      return new DialogDiscordAnnouncementBinding((ConstraintLayout) rootView, btnClose, btnJoin,
          description, discordIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
