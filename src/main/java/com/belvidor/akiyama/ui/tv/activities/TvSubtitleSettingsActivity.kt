/*
 * Edits subtitle styling on TV with a live preview. onCreate loads every value from Prefs into the
 * fields below and works out from the second subtitle's sentinel values which of its values were
 * already chosen. It then attaches seek, key, text and spinner listeners, which write those fields
 * and call applyPreviewStyle, fills the controls and draws the preview. Each of the second
 * subtitle's values follows the first one's until it is set.
 */
package com.belvidor.akiyama.ui.tv.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import app.binding.PlayerSettingsBinding
import app.core.SubtitleFontPicker
import app.tv.ui.FocusScaleListener
import app.tv.ui.FontSpinnerListener
import app.tv.ui.HexColorTextWatcher
import app.tv.ui.HexColorTextWatcher2
import app.tv.ui.HueSeekBarListener
import app.tv.ui.HueSeekListener
import app.tv.ui.MultiKeyListener
import app.tv.ui.SeekBarKeyListener
import app.tv.ui.SubtitleAlphaSeekListener
import app.tv.ui.SubtitleAngleKeyListener
import app.tv.ui.SubtitleOffsetKeyListener
import app.tv.ui.SubtitleScaleSeekListener
import app.tv.ui.SubtitleSeekKeyListener
import app.tv.ui.SubtitleSettingsListener
import app.tv.ui.SubtitleSizeKeyListener
import app.tv.ui.SubtitleStrengthSeekListener
import app.ui.handlers.SubmitClickListener
import app.ui.listeners.MultiActionClickListener
import app.ui.listeners.PlayerResetClickListener
import app.ui.listeners.SettingsClickListener
import app.ui.listeners.SettingsClickListener2
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.settings.SubtitleSettingsActivity
import ui.callbacks.DeferredRunnable
import java.io.File
import java.util.Locale

/**
 * Subtitle look on TV: size, colour, background, position and font of the first and the second
 * subtitle, and the delay, with a live preview. Nothing is stored until the save button.
 */
class TvSubtitleSettingsActivity : AppCompatActivity() {

    lateinit var binding: PlayerSettingsBinding
    /**
     * Registered in onCreate; SubtitleFontPicker receives the chosen file.
     */
    lateinit var fontPickerLauncher: ActivityResultLauncher<Intent>
    /**
     * Custom fonts in spinner order, refreshed by fontNames, so spinner index 6 is
     * customFontFiles[0].
     */
    var customFontFiles: List<File> = emptyList()

    /**
     * Defaults only: onCreate replaces every one of them from Prefs. fontSize is a fraction used
     * by the size seek bar and the preview.
     */
    var fontSize = 0.0533f
    var fontColor = "#FFFFFF"
    var bgOpacity = 0
    var bottomPadding = 0.08f
    var fontStyle = 0
    var delay = 0L

    /**
     * Negative numbers and the empty colour mean "not set": the second subtitle then uses the
     * first one's value, with its size at 0.65 of the first.
     */
    var secFontSize = -1f
    var secFontColor = ""
    var secBgOpacity = -1
    var secBottomPadding = -1f
    var secFontStyle = -1

    // Set once the second subtitle's own value was chosen; until then it follows the first
    var colorLoaded = false
    var bgOpacityLoaded = false
    var bottomPaddingLoaded = false
    var fontStyleLoaded = false
    var delayLoaded = false

    // Guards while one control writes another: second colour, first colour, second font
    var fontSizeLoaded = false
    var initialized = false
    var secLoaded = false

    // The font picker was opened from the second font spinner
    var fontColorLoaded = false

