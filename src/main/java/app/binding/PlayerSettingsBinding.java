/*
 * Holds typed references to one layout's root and its 29 child views, which cover playback
 * buttons, text inputs, seek bars, spinners and labels. bind receives an already inflated root,
 * looks each child up with findViewById and passes them positionally to the constructor, which
 * only stores them. No lookup is checked, so an id absent from the layout leaves its field null
 * rather than failing at bind time.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvidor.akiyama.R;

public final class PlayerSettingsBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Must be a ConstraintLayout, since bind casts the supplied root to that type before anything
     * else.
     */
    public final ConstraintLayout rootView;
    public final ImageButton playButton;
    public final ImageButton nextButton;
    public final ImageButton previousButton;
    /**
     * speedButton and captionsButton are plain Button, while the three controls above are
     * ImageButton; the views in the layout must match these types or bind throws.
     */
    public final Button speedButton;
    public final Button captionsButton;
    public final CardView settingsCard;
    public final EditText titleInput;
    public final EditText urlInput;
    public final FrameLayout previewFrame;
    public final CardView optionsCard;
    public final EditText searchInput;
    /**
     * Seek bars use two declared types: volumeSeek and trebleSeek require AppCompatSeekBar or a
     * subclass, while the rest accept any SeekBar.
     */
    public final SeekBar brightnessSeek;
    public final AppCompatSeekBar volumeSeek;
    public final SeekBar speedSeek;
    public final SeekBar progressSeek;
    /**
     * Both spinners are exposed without an adapter; populating them and listening to them is left
     * to the code that owns this binding.
     */
    public final Spinner qualitySpinner;
    public final TextView labelBrightness;
    public final TextView labelVolume;
    public final TextView labelSpeed;
    public final SeekBar bassSeek;
    public final AppCompatSeekBar trebleSeek;
    public final SeekBar balanceSeek;
    public final SeekBar fadeSeek;
    public final Spinner languageSpinner;
    public final TextView timeText;
    /**
     * The four info text views come from info_text1 through info_text4 in order.
     */
    public final TextView infoText1;
    public final TextView infoText2;
    public final TextView infoText3;
    public final TextView infoText4;

    /**
     * Arguments are positional and many neighbours share a type, so reordering parameters here or
     * in bind would still compile but attach the wrong views.
     */
    public PlayerSettingsBinding(ConstraintLayout rootView, ImageButton playButton,
            ImageButton nextButton, ImageButton previousButton, Button speedButton,
            Button captionsButton, CardView settingsCard, EditText titleInput, EditText urlInput,
            FrameLayout previewFrame, CardView optionsCard, EditText searchInput,
            SeekBar brightnessSeek, AppCompatSeekBar volumeSeek, SeekBar speedSeek,
            SeekBar progressSeek, Spinner qualitySpinner, TextView labelBrightness,
            TextView labelVolume, TextView labelSpeed, SeekBar bassSeek,
            AppCompatSeekBar trebleSeek, SeekBar balanceSeek, SeekBar fadeSeek,
            Spinner languageSpinner, TextView timeText, TextView infoText1,
            TextView infoText2, TextView infoText3, TextView infoText4) {
        this.rootView = rootView;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.speedButton = speedButton;
        this.captionsButton = captionsButton;
        this.settingsCard = settingsCard;
        this.titleInput = titleInput;
        this.urlInput = urlInput;
        this.previewFrame = previewFrame;
        this.optionsCard = optionsCard;
        this.searchInput = searchInput;
        this.brightnessSeek = brightnessSeek;
        this.volumeSeek = volumeSeek;
        this.speedSeek = speedSeek;
        this.progressSeek = progressSeek;
        this.qualitySpinner = qualitySpinner;
        this.labelBrightness = labelBrightness;
        this.labelVolume = labelVolume;
        this.labelSpeed = labelSpeed;
        this.bassSeek = bassSeek;
        this.trebleSeek = trebleSeek;
        this.balanceSeek = balanceSeek;
        this.fadeSeek = fadeSeek;
        this.languageSpinner = languageSpinner;
        this.timeText = timeText;
        this.infoText1 = infoText1;
        this.infoText2 = infoText2;
        this.infoText3 = infoText3;
        this.infoText4 = infoText4;
    }

    /**
     * Looks the views up in the TV subtitle settings layout (activity_tv_subtitle_settings).
     */
    public static PlayerSettingsBinding bind(View rootView) {
        // Each lookup's view type is inferred from the parameter it feeds, so an id bound to a
        // different class throws ClassCastException, whereas a missing id quietly yields null.
        // Example: if the layout lacks fade_seek, bind succeeds and fadeSeek is null, so the first
        // call on it throws NullPointerException.
        return new PlayerSettingsBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.play_button),
                rootView.findViewById(R.id.next_button),
                rootView.findViewById(R.id.previous_button),
                rootView.findViewById(R.id.speed_button),
                rootView.findViewById(R.id.captions_button),
                rootView.findViewById(R.id.settings_card),
                rootView.findViewById(R.id.title_input),
                rootView.findViewById(R.id.url_input),
                rootView.findViewById(R.id.preview_frame),
                rootView.findViewById(R.id.options_card),
                rootView.findViewById(R.id.search_input),
                rootView.findViewById(R.id.brightness_seek),
                rootView.findViewById(R.id.volume_seek),
                rootView.findViewById(R.id.speed_seek),
                rootView.findViewById(R.id.progress_seek),
                rootView.findViewById(R.id.quality_spinner),
                rootView.findViewById(R.id.label_brightness),
                rootView.findViewById(R.id.label_volume),
                rootView.findViewById(R.id.label_speed),
                rootView.findViewById(R.id.bass_seek),
                rootView.findViewById(R.id.treble_seek),
                rootView.findViewById(R.id.balance_seek),
                rootView.findViewById(R.id.fade_seek),
                rootView.findViewById(R.id.language_spinner),
                rootView.findViewById(R.id.time_text),
                rootView.findViewById(R.id.info_text1),
                rootView.findViewById(R.id.info_text2),
                rootView.findViewById(R.id.info_text3),
                rootView.findViewById(R.id.info_text4));
    }

    /**
     * Returns the same root that was passed to bind, as the ViewBinding contract requires.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
