/*
 * Holds direct references to the views of the TV settings screen so that screen code can reach
 * them without looking them up again. The constructor only stores each argument in the public
 * final field of the same name. Nothing here inflates, finds or checks a view, so the caller must
 * pass the views in parameter order. getRoot returns the root layout, as the ViewBinding contract
 * requires.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Views of the TV settings screen (activity_tv_settings), looked up by TvSettingsActivity and
 * passed in layout order.
 */
public final class TvSettingsBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The outermost layout of the screen; getRoot returns exactly this field, so it should be the
     * view that contains all the others.
     */
    public final ConstraintLayout rootView;
    /**
     * Setting rows typed as ConstraintLayout rather than buttons; several share a name stem with a
     * SwitchMaterial field further down, but nothing here links a row to its switch.
     */
    public final ConstraintLayout btnAutoLinkTrackers;
    public final ConstraintLayout btnAutoSkip;
    /**
     * btnBack and btnTvDeepgramAction are the only ImageButton fields.
     */
    public final ImageButton btnBack;
    public final ConstraintLayout btnNsfwFilter;
    public final ConstraintLayout btnPreferredAudio;
    public final ConstraintLayout btnReduceBuffering;
    public final ConstraintLayout btnShowSkipAlways;
    public final ConstraintLayout btnSkipFiller;
    public final ConstraintLayout btnSubtitleConfig;
    public final ImageButton btnTvDeepgramAction;
    public final ConstraintLayout btnTvLinkTrackers;
    public final ConstraintLayout btnWatchedThreshold;
    public final EditText etTvDeepgramApiKey;
    /**
     * The seek bar and tvWatchedThresholdValue are separate fields; nothing in this class keeps
     * the text in step with the bar.
     */
    public final SeekBar seekBarWatchedThreshold;
    public final SwitchMaterial switchAutoLinkTrackers;
    public final SwitchMaterial switchAutoSkip;
    public final SwitchMaterial switchNsfwFilter;
    public final SwitchMaterial switchPreferredAudio;
    public final SwitchMaterial switchReduceBuffering;
    public final SwitchMaterial switchShowSkipAlways;
    public final SwitchMaterial switchSkipFiller;
    public final TextView tvWatchedThresholdValue;

    /**
     * Takes 23 views, with long runs of the same type next to each other, so two swapped arguments
     * still compile and end up in the wrong fields.
     */
    public TvSettingsBinding(ConstraintLayout rootView, ConstraintLayout btnAutoLinkTrackers,
            ConstraintLayout btnAutoSkip, ImageButton btnBack, ConstraintLayout btnNsfwFilter,
            ConstraintLayout btnPreferredAudio, ConstraintLayout btnReduceBuffering,
            ConstraintLayout btnShowSkipAlways, ConstraintLayout btnSkipFiller,
            ConstraintLayout btnSubtitleConfig, ImageButton btnTvDeepgramAction,
            ConstraintLayout btnTvLinkTrackers, ConstraintLayout btnWatchedThreshold,
            EditText etTvDeepgramApiKey, SeekBar seekBarWatchedThreshold,
            SwitchMaterial switchAutoLinkTrackers, SwitchMaterial switchAutoSkip,
            SwitchMaterial switchNsfwFilter, SwitchMaterial switchPreferredAudio,
            SwitchMaterial switchReduceBuffering, SwitchMaterial switchShowSkipAlways,
            SwitchMaterial switchSkipFiller, TextView tvWatchedThresholdValue) {
        this.rootView = rootView;
        this.btnAutoLinkTrackers = btnAutoLinkTrackers;
        this.btnAutoSkip = btnAutoSkip;
        this.btnBack = btnBack;
        this.btnNsfwFilter = btnNsfwFilter;
        this.btnPreferredAudio = btnPreferredAudio;
        this.btnReduceBuffering = btnReduceBuffering;
        this.btnShowSkipAlways = btnShowSkipAlways;
        this.btnSkipFiller = btnSkipFiller;
        this.btnSubtitleConfig = btnSubtitleConfig;
        this.btnTvDeepgramAction = btnTvDeepgramAction;
        this.btnTvLinkTrackers = btnTvLinkTrackers;
        this.btnWatchedThreshold = btnWatchedThreshold;
        this.etTvDeepgramApiKey = etTvDeepgramApiKey;
        this.seekBarWatchedThreshold = seekBarWatchedThreshold;
        this.switchAutoLinkTrackers = switchAutoLinkTrackers;
        this.switchAutoSkip = switchAutoSkip;
        this.switchNsfwFilter = switchNsfwFilter;
        this.switchPreferredAudio = switchPreferredAudio;
        this.switchReduceBuffering = switchReduceBuffering;
        this.switchShowSkipAlways = switchShowSkipAlways;
        this.switchSkipFiller = switchSkipFiller;
        this.tvWatchedThresholdValue = tvWatchedThresholdValue;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