    /**
     * Wraps the context with LocaleHelper before resources are resolved, so strings such as the
     * add-font label follow the app's language.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerSettingsBinding.bind(layoutInflater.inflate(R.layout.activity_tv_subtitle_settings, null))
        setContentView(binding.root)
        // Registration must happen before the activity is started, which onCreate satisfies.
        fontPickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            SubtitleFontPicker(this)
        )

        fontSize = Prefs.getSubtitleFontSize()
        fontColor = Prefs.getSubtitleFontColor()
        bgOpacity = Prefs.getSubtitleBgOpacity()
        bottomPadding = Prefs.getSubtitleBottomPadding()
        fontStyle = Prefs.getSubtitleFontStyle()
        delay = Prefs.getSubtitleDelay()
        secFontSize = Prefs.getSubtitleSecFontSize()
        secFontColor = Prefs.getSubtitleSecFontColor()
        secBgOpacity = Prefs.getSubtitleSecBgOpacity()
        secBottomPadding = Prefs.getSubtitleSecBottomPadding()
        secFontStyle = Prefs.getSubtitleSecFontStyle()
        // Each flag follows from its sentinel value: secFontSize -1 leaves colorLoaded false, and
        // secBgOpacity 0 sets bottomPaddingLoaded true.
        colorLoaded = secFontSize >= 0f
        bgOpacityLoaded = secFontColor.isNotEmpty()
        bottomPaddingLoaded = secBgOpacity >= 0
        fontStyleLoaded = secBottomPadding >= 0f
        delayLoaded = secFontStyle >= 0

        // bindSubtitleControls sets the value each control carries: brightnessSeek and speedSeek
        // the two sizes, urlInput and searchInput the two colours, progressSeek and bassSeek the
        // two backgrounds, fadeSeek and balanceSeek the two positions.
        binding.brightnessSeek.setOnSeekBarChangeListener(SubtitleScaleSeekListener(this))
        binding.brightnessSeek.setOnKeyListener(SubtitleSizeKeyListener(this))
        binding.speedSeek.setOnSeekBarChangeListener(SecondSeekListener(this, 0))
        binding.speedSeek.setOnKeyListener(MultiKeyListener(this, 0))
        binding.trebleSeek.setOnSeekBarChangeListener(HueSeekListener(this))
        binding.trebleSeek.setOnKeyListener(SubtitleSeekKeyListener(this))
        binding.urlInput.addTextChangedListener(HexColorTextWatcher(this))
        binding.volumeSeek.setOnSeekBarChangeListener(HueSeekBarListener(this))
        binding.volumeSeek.setOnKeyListener(SubtitleAngleKeyListener(this))
        binding.searchInput.addTextChangedListener(HexColorTextWatcher2(this))
        binding.progressSeek.setOnSeekBarChangeListener(SubtitleAlphaSeekListener(this))
        binding.progressSeek.setOnKeyListener(SubtitleOffsetKeyListener(this))
        binding.fadeSeek.setOnSeekBarChangeListener(SubtitleStrengthSeekListener(this))
        binding.fadeSeek.setOnKeyListener(SeekBarKeyListener(this))
        binding.bassSeek.setOnSeekBarChangeListener(SecondSeekListener(this, 1))
        binding.balanceSeek.setOnSeekBarChangeListener(SecondSeekListener(this, 2))

        binding.previousButton.setOnClickListener(SettingsClickListener(this, 3))
        binding.nextButton.setOnClickListener(PlayerResetClickListener(this, 2))
        binding.speedButton.setOnClickListener(MultiActionClickListener(this, 2))
        binding.captionsButton.setOnClickListener(SubmitClickListener(this, 1))
        binding.settingsCard.setOnClickListener(SettingsClickListener2(this, 2))
        // Every control, the spinners and the card included, gets the focus listener.
        for (view in listOf(binding.brightnessSeek, binding.speedSeek, binding.trebleSeek, binding.volumeSeek,
                binding.progressSeek, binding.fadeSeek, binding.bassSeek, binding.balanceSeek,
                binding.languageSpinner, binding.qualitySpinner, binding.settingsCard)) {
            view.onFocusChangeListener = FocusScaleListener(this)
        }

        // Controls first, then the preview from the same fields, then focus on the first size bar.
        bindSubtitleControls()
        applyPreviewStyle()
        binding.brightnessSeek.requestFocus()
    }

    /** Puts the current values into the controls, the font spinners and the delay text. */
    fun bindSubtitleControls() {
        // The size range 0.02–0.12 maps to 0–100: 0.0533 gives (0.0333 / 0.10) × 100 = 33.
        binding.brightnessSeek.progress = (((fontSize - 0.02f) / 0.10f) * 100f).toInt().coerceIn(0, 100)
        // An unset second size shows as 0.65 × the first: 0.0533 × 0.65 ≈ 0.0346, which gives
        // progress 14.
        val secSize = if (secFontSize >= 0f) secFontSize else fontSize * 0.65f
        binding.speedSeek.progress = (((secSize - 0.02f) / 0.10f) * 100f).toInt().coerceIn(0, 100)
        // The same label that SecondSeekListener kind 0 updates.
        binding.labelBrightness.text = "${binding.speedSeek.progress}%"
        // The edit fields hold the hex value without the '#'.
        binding.urlInput.setText(fontColor.removePrefix("#"))
        binding.searchInput.setText((if (secFontColor.isNotEmpty()) secFontColor else fontColor).removePrefix("#"))
        // Opacity 0–255 is shown as a percent: 128 gives 50.
        binding.progressSeek.progress = ((bgOpacity / 255f) * 100f).toInt().coerceIn(0, 100)
        binding.fadeSeek.progress = (bottomPadding * 100f).toInt().coerceIn(0, 100)
        binding.bassSeek.progress = (((if (secBgOpacity >= 0) secBgOpacity else bgOpacity) / 255f) * 100f).toInt().coerceIn(0, 100)
        binding.balanceSeek.progress = ((if (secBottomPadding >= 0f) secBottomPadding else bottomPadding) * 100f).toInt().coerceIn(0, 100)
        // Both spinners rebuild their lists, so a font added since the last call appears in each.
        populateFontSpinner()
        populateSecFontSpinner()
        updateDelayText()
    }

