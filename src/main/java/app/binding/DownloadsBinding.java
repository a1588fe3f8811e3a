package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;

/**
 * Typed references for the downloads tab (layout downloads).
 */
public final class DownloadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final RadioGroup filterGroup;

  @NonNull
  public final Button folderButton;

  @NonNull
  public final TextView folderText;

  @NonNull
  public final ImageView gridToggle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final ImageView sortButton;

  @NonNull
  public final LinearLayout storageButton;

  @NonNull
  public final ProgressBar storageProgress;

  @NonNull
  public final TextView storageText;

  @NonNull
  public final TextView titleView;

  private DownloadsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionLayout, @NonNull ImageView clearButton, @NonNull RadioGroup filterGroup, @NonNull Button folderButton, @NonNull TextView folderText, @NonNull ImageView gridToggle, @NonNull RecyclerView recyclerView, @NonNull ImageView searchButton, @NonNull EditText searchText, @NonNull ImageView sortButton, @NonNull LinearLayout storageButton, @NonNull ProgressBar storageProgress, @NonNull TextView storageText, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.clearButton = clearButton;
    this.filterGroup = filterGroup;
    this.folderButton = folderButton;
    this.folderText = folderText;
    this.gridToggle = gridToggle;
    this.recyclerView = recyclerView;
    this.searchButton = searchButton;
    this.searchText = searchText;
    this.sortButton = sortButton;
    this.storageButton = storageButton;
    this.storageProgress = storageProgress;
    this.storageText = storageText;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionLayout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.filterGroup;
      RadioGroup filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.folderButton;
      Button folderButton = ViewBindings.findChildViewById(rootView, id);
      if (folderButton == null) {
        break missingId;
      }

      id = R.id.folderText;
      TextView folderText = ViewBindings.findChildViewById(rootView, id);
      if (folderText == null) {
        break missingId;
      }

      id = R.id.gridToggle;
      ImageView gridToggle = ViewBindings.findChildViewById(rootView, id);
      if (gridToggle == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageView searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.searchText;
      EditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.sortButton;
      ImageView sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.storageButton;
      LinearLayout storageButton = ViewBindings.findChildViewById(rootView, id);
      if (storageButton == null) {
        break missingId;
      }

      id = R.id.storageProgress;
      ProgressBar storageProgress = ViewBindings.findChildViewById(rootView, id);
      if (storageProgress == null) {
        break missingId;
      }

      id = R.id.storageText;
      TextView storageText = ViewBindings.findChildViewById(rootView, id);
      if (storageText == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new DownloadsBinding((LinearLayout) rootView, actionLayout, clearButton, filterGroup, folderButton, folderText, gridToggle, recyclerView, searchButton, searchText, sortButton, storageButton, storageProgress, storageText, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
