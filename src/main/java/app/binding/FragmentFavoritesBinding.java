/*
 * View binding for fragment_favorites_list. inflate builds the layout and passes its root to bind.
 * bind calls required once for each view and hands the ten results with the root to the private
 * constructor, so a binding exists only when every view was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;
import com.google.android.material.chip.ChipGroup;

/**
 * View binding for fragment_favorites_list: the views its screen code reads. A required view
 * that is missing makes bind throw.
 */
public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView favoritesRecycler;

  @NonNull
  public final RadioButton mangaRadioButton;

  @NonNull
  public final TextView pendingLabel;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final ChipGroup statusChipGroup;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ImageView syncIcon;

  @NonNull
  public final LinearLayout syncIndicator;

  @NonNull
  public final RadioGroup typeRadioGroup;

  @NonNull
  public final TextView watchingLabel;

  /**
   * Private, and bind is the only caller, so the argument order there must match these parameters.
   */
  private FragmentFavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView favoritesRecycler, @NonNull RadioButton mangaRadioButton,
      @NonNull TextView pendingLabel, @NonNull EditText searchInput,
      @NonNull ChipGroup statusChipGroup, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull ImageView syncIcon, @NonNull LinearLayout syncIndicator,
      @NonNull RadioGroup typeRadioGroup, @NonNull TextView watchingLabel) {
    this.rootView = rootView;
    this.favoritesRecycler = favoritesRecycler;
    this.mangaRadioButton = mangaRadioButton;
    this.pendingLabel = pendingLabel;
    this.searchInput = searchInput;
    this.statusChipGroup = statusChipGroup;
    this.swipeRefresh = swipeRefresh;
    this.syncIcon = syncIcon;
    this.syncIndicator = syncIndicator;
    this.typeRadioGroup = typeRadioGroup;
    this.watchingLabel = watchingLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes get no LayoutParams from inflate.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attached by hand so that bind gets the layout root and not the parent. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_favorites_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // Arguments are evaluated left to right, so if several views are absent, the one earliest in
    // this list is reported. The root must be a LinearLayout, or the cast throws.
    return new FragmentFavoritesBinding((LinearLayout) rootView,
        required(rootView, R.id.favoritesRecycler),
        required(rootView, R.id.mangaRadioButton),
        required(rootView, R.id.pendingLabel),
        required(rootView, R.id.searchInput),
        required(rootView, R.id.statusChipGroup),
        required(rootView, R.id.swipeRefresh),
        required(rootView, R.id.syncIcon),
        required(rootView, R.id.syncIndicator),
        required(rootView, R.id.typeRadioGroup),
        required(rootView, R.id.watchingLabel));
  }

  /**
   * T is inferred from the constructor parameter that each call fills, so the unchecked result is
   * cast at that call. A view of the wrong class, such as a RadioButton under statusChipGroup,
   * throws ClassCastException, not this NullPointerException.
   */
  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName yields the package:type/entry form, so a missing syncIcon gives a message
      // ending in :id/syncIcon.
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
