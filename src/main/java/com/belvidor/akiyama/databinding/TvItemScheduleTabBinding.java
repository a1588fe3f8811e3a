/*
 * Binds the tv_item_schedule_tab layout, whose FrameLayout root also serves as the cardTab field,
 * together with the tvDayName text child. inflate inflates detached, attaches to parent only when
 * asked, and passes the root to bind, which throws a NullPointerException naming tvDayName if that
 * child is absent.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class TvItemScheduleTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cardTab;

  @NonNull
  public final TextView tvDayName;

  private TvItemScheduleTabBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cardTab,
      @NonNull TextView tvDayName) {
    this.rootView = rootView;
    this.cardTab = cardTab;
    this.tvDayName = tvDayName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvItemScheduleTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TvItemScheduleTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tv_item_schedule_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvItemScheduleTabBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root itself is cardTab, so no lookup can fail for it and rootView and cardTab refer to
      // the same FrameLayout; a root of another type throws ClassCastException here.
      FrameLayout cardTab = (FrameLayout) rootView;

      id = R.id.tvDayName;
      TextView tvDayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDayName == null) {
        break missingId;
      }

      return new TvItemScheduleTabBinding((FrameLayout) rootView, cardTab, tvDayName);
    }
    // Only the tvDayName lookup can break out of the block, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