    /** Six built-in fonts, the files in custom_fonts, then "add font" last. */
    private fun fontNames(): ArrayList<String> {
        // Created if missing. listFiles returns null on failure, which yields no custom fonts.
        // Only .ttf and .otf files, in either letter case, are kept, sorted by name so their
        // positions stay stable.
        val fontDir = File(filesDir, "custom_fonts")
        if (!fontDir.exists()) fontDir.mkdirs()
        customFontFiles = fontDir.listFiles()?.filter {
            it.extension.lowercase(Locale.ROOT) in listOf("ttf", "otf")
        }?.sortedBy { it.name } ?: emptyList()
        // Positions 0–5 match the built-in cases of typefaceOf.
        val names = arrayListOf("Normal", "Serif", "Monospace", "Hannah Claira", "Super Wonder", "Teacher Jordan")
        names.addAll(customFontFiles.map { SubtitleSettingsActivity.formatFontName(it.name) })
        // Always the last item; the index checks in both populate methods rely on that.
        names.add("+ " + getString(R.string.add_font))
        return names
    }

    fun populateFontSpinner() {
        val names = fontNames()
        binding.languageSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names)
        // A style at or past the add-font position, such as a removed custom file, falls back to
        // 0. With no custom fonts the list has 7 items, so style 6 is reset.
        if (fontStyle >= names.size - 1) {
            fontStyle = 0
            Prefs.setCustomSubtitleFontPath(null)
        }
        binding.languageSpinner.setSelection(fontStyle)
        binding.languageSpinner.onItemSelectedListener = FontSpinnerListener(this, names)
    }

    fun populateSecFontSpinner() {
        val names = fontNames()
        binding.qualitySpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names)
        // Same check, but the fallback is -1, so the second font follows the first one again.
        if (secFontStyle >= names.size - 1) {
            secFontStyle = -1
            Prefs.setCustomSubtitleSecFontPath(null)
        }
        // The previous call's listener is still attached during setSelection, so the flag is
        // raised around that call.
        secLoaded = true
        binding.qualitySpinner.setSelection(if (secFontStyle >= 0) secFontStyle else fontStyle)
        secLoaded = false
        binding.qualitySpinner.onItemSelectedListener = SubtitleSettingsListener(this, names)
    }

    /**
     * Style 0 and negative styles take the else branch. Styles 6 and above load the custom file at
     * path, or the default bold face when the file is missing.
     */
    private fun typefaceOf(style: Int, path: String?): Typeface? = when (style) {
        1 -> ResourcesCompat.getFont(this, R.font.anton)
        2 -> ResourcesCompat.getFont(this, R.font.azeret_mono)
        3 -> ResourcesCompat.getFont(this, R.font.hannah_claira)
        4 -> ResourcesCompat.getFont(this, R.font.super_wonder)
        5 -> ResourcesCompat.getFont(this, R.font.teacher_jordan)
        in 6..Int.MAX_VALUE -> {
            val file = path?.let { File(it) }
            if (file != null && file.exists()) Typeface.createFromFile(file) else Typeface.DEFAULT_BOLD
        }
        else -> ResourcesCompat.getFont(this, R.font.archivo_black)
    }

    /** Shows the first subtitle (infoText3) and the second one (infoText4) as they will play. */
    fun applyPreviewStyle() {
        // parseColor throws on partial hex typed so far; the preview then keeps its last colour.
        try {
            binding.infoText3.setTextColor(Color.parseColor(fontColor))
        } catch (_: Exception) {
        }
        // The fraction times 375, in sp: 0.0533 gives about 20.
        binding.infoText3.textSize = fontSize * 375f
        binding.infoText3.typeface = typefaceOf(fontStyle, Prefs.getCustomSubtitleFontPath())
        binding.infoText3.setBackgroundColor(Color.argb(bgOpacity, 0, 0, 0))

        try {
            binding.infoText4.setTextColor(Color.parseColor(if (secFontColor.isNotEmpty()) secFontColor else fontColor))
        } catch (_: Exception) {
        }
        binding.infoText4.textSize = (if (secFontSize >= 0f) secFontSize else fontSize * 0.65f) * 375f
        // The second font and its path fall back to the first subtitle's when unset.
        binding.infoText4.typeface = typefaceOf(
            if (secFontStyle >= 0) secFontStyle else fontStyle,
            Prefs.getCustomSubtitleSecFontPath() ?: Prefs.getCustomSubtitleFontPath()
        )
        // The opacity becomes the alpha of a black background.
        binding.infoText4.setBackgroundColor(Color.argb(if (secBgOpacity >= 0) secBgOpacity else bgOpacity, 0, 0, 0))

        binding.previewFrame.post(DeferredRunnable(this, 1))
    }

    /** Whole seconds print without a decimal part: 1500 gives "+1.5s", -2000 gives "-2s". */
    fun updateDelayText() {
        // Only positive delays get a '+'; negative ones print their own minus sign, and zero
        // prints "0s".
        val prefix = if (delay > 0) "+" else ""
        val seconds = delay / 1000.0
        // 250 ms fails the whole-second test and prints "+0.25s".
        val text = if (delay % 1000L == 0L) "$prefix${seconds.toInt()}s" else "$prefix${seconds}s"
        binding.titleInput.setText(text)
    }

    /** "+1,5s" gives 1500; empty input gives 0 and unparseable input keeps the current delay. */
    fun parseDelayToMillis(input: String): Long {
        // Spaces are dropped and a comma becomes the decimal point, so "- 0,25 s" becomes "-0.25s"
        // and ends up as -250.
        val trimmed = input.replace(" ", "").replace(",", ".")
        if (trimmed.isEmpty()) return 0L
        val value = trimmed.removePrefix("+").removeSuffix("s").removeSuffix("S").toDoubleOrNull()
        // toLong truncates toward zero: 1.0005 s gives 1000 ms.
        return if (value != null) (value * 1000).toLong() else delay
    }

    /**
     * The second subtitle's size (kind 0), background (1) and position (2): each sets its own
     * value and marks it as chosen.
     */
    class SecondSeekListener(private val activity: TvSubtitleSettingsActivity, private val kind: Int) :
        SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Programmatic updates on an unfocused bar, such as those from bindSubtitleControls,
            // are ignored so that they do not mark a value as chosen.
            if (!fromUser && seekBar?.hasFocus() != true) return
            when (kind) {
                0 -> {
                    // Inverse of the mapping in bindSubtitleControls: progress 33 gives 0.02 +
                    // 0.033 = 0.053.
                    activity.secFontSize = 0.02f + (progress / 100f) * 0.1f
                    activity.colorLoaded = true
                    activity.binding.labelBrightness.text = "$progress%"
                }
                1 -> {
                    // Percent to 0–255, truncated: 50 gives 127.
                    activity.secBgOpacity = (0xFF * (progress / 100f)).toInt()
                    activity.bottomPaddingLoaded = true
                    activity.binding.labelVolume.text = "$progress%"
                }
                else -> {
                    // Position as a fraction: 8 gives 0.08.
                    activity.secBottomPadding = progress / 100f
                    activity.fontStyleLoaded = true
                    activity.binding.labelSpeed.text = "$progress%"
                }
            }
            // The preview refreshes on every accepted change.
            activity.applyPreviewStyle()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }
}
