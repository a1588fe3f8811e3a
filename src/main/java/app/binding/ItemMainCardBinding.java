/*
 * Wraps the item_main_card layout in typed references to its cover, title and three label groups
 * (cc, dub, format), each a LinearLayout with a TextView. A caller either inflates the layout
 * through inflate, which hands the new root to bind, or passes an already inflated root straight
 * to bind. bind resolves each child through the shared required helper and builds the instance in
 * one constructor call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;

/**
 * View binding for item_main_card: the views its screen code reads. A required view
 * that is missing makes bind throw.
 */
public final class ItemMainCardBinding implements ViewBinding {
  /**
   * bind casts the view it is given to FrameLayout, so a root of any other type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout ccContainer;

  @NonNull
  public final TextView ccText;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final LinearLayout dubContainer;

  @NonNull
  public final TextView dubText;

  @NonNull
  public final LinearLayout formatContainer;

  @NonNull
  public final TextView formatText;

  @NonNull
  public final TextView title;

  private ItemMainCardBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout ccContainer,
      @NonNull TextView ccText, @NonNull ImageView cover, @NonNull LinearLayout dubContainer,
      @NonNull TextView dubText, @NonNull LinearLayout formatContainer,
      @NonNull TextView formatText, @NonNull TextView title) {
    this.rootView = rootView;
    this.ccContainer = ccContainer;
    this.ccText = ccText;
    this.cover = cover;
    this.dubContainer = dubContainer;
    this.dubText = dubText;
    this.formatContainer = formatContainer;
    this.formatText = formatText;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMainCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater builds layout params from it
    // without adding the view; adding happens separately below, and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_main_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainCardBinding bind(@NonNull View rootView) {
    // Arguments are evaluated left to right, so when several views are absent the exception names
    // the first one in this list.
    return new ItemMainCardBinding((FrameLayout) rootView,
        required(rootView, R.id.ccContainer),
        required(rootView, R.id.ccText),
        required(rootView, R.id.cover),
        required(rootView, R.id.dubContainer),
        required(rootView, R.id.dubText),
        required(rootView, R.id.formatContainer),
        required(rootView, R.id.formatText),
        required(rootView, R.id.title));
  }

  /**
   * T is inferred from the constructor parameter the result feeds, so a view with the right id but
   * another class fails with a ClassCastException in bind rather than here.
   */
  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
