/*
 * Builds a TV settings screen that loads each stored setting from Prefs into a switch, seek bar or
 * text field, then attaches a listener to each card so user input reaches the listener classes.
 * onCreate inflates the layout, looks up every required child view, and packs the views into a
 * TvSettingsBinding that the rest of the class and the companion helper read through the binding
 * field. The views are set to their stored states before the listeners are attached, and the
 * binding must exist before updateDeepgramIcon runs. Focus highlighting and the tracker login
 * dialog are small helpers that hand this activity to separate listener classes.
 */
package com.belvidor.akiyama.ui.tv.activities

import androidx.viewbinding.ViewBindings
import app.binding.TvSettingsBinding
import app.tasks.ActionClickListener
import app.tasks.ToggleClickListener
import app.gate.handlers.ClickHandler
import app.ui.handlers2.ViewClickDispatcher
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.detail.BufferingToggleClickListener
import com.belvidor.akiyama.ui.activities.detail.NsfwFilterClickListener
import com.belvidor.akiyama.ui.activities.detail.PanelClickListener
import com.belvidor.akiyama.ui.activities.detail.TabActionClickListener
import com.belvidor.akiyama.ui.activities.main.fragments.home.SettingsClickListener
import com.belvidor.akiyama.ui.activities.manga.MangaClickListener
import com.google.android.material.switchmaterial.SwitchMaterial
import dagger.hilt.android.AndroidEntryPoint
import app.tv.ui.FocusHighlightListener
import app.tv.ui.SearchActivityBase
import app.tv.ui.TrackerLoginDialogListener
import app.tv.ui.WatchedThresholdKeyListener
import app.tv.ui.WatchedThresholdSeekListener

/**
 * Hilt can inject into this activity because of the annotation; it extends SearchActivityBase and
 * keeps all of its view references in one binding.
 */
@AndroidEntryPoint
class TvSettingsActivity : SearchActivityBase() {

    /**
     * Assigned once in onCreate; reading it earlier, including through updateDeepgramIcon, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TvSettingsBinding

    /**
     * attachBaseContext runs before onCreate, so later resource lookups in this activity, such as
     * its getString calls, use the context that LocaleHelper.onAttach returns.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Static so any code holding a TvSettingsActivity can refresh the Deepgram button, and
     * JvmStatic makes it callable from Java without the Companion qualifier.
     */
    companion object {
        @JvmStatic
        fun updateDeepgramIcon(activity: TvSettingsActivity) {
            // Only an empty stored key counts as absent: any non-empty string gets the check icon
            // and the valid description, and the key's content is never examined here.
            if (Prefs.getDeepgramApiKey().isNotEmpty()) {
                activity.binding.btnTvDeepgramAction.setImageResource(R.drawable.ic_check)
                activity.binding.btnTvDeepgramAction.contentDescription =
                    activity.getString(R.string.setting_deepgram_api_key_valid)
            } else {
                activity.binding.btnTvDeepgramAction.setImageResource(R.drawable.ic_verifiedaudio)
                activity.binding.btnTvDeepgramAction.contentDescription =
                    activity.getString(R.string.setting_deepgram_api_key_summary)
            }
        }
    }

    /**
     * Assigning the property replaces any focus listener already on the view, and each call
     * creates its own FocusHighlightListener bound to this activity.
     */
    fun setFocusHighlight(view: View) {
        view.onFocusChangeListener = FocusHighlightListener(this)
    }

