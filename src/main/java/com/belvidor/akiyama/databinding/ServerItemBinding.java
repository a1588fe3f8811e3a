/*
 * Gives typed access to the four child views of the server_item layout, whose root is a CardView.
 * inflate always inflates without attaching, adds the root to parent itself only when
 * attachToParent is true, and then hands the root to bind. bind looks up each child by id in a
 * fixed order and either builds the binding or throws a NullPointerException naming the first id
 * it did not find.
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

public final class ServerItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final View container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View indicator;

  private ServerItemBinding(@NonNull CardView rootView, @NonNull TextView serverName,
      @NonNull View container, @NonNull TextView titleText, @NonNull View indicator) {
    this.rootView = rootView;
    this.serverName = serverName;
    this.container = container;
    this.titleText = titleText;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ServerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout params; a null parent with attachToParent
    // true fails at addView below with a NullPointerException.
    View root = inflater.inflate(R.layout.server_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServerItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.serverName;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in has a root that is not a
      // CardView.
      return new ServerItemBinding((CardView) rootView, serverName, container, titleText, indicator);
    }
    // id still holds the last id looked up, so a missing titleText, for example, reports the
    // resource name of R.id.titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
