/*
 * Gives typed access to the back button, the key text field and the action button of
 * activity_plugins. inflate builds the layout and passes its root to bind, which finds the three
 * views in order and constructs the binding only if all exist. The public constructor also lets
 * callers build one from views they found themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

/**
 * Views of activity_plugins: the back button, the Deepgram key field and its add/remove button.
 */
public final class PluginsBinding implements ViewBinding {
  /**
   * Public as well as returned by getRoot, so callers can read the root either way.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton ibBack;

  @NonNull
  public final EditText etDeepgram;

  @NonNull
  public final ImageButton ibAction;

  public PluginsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton ibBack,
      @NonNull EditText etDeepgram,
      @NonNull ImageButton ibAction) {
    this.rootView = rootView;
    this.ibBack = ibBack;
    this.etDeepgram = etDeepgram;
    this.ibAction = ibAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PluginsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PluginsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so the parent only provides layout params; attaching with a null parent
    // throws in addView.
    View root = inflater.inflate(R.layout.activity_plugins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PluginsBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the throw after the labelled block can name the missing
    // view.
    int id;
    missingId: {
      id = R.id.ibBack;
      ImageButton ibBack = ViewBindings.findChildViewById(rootView, id);
      if (ibBack == null) {
        break missingId;
      }

      id = R.id.etDeepgram;
      EditText etDeepgram = ViewBindings.findChildViewById(rootView, id);
      if (etDeepgram == null) {
        break missingId;
      }

      id = R.id.ibAction;
      ImageButton ibAction = ViewBindings.findChildViewById(rootView, id);
      if (ibAction == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new PluginsBinding((LinearLayout) rootView, ibBack, etDeepgram, ibAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
