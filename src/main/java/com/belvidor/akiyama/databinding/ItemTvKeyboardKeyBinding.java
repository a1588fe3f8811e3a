/*
 * Binds the keyboard key layout, rooted at a ConstraintLayout, to an icon, a text label and the
 * root itself under the name keyContainer. bind looks up the two children by ID, throws naming the
 * first absent one, and otherwise builds a binding whose keyContainer and root are the same
 * object.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ItemTvKeyboardKeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ConstraintLayout keyContainer;

  @NonNull
  public final TextView tvKey;

  private ItemTvKeyboardKeyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ConstraintLayout keyContainer, @NonNull TextView tvKey) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.keyContainer = keyContainer;
    this.tvKey = tvKey;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvKeyboardKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvKeyboardKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_tv_keyboard_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvKeyboardKeyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ivIcon is checked before tvKey, so a layout lacking both reports ivIcon.
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // keyContainer needs no lookup because it is the root; id is left unchanged since this step
      // cannot break, and a non-ConstraintLayout root throws ClassCastException before tvKey is
      // looked up.
      ConstraintLayout keyContainer = (ConstraintLayout) rootView;

      id = R.id.tvKey;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      return new ItemTvKeyboardKeyBinding((ConstraintLayout) rootView, ivIcon, keyContainer, tvKey);
    }
    // id is whichever of R.id.ivIcon or R.id.tvKey was last assigned before the break, turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
