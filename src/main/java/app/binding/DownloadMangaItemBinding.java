/*
 * View binding for item_downloaded_anime_grid. bind resolves the poster card, cover, title,
 * episode count and size views in that order and throws a NullPointerException naming the first id
 * it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;

/**
 * Typed references for a downloaded card in grid mode (layout item_downloaded_anime_grid).
 */
public final class DownloadMangaItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from id cvPoster, which the grid layout must contain in addition to the ids the list row
   * uses.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivAnimeCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvEpisodes;

  @NonNull
  public final TextView tvSize;

  private DownloadMangaItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView, @NonNull ImageView ivAnimeCover, @NonNull TextView tvTitle, @NonNull TextView tvEpisodes, @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivAnimeCover = ivAnimeCover;
    this.tvTitle = tvTitle;
    this.tvEpisodes = tvEpisodes;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadMangaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadMangaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Added by hand so that bind receives the card root and not the parent. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_downloaded_anime_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadMangaItemBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup so the failure branch knows which id was missing.
    int id;
    missingId: {
      id = R.id.cvPoster;
      // If the view found under cvPoster is not a CardView, a ClassCastException is thrown here,
      // not the missing-id error.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.ivAnimeCover;
      ImageView ivAnimeCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAnimeCover == null) {
        break missingId;
      }

      // tvTitle, tvEpisodes and tvSize read ids tvAnimeTitle, tvEpisodeCount and tvTotalSize, the
      // same ids that DownloadAnimeItemBinding reads from the list layout.
      id = R.id.tvAnimeTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvEpisodeCount;
      TextView tvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodes == null) {
        break missingId;
      }

      id = R.id.tvTotalSize;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new DownloadMangaItemBinding((ConstraintLayout) rootView, cardView, ivAnimeCover, tvTitle, tvEpisodes, tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
