/*
 * Binds search_fragment as a ViewDataBinding with no data variables. The constructor resolves
 * fourteen child views through required and stores them, and bind is a shortcut that passes no
 * binding component. The overridden binding hooks do nothing or return false, so all real work
 * happens during construction.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;

/**
 * Binding for search_fragment. It has no variables, so there is nothing to rebind; the views are
 * found once when it is built. A required view that is missing makes the constructor throw.
 */
public final class SearchFragmentBinding extends ViewDataBinding {
  /**
   * Typed as plain View, as is searchButton, so callers get only View methods such as click
   * listeners unless they cast.
   */
  @NonNull
  public final View advancedButton;

  @NonNull
  public final RecyclerView animeList;

  @NonNull
  public final SwipeRefreshLayout animeRefresh;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LinearLayout filtersLayout;

  @NonNull
  public final RecyclerView genresList;

  @NonNull
  public final LinearLayout loadingIndicator;

  @NonNull
  public final ImageView loadingSpinner;

  @NonNull
  public final RecyclerView mangaList;

  @NonNull
  public final RadioGroup mangaMode;

  @NonNull
  public final SwipeRefreshLayout mangaRefresh;

  @NonNull
  public final View searchButton;

  @NonNull
  public final EditText searchInput;

  public SearchFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // With zero local fields ViewDataBinding tracks no observables; the lookups after it run in
    // field order, so the first missing id in that order is the one reported.
    super(bindingComponent, root, 0);
    advancedButton = required(root, R.id.advancedButton);
    animeList = required(root, R.id.animeList);
    animeRefresh = required(root, R.id.animeRefresh);
    contentLayout = required(root, R.id.contentLayout);
    emptyView = required(root, R.id.emptyView);
    filtersLayout = required(root, R.id.filtersLayout);
    genresList = required(root, R.id.genresList);
    loadingIndicator = required(root, R.id.loadingIndicator);
    loadingSpinner = required(root, R.id.loadingSpinner);
    mangaList = required(root, R.id.mangaList);
    mangaMode = required(root, R.id.mangaMode);
    mangaRefresh = required(root, R.id.mangaRefresh);
    searchButton = required(root, R.id.searchButton);
    searchInput = required(root, R.id.searchInput);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View view) {
    // The view given must be the layout's root, since the lookups search only below it.
    return new SearchFragmentBinding(null, view);
  }

  /**
   * T follows the field each call assigns, so a view of the wrong class fails with a
   * ClassCastException in the constructor.
   */
  private static <T extends View> T required(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  public void invalidateAll() {}

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  /**
   * Returning false tells the caller that this binding has no variable with that id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  /**
   * With a local field count of zero nothing is observed, and false requests no rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {}
}
