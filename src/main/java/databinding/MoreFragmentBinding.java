/*
 * Gives more_fragment's screen code typed access to twenty-four views under a root LinearLayout.
 * Unlike the other bindings here, it offers no inflate, so the view tree must be inflated by the
 * caller and passed to bind. bind looks every view up by id through required and hands them, in a
 * fixed order, to the private constructor. A missing view stops construction with an exception, so
 * an existing binding always holds every field.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding for more_fragment: the views its screen code reads. A required view
 * that is missing makes bind throw.
 */
public final class MoreFragmentBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView adFreeIcon;

  @NonNull
  public final LinearLayout adFreeLayout;

  @NonNull
  public final TextView adFreeTimer;

  @NonNull
  public final TextView adFreeTitle;

  /**
   * Declared as MaterialButton, so the view with this id in the layout must be that class or a
   * subclass of it.
   */
  @NonNull
  public final MaterialButton authButton;

  @NonNull
  public final LinearLayout dismissLayout;

  @NonNull
  public final LinearLayout historyLayout;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final LinearLayout languageLayout;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final TextView planDescription;

  @NonNull
  public final TextView planTitle;

  @NonNull
  public final LinearLayout playerLayout;

  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final LinearLayout premiumLayout;

  @NonNull
  public final LinearLayout resizeLayout;

  @NonNull
  public final LinearLayout settingsLayout;

  @NonNull
  public final LinearLayout supportLayout;

  @NonNull
  public final LinearLayout themeLayout;

  @NonNull
  public final LinearLayout trackingLayout;

  @NonNull
  public final TextView userEmail;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView versionText;

  /**
   * Only bind calls this. Many parameters share a type, so swapping two LinearLayout or TextView
   * arguments would still compile but bind the wrong views; the argument order in bind must match
   * this parameter list.
   */
  private MoreFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView adFreeIcon,
      @NonNull LinearLayout adFreeLayout, @NonNull TextView adFreeTimer,
      @NonNull TextView adFreeTitle, @NonNull MaterialButton authButton,
      @NonNull LinearLayout dismissLayout, @NonNull LinearLayout historyLayout, @NonNull ImageView ivUserAvatar,
      @NonNull LinearLayout languageLayout, @NonNull TextView languageText,
      @NonNull LinearLayout menuLayout, @NonNull TextView planDescription,
      @NonNull TextView planTitle, @NonNull LinearLayout playerLayout,
      @NonNull ImageView premiumIcon, @NonNull LinearLayout premiumLayout,
      @NonNull LinearLayout resizeLayout, @NonNull LinearLayout settingsLayout,
      @NonNull LinearLayout supportLayout, @NonNull LinearLayout themeLayout,
      @NonNull LinearLayout trackingLayout, @NonNull TextView userEmail,
      @NonNull TextView userName, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.adFreeIcon = adFreeIcon;
    this.adFreeLayout = adFreeLayout;
    this.adFreeTimer = adFreeTimer;
    this.adFreeTitle = adFreeTitle;
    this.authButton = authButton;
    this.dismissLayout = dismissLayout;
    this.historyLayout = historyLayout;
    this.ivUserAvatar = ivUserAvatar;
    this.languageLayout = languageLayout;
    this.languageText = languageText;
    this.menuLayout = menuLayout;
    this.planDescription = planDescription;
    this.planTitle = planTitle;
    this.playerLayout = playerLayout;
    this.premiumIcon = premiumIcon;
    this.premiumLayout = premiumLayout;
    this.resizeLayout = resizeLayout;
    this.settingsLayout = settingsLayout;
    this.supportLayout = supportLayout;
    this.themeLayout = themeLayout;
    this.trackingLayout = trackingLayout;
    this.userEmail = userEmail;
    this.userName = userName;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate here, so rootView has to be the root the caller inflated from
   * more_fragment. The cast requires that root to be a LinearLayout. The lookups run top to bottom
   * and the first missing id throws, so views listed later are not looked up.
   */
  @NonNull
  public static MoreFragmentBinding bind(@NonNull View rootView) {
    return new MoreFragmentBinding((LinearLayout) rootView,
        required(rootView, R.id.adFreeIcon),
        required(rootView, R.id.adFreeLayout),
        required(rootView, R.id.adFreeTimer),
        required(rootView, R.id.adFreeTitle),
        required(rootView, R.id.authButton),
        required(rootView, R.id.dismissLayout),
        required(rootView, R.id.historyLayout),
        required(rootView, R.id.ivUserAvatar),
        required(rootView, R.id.languageLayout),
        required(rootView, R.id.languageText),
        required(rootView, R.id.menuLayout),
        required(rootView, R.id.planDescription),
        required(rootView, R.id.planTitle),
        required(rootView, R.id.playerLayout),
        required(rootView, R.id.premiumIcon),
        required(rootView, R.id.premiumLayout),
        required(rootView, R.id.resizeLayout),
        required(rootView, R.id.settingsLayout),
        required(rootView, R.id.supportLayout),
        required(rootView, R.id.themeLayout),
        required(rootView, R.id.trackingLayout),
        required(rootView, R.id.userEmail),
        required(rootView, R.id.userName),
        required(rootView, R.id.versionText));
  }

  /**
   * T is inferred from the constructor parameter each result is passed to, and nothing checks the
   * class here. If a view exists but has the wrong class, for example a TextView where
   * MaterialButton is expected, bind fails with ClassCastException at that argument instead of the
   * NullPointerException below.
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