    /**
     * The flag only picks the title text and is passed on to the login listener; the message and
     * buttons are the same for both trackers.
     */
    fun showTrackerDialog(isAniList: Boolean) {
        val name =
            if (isAniList) "AniList" else "MyAnimeList"

        val builder = AlertDialog.Builder(
            this,
            android.R.style.Theme_DeviceDefault_Dialog_Alert
        )
        builder.setTitle(name)
        builder.setMessage(getString(R.string.enter_auth))

        // The positive button delegates to TrackerLoginDialogListener with the same flag and this
        // activity, so that listener decides which tracker to sign in to.
        builder.setPositiveButton(
            getString(R.string.auth_button),
            TrackerLoginDialogListener(isAniList, this)
        )

        // A null listener means Cancel only dismisses the dialog.
        builder.setNegativeButton(getString(R.string.cancel), null)

        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflating with no parent and attachToRoot false leaves the view detached until
        // setContentView adds it below.
        val view = layoutInflater.inflate(R.layout.activity_tv_settings, null, false)

        // Binds the layout's views in order, failing on the first one that is missing
        fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        val btnAutoLinkTrackers: ConstraintLayout =
            ViewBindings.findChildViewById(view, R.id.btnAutoLinkTrackers) ?: missingView(R.id.btnAutoLinkTrackers)
        val btnAutoSkip: ConstraintLayout =
            ViewBindings.findChildViewById(view, R.id.btnAutoSkip) ?: missingView(R.id.btnAutoSkip)
        val btnBack: ImageButton =
            ViewBindings.findChildViewById(view, R.id.btnBack) ?: missingView(R.id.btnBack)
        val btnNsfwFilter: ConstraintLayout =
            ViewBindings.findChildViewById(view, R.id.btnNsfwFilter) ?: missingView(R.id.btnNsfwFilter)
        val btnPreferredAudio: ConstraintLayout =
            ViewBindings.findChildViewById(view, R.id.btnPreferredAudio) ?: missingView(R.id.btnPreferredAudio)
        val btnReduceBuffering: ConstraintLayout =
            ViewBindings.findChildViewById(view, R.id.btnReduceBuffering) ?: missingView(R.id.btnReduceBuffering)
        val btnShowSkipAlways: ConstraintLayout =
            ViewBindings.findChildViewById(view, R.id.btnShowSkipAlways) ?: missingView(R.id.btnShowSkipAlways)
        val btnSkipFiller: ConstraintLayout =
            ViewBindings.findChildViewById(view, R.id.btnSkipFiller) ?: missingView(R.id.btnSkipFiller)
        val btnSubtitleConfig: ConstraintLayout =
            ViewBindings.findChildViewById(view, R.id.btnSubtitleConfig) ?: missingView(R.id.btnSubtitleConfig)
        val btnTvDeepgramAction: ImageButton =
            ViewBindings.findChildViewById(view, R.id.btnTvDeepgramAction) ?: missingView(R.id.btnTvDeepgramAction)
        val btnTvLinkTrackers: ConstraintLayout =
            ViewBindings.findChildViewById(view, R.id.btnTvLinkTrackers) ?: missingView(R.id.btnTvLinkTrackers)
        val btnWatchedThreshold: ConstraintLayout =
            ViewBindings.findChildViewById(view, R.id.btnWatchedThreshold) ?: missingView(R.id.btnWatchedThreshold)
        // This view and the other results that are not stored are looked up only so that a missing
        // ID fails here; the binding constructor does not take them.
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clSettingsContent)
            ?: missingView(R.id.clSettingsContent)
        val etTvDeepgramApiKey: EditText =
            ViewBindings.findChildViewById(view, R.id.etTvDeepgramApiKey) ?: missingView(R.id.etTvDeepgramApiKey)
        ViewBindings.findChildViewById<LinearLayout>(view, R.id.llSettingsList)
            ?: missingView(R.id.llSettingsList)
        val seekBarWatchedThreshold: SeekBar =
            ViewBindings.findChildViewById(view, R.id.seekBarWatchedThreshold)
                ?: missingView(R.id.seekBarWatchedThreshold)
        ViewBindings.findChildViewById<ScrollView>(view, R.id.scrollSettings)
            ?: missingView(R.id.scrollSettings)
        val switchAutoLinkTrackers: SwitchMaterial =
            ViewBindings.findChildViewById(view, R.id.switchAutoLinkTrackers)
                ?: missingView(R.id.switchAutoLinkTrackers)
        val switchAutoSkip: SwitchMaterial =
            ViewBindings.findChildViewById(view, R.id.switchAutoSkip) ?: missingView(R.id.switchAutoSkip)
        val switchNsfwFilter: SwitchMaterial =
            ViewBindings.findChildViewById(view, R.id.switchNsfwFilter) ?: missingView(R.id.switchNsfwFilter)
        val switchPreferredAudio: SwitchMaterial =
            ViewBindings.findChildViewById(view, R.id.switchPreferredAudio) ?: missingView(R.id.switchPreferredAudio)
        val switchReduceBuffering: SwitchMaterial =
            ViewBindings.findChildViewById(view, R.id.switchReduceBuffering) ?: missingView(R.id.switchReduceBuffering)
        val switchShowSkipAlways: SwitchMaterial =
            ViewBindings.findChildViewById(view, R.id.switchShowSkipAlways) ?: missingView(R.id.switchShowSkipAlways)
        val switchSkipFiller: SwitchMaterial =
            ViewBindings.findChildViewById(view, R.id.switchSkipFiller) ?: missingView(R.id.switchSkipFiller)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.topBar)
            ?: missingView(R.id.topBar)
        val tvWatchedThresholdValue: TextView =
            ViewBindings.findChildViewById(view, R.id.tvWatchedThresholdValue)
                ?: missingView(R.id.tvWatchedThresholdValue)
        ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle)
            ?: missingView(R.id.tvTitle)
        ViewBindings.findChildViewById<TextView>(view, R.id.tvWatchedThresholdLabel)
            ?: missingView(R.id.tvWatchedThresholdLabel)

        // The cast throws ClassCastException unless the layout's root is a ConstraintLayout.
        val root = view as ConstraintLayout
        // The arguments are positional after root, 22 views in total. Swapping two of the same
        // type would still compile but would wire the wrong view, so the order must match the
        // constructor's parameters.
        binding = TvSettingsBinding(
            root, btnAutoLinkTrackers, btnAutoSkip, btnBack, btnNsfwFilter, btnPreferredAudio,
            btnReduceBuffering, btnShowSkipAlways, btnSkipFiller, btnSubtitleConfig, btnTvDeepgramAction,
            btnTvLinkTrackers, btnWatchedThreshold, etTvDeepgramApiKey, seekBarWatchedThreshold,
            switchAutoLinkTrackers, switchAutoSkip, switchNsfwFilter, switchPreferredAudio,
            switchReduceBuffering, switchShowSkipAlways, switchSkipFiller, tvWatchedThresholdValue
        )
        // From here on binding is set, so the code below and updateDeepgramIcon can read it.
        setContentView(root)

        // Each switch is set from Prefs before its card gets a click listener, so the screen opens
        // showing the stored state.
        binding.switchShowSkipAlways.isChecked = Prefs.getShowSkipAlways()
        binding.btnShowSkipAlways.setOnClickListener(ToggleClickListener(this, 1))

        binding.switchAutoSkip.isChecked = Prefs.getAutoSkipIntro()
        binding.btnAutoSkip.setOnClickListener(MangaClickListener(this, 2))

        // The progress is set before the change listener is attached, so this first assignment
        // never reaches WatchedThresholdSeekListener. For example, a saved 75 gives progress 75
        // and the label "75%".
        val savedThreshold = Prefs.getWatchedThreshold()
        binding.seekBarWatchedThreshold.progress = savedThreshold
        binding.tvWatchedThresholdValue.text = "$savedThreshold%"
        binding.seekBarWatchedThreshold.setOnSeekBarChangeListener(WatchedThresholdSeekListener(this))

        // Reduce buffering
        binding.switchReduceBuffering.isChecked = Prefs.reduceBuffering
        binding.btnReduceBuffering.setOnClickListener(BufferingToggleClickListener(this, 2))

        // Preferred Audio
        binding.switchPreferredAudio.isChecked = Prefs.getPreferredAudio() == "DUB"
        binding.btnPreferredAudio.setOnClickListener(TabActionClickListener(this, 2))

        binding.switchSkipFiller.isChecked = Prefs.getSkipFillerEpisodes()
        // The switch is flipped first, then its new state is saved, as for the other cards.
        binding.btnSkipFiller.setOnClickListener {
            // The new value is read back from the switch after flipping, so two clicks restore the
            // original setting in both the switch and Prefs.
            binding.switchSkipFiller.isChecked = !binding.switchSkipFiller.isChecked
            Prefs.setSkipFillerEpisodes(binding.switchSkipFiller.isChecked)
        }

        binding.switchNsfwFilter.isChecked = Prefs.nsfwFilter
        binding.btnNsfwFilter.setOnClickListener(NsfwFilterClickListener(this, 2))

        // Subtitle Config
        binding.btnSubtitleConfig.setOnClickListener(PanelClickListener(this, 2))

        // Trackers
        binding.switchAutoLinkTrackers.isChecked = Prefs.getAutoLinkToTrackers()
        binding.btnAutoLinkTrackers.setOnClickListener(SettingsClickListener(this, 1))

        // This card has no switch to set first; its click goes straight to ActionClickListener.
        binding.btnTvLinkTrackers.setOnClickListener(ActionClickListener(this, 2))

        // Deepgram API Key
        binding.etTvDeepgramApiKey.setText(Prefs.getDeepgramApiKey())
        // Set initial Deepgram icon based on current key state
        updateDeepgramIcon(this)
        // The EditText is filled before the icon is updated, but the icon reflects the stored key
        // in Prefs, not whatever text is in the field.
        binding.btnTvDeepgramAction.setOnClickListener(ClickHandler(this, 4))

        // The back button gets a click dispatcher, and like the other controls it also gets a
        // focus highlight below.
        binding.btnBack.setOnClickListener(ViewClickDispatcher(this, 3))

        // Apply focus highlights to all interactive elements
        setFocusHighlight(binding.btnBack)
        // Every card with a click or key listener gets the same highlight, so the D-pad focus
        // shows on each one.
        setFocusHighlight(binding.btnShowSkipAlways)
        setFocusHighlight(binding.btnAutoSkip)
        setFocusHighlight(binding.btnWatchedThreshold)
        setFocusHighlight(binding.btnReduceBuffering)
        setFocusHighlight(binding.btnPreferredAudio)
        setFocusHighlight(binding.btnSkipFiller)
        setFocusHighlight(binding.btnNsfwFilter)
        setFocusHighlight(binding.btnSubtitleConfig)
        setFocusHighlight(binding.btnTvLinkTrackers)
        setFocusHighlight(binding.btnAutoLinkTrackers)
        // The key field and its action button are highlighted separately because each can take
        // focus on its own.
        setFocusHighlight(binding.etTvDeepgramApiKey)
        setFocusHighlight(binding.btnTvDeepgramAction)

        // The threshold card gets a key listener in addition to its focus highlight, while the
        // seek bar inside it keeps its own change listener from earlier in onCreate.
        binding.btnWatchedThreshold.setOnKeyListener(WatchedThresholdKeyListener(this))
    }
}
