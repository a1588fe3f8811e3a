/*
 * Declares the watch screen's binding with typed references to its container, included error
 * layout, progress bar, player view and web view, plus a state slot that subclasses fill through
 * setState. The constructor forwards the same views to the superclass and keeps them in final
 * fields, so callers reach them without lookups.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import com.belvidor.akiyama.databinding.ActivityWatchBinding;
import com.belvidor.akiyama.databinding.ErrorLayoutBinding;
import com.belvidor.akiyama.ui.common.Status;

public abstract class AbstractPlayerBinding extends ActivityWatchBinding {

    public static final int LOCAL_FIELD_COUNT = 0;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ErrorLayoutBinding errorLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final StyledPlayerView playerView;
    @NonNull
    public final WebView webView;
    /**
     * Last status passed to setState; it is null until set, and the subclass reads it when it
     * applies visibilities.
     */
    public Status state;

    public AbstractPlayerBinding(Object _bindingComponent, @NonNull View _root,
            @NonNull ConstraintLayout container, @NonNull ErrorLayoutBinding errorLayout,
            @NonNull ProgressBar progressBar, @NonNull StyledPlayerView playerView,
            @NonNull WebView webView) {
        super(_bindingComponent, _root, 1, container, errorLayout, progressBar, playerView, webView);
        this.container = container;
        this.errorLayout = errorLayout;
        this.progressBar = progressBar;
        this.playerView = playerView;
        this.webView = webView;
    }

    public abstract void setState(@Nullable Status state);
}
