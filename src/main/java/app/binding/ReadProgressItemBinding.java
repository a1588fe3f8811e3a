/*
 * Holds the views of one read-progress card: poster image, progress indicator, chapter and manga
 * titles and a page count. It has no inflate or bind methods, so the public constructor is the
 * only way to build it, and that constructor performs no checks on what it receives.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * View binding for read_progress_item. ReadProgressAdapter looks the views up itself and builds
 * this.
 */
public final class ReadProgressItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; button is a separate MaterialCardView field, so whether both refer to the
   * same view depends on what the caller passes.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView button;

  @NonNull
  public final ImageView imgPoster;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final TextView chapterTitle;

  @NonNull
  public final TextView mangaTitle;

  @NonNull
  public final TextView pageCount;

  public ReadProgressItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView button, @NonNull ImageView imgPoster,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull TextView chapterTitle,
      @NonNull TextView mangaTitle, @NonNull TextView pageCount) {
    this.rootView = rootView;
    this.button = button;
    this.imgPoster = imgPoster;
    this.progressIndicator = progressIndicator;
    this.chapterTitle = chapterTitle;
    this.mangaTitle = mangaTitle;
    this.pageCount = pageCount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

}
