/*
 * Binds the search layout and adds one piece of state: a Status that decides which of progressBar,
 * resultList and emptyText is shown. inflate and bind build the binding with state left unset, so
 * all three keep the visibility set in the layout until setState is first called. searchBar and
 * searchToolbar are never changed by setState.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;
import com.belvidor.akiyama.ui.common.Status;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * View binding for search (the favourites filter screen): the views its screen code reads. A required view
 * that is missing makes bind throw. Setting state shows the view that matches it: the progress bar
 * while loading, the list once loaded, the empty text when empty; null hides all three.
 */
public final class SearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final EditText searchBar;

  @NonNull
  public final MaterialToolbar searchToolbar;

  /**
   * Starts as null because the constructor does not set it; getState returns the last value passed
   * to setState.
   */
  @Nullable
  private Status state;

  private SearchBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyText,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView resultList,
      @NonNull EditText searchBar, @NonNull MaterialToolbar searchToolbar) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.progressBar = progressBar;
    this.resultList = resultList;
    this.searchBar = searchBar;
    this.searchToolbar = searchToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @Nullable
  public Status getState() {
    return state;
  }

  /**
   * Stores the value, then sets all three visibilities, so the previously shown view is always
   * hidden again. For example, setState(Status.Loaded) makes progressBar GONE, resultList VISIBLE
   * and emptyText GONE. Any value other than Loading, Loaded or Empty hides all three, the same as
   * null.
   */
  public void setState(@Nullable Status state) {
    this.state = state;
    // GONE rather than INVISIBLE, so hidden views also give up their space in the LinearLayout.
    progressBar.setVisibility(state == Status.Loading ? View.VISIBLE : View.GONE);
    resultList.setVisibility(state == Status.Loaded ? View.VISIBLE : View.GONE);
    emptyText.setVisibility(state == Status.Empty ? View.VISIBLE : View.GONE);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so that bind always receives the layout's own root; addView
    // attaches it afterwards if asked.
    View root = inflater.inflate(R.layout.search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout; the first of the five ids that is missing throws through
    // required.
    return new SearchBinding((LinearLayout) rootView,
        required(rootView, R.id.emptyText),
        required(rootView, R.id.progressBar),
        required(rootView, R.id.resultList),
        required(rootView, R.id.searchBar),
        required(rootView, R.id.searchToolbar));
  }

  private static <T extends View> T required(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
