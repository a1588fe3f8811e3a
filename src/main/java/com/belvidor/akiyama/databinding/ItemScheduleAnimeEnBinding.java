/*
 * Wraps the item_schedule_anime_en layout: a CardView root holding a divider view and four text
 * views for episode badge, time, title and type badge. The inflate overloads create the tree and
 * pass it to bind. bind resolves every child once and returns an object whose fields stay fixed
 * for its lifetime, so a holder can keep it and reuse the same views.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemScheduleAnimeEnBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvEpisodeBadge;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTypeBadge;

  private ItemScheduleAnimeEnBinding(@NonNull CardView rootView, @NonNull View divider,
      @NonNull TextView tvEpisodeBadge, @NonNull TextView tvTime, @NonNull TextView tvTitle,
      @NonNull TextView tvTypeBadge) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvEpisodeBadge = tvEpisodeBadge;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTypeBadge = tvTypeBadge;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleAnimeEnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleAnimeEnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params here. It is added to only when
    // attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_schedule_anime_en, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleAnimeEnBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Views are looked up in a fixed order, divider first and tvTypeBadge last, and the first one
    // missing ends the search. If both tvTime and tvTitle are absent, only tvTime is reported.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tvEpisodeBadge;
      TextView tvEpisodeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeBadge == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTypeBadge;
      TextView tvTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeBadge == null) {
        break missingId;
      }

      // The root itself is not searched for by id; it is cast, and anything other than a CardView
      // fails with ClassCastException.
      return new ItemScheduleAnimeEnBinding((CardView) rootView, divider, tvEpisodeBadge, tvTime,
          tvTitle, tvTypeBadge);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception text
    // points at the layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
