/*
 * Loads subtitle appearance values from Prefs and shows them on seek bars, hex inputs, hue bars
 * and two font spinners, and draws a live preview of primary and secondary subtitle text. onCreate
 * must assign binding, register fontPickerLauncher and fill the fields from Prefs before
 * setupPrimaryControls and applyPreviewStyle run, because both read those fields. The primary
 * spinner fills customFonts from the custom_fonts directory, and the secondary spinner reuses that
 * list, so loadFontSpinner must run first. Spinner choices write font paths to Prefs and redraw
 * the preview, while the last entry opens a system file picker instead. For the secondary fields,
 * negative numbers or an empty string mean unset, and readers then fall back to fixed defaults or
 * to the primary values.
 */
package com.belvidor.akiyama.ui.activities.settings

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import app.binding.SubtitleSettingsBinding
import app.ui.callbacks.ReloadClickListener
import app.ui.handlers3.ColorSeekBarListener
import app.ui.handlers3.DelayEditorActionListener
import app.ui.handlers3.DelayFocusChangeListener
import app.ui.handlers3.FileNameComparator
import app.ui.handlers3.FontScaleSeekBarListener
import app.ui.handlers3.HexColorTextWatcher
import app.ui.handlers3.HueSeekBarListener
import app.ui.handlers3.LineSpacingSeekBarListener
import app.ui.handlers3.BackgroundAlphaSeekBarListener
import app.ui.handlers3.OpacitySeekBarListener
import app.ui.handlers3.OutlineWidthSeekBarListener
import app.ui.handlers3.ScaleSeekBarListener
import app.ui.handlers3.SecondaryHexColorTextWatcher
import app.ui.handlers3.SubtitleCallbackListener
import app.ui.handlers3.SubtitleDelayClickListener
import app.ui.handlers3.SubtitleLayoutRunnable
import app.ui.handlers3.SubtitleOrDownloadsClickListener
import app.ui.handlers3.ResetOrDeleteClickListener
import app.ui.listeners.OptionClickListener
import app.ui.preview.PreviewPostRunnable
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import java.io.File
import java.util.Locale

class SubtitleSettingsActivity : AppCompatActivity() {

    /**
     * The secondary spinner listener returns at once while this is true; the primary listener sets
     * it around its own setSelection call on the secondary spinner.
     */
    var ignoreSelection = false
    /**
     * Once true, primary font choices stop being copied to the secondary spinner; onCreate sets it
     * to true before any controls are built.
     */
    var secondaryFontTouched = false

    lateinit var binding: SubtitleSettingsBinding
    /**
     * A fraction that the size seek bar maps from the range 0.02..0.12 to 0..100; the default
     * 0.0533 gives ((0.0533-0.02)/0.10)*100 = 33.
     */
    var subtitleFontSize = 0.0533f
    lateinit var fontPickerLauncher: ActivityResultLauncher<Intent>
    var customFonts: List<File> = emptyList()

    var subtitleFontColor = "#FFFFFF"
    /**
     * An alpha value from 0 to 255, shown as a percentage; 128 gives 50%.
     */
    var subtitleBgOpacity = 0
    var subtitleBottomPadding = 0.08f
    var subtitleFontStyle = 0 // 0: Normal, 1: Serif, 2: Monospace
    var subtitleDelay = 0L // in milliseconds

    /**
     * A negative value or an empty string here means unset, and readers use a default or the
     * primary value instead.
     */
    var subtitleSecFontSize = -1f
    var subtitleSecFontColor = ""
    var subtitleSecBgOpacity = -1
    var subtitleSecBottomPadding = -1f
    var subtitleSecFontStyle = -1

    /**
     * Set just before each picker launch: false when the primary spinner opens it and true when
     * the secondary spinner does.
     */
    var isSecondaryFontPick = false
    /**
     * These four flags are set to true in onCreate once the values have been read from Prefs.
     */
    var fontSizeLoaded = false
    var bgOpacityLoaded = false
    var paddingLoaded = false
    var styleLoaded = false

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }


    /**
     * Accepts seconds with optional spaces, a comma decimal separator, a leading + and a trailing
     * s or S, and returns milliseconds truncated toward zero. For example "+1,5 s" becomes "1.5"
     * and then 1500, and "-0.25" gives -250. Empty input gives 0. Text that does not parse returns
     * the current subtitleDelay, so the stored delay stays as it was.
     */
    fun parseDelay(input: String): Long {
        val trimmed = input.replace(" ", "").replace(",", ".")
        if (trimmed.isEmpty()) return 0L
        return try {
            val normalized = if (trimmed.startsWith("+")) trimmed.removePrefix("+") else trimmed
            val value = normalized.removeSuffix("s").removeSuffix("S").toDoubleOrNull()
            if (value != null) (value * 1000).toLong() else subtitleDelay
        } catch (_: Exception) {
            subtitleDelay
        }
    }


    fun setupPrimaryControls() {
        // The same 0.02..0.12 mapping as the field uses; sizes outside that range are clamped, so
        // 0.15 shows 100%.
        val sizePercent = (((subtitleFontSize - 0.02f) / 0.10f) * 100f).toInt().coerceIn(0, 100)
        binding.fontSizeSeekBar.progress = sizePercent
        binding.fontSizeValue.text = "$sizePercent%"
        binding.fontSizeSeekBar.setOnSeekBarChangeListener(FontScaleSeekBarListener(this))

        val opacityPercent = (((subtitleBgOpacity / 255f) * 100f)).toInt().coerceIn(0, 100)
        binding.bgOpacitySeekBar.progress = opacityPercent
        binding.bgOpacityValue.text = "$opacityPercent%"
        binding.bgOpacitySeekBar.setOnSeekBarChangeListener(OpacitySeekBarListener(this))

        // Padding is already a fraction, so the percentage is the fraction times 100; 0.5 shows
        // 50%.
        val paddingPercent = (((subtitleBottomPadding / 1.0f) * 100f)).toInt().coerceIn(0, 100)
        binding.bottomPaddingSeekBar.progress = paddingPercent
        binding.bottomPaddingValue.text = "$paddingPercent%"
        binding.bottomPaddingSeekBar.setOnSeekBarChangeListener(OutlineWidthSeekBarListener(this))

        loadFontSpinner()

        binding.hexColorInput.setText(subtitleFontColor.replace("#", ""))
        binding.hexColorInput.addTextChangedListener(HexColorTextWatcher(this))

        // 361 fully saturated colours, one for each hue degree from 0 to 360, drawn as a
        // left-to-right gradient so the bar covers the whole hue circle.
        val hueColors = IntArray(361) { i -> Color.HSVToColor(floatArrayOf(i.toFloat(), 1f, 1f)) }
        binding.hueBar.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hueColors)
            .apply { cornerRadius = resources.displayMetrics.density * 12f }
        var hue = 0f
        val hsv = FloatArray(3)
        // If the colour does not parse, hue stays 0. White also gives hue 0, so the default colour
        // places the bar at the start.
        try {
            Color.colorToHSV(Color.parseColor(subtitleFontColor), hsv); hue = hsv[0]
        } catch (_: Exception) {
        }
        binding.hueBar.progress = hue.toInt()
        binding.hueBar.setOnSeekBarChangeListener(ColorSeekBarListener(this))

        // Secondary subtitle controls
        val secFontSize = if (subtitleSecFontSize >= 0) subtitleSecFontSize else subtitleFontSize * 0.65f
        // onCreate already replaces a negative secondary size with 0.0346, so the 0.65 fallback
        // only applies if the field is later set negative. 0.0346 maps to ((0.0346-0.02)/0.10)*100
        // = 14.
        val secSizePercent = (((secFontSize - 0.02f) / 0.10f) * 100f).toInt().coerceIn(0, 100)
        // The secondary size, opacity and padding are shown on lineSpacingSeekBar,
        // backgroundAlphaSeekBar and scaleSeekBar, in that order.
        binding.lineSpacingSeekBar.progress = secSizePercent
        binding.lineSpacingValue.text = "$secSizePercent%"
        binding.lineSpacingSeekBar.setOnSeekBarChangeListener(LineSpacingSeekBarListener(this))

        // The fallback alpha of 51 shows as 20%.
        val secOpacity = if (subtitleSecBgOpacity >= 0) subtitleSecBgOpacity else 51
        val secOpacityPercent = (((secOpacity / 255f) * 100f)).toInt().coerceIn(0, 100)
        binding.backgroundAlphaSeekBar.progress = secOpacityPercent
        binding.backgroundAlphaValue.text = "$secOpacityPercent%"
        binding.backgroundAlphaSeekBar.setOnSeekBarChangeListener(BackgroundAlphaSeekBarListener(this))

        val secPadding = if (subtitleSecBottomPadding >= 0) subtitleSecBottomPadding else 0.80f
        val secPaddingPercent = (((secPadding / 1.0f) * 100f)).toInt().coerceIn(0, 100)
        binding.scaleSeekBar.progress = secPaddingPercent
        binding.scaleValue.text = "$secPaddingPercent%"
        binding.scaleSeekBar.setOnSeekBarChangeListener(ScaleSeekBarListener(this))

        loadSecondaryFontSpinner()

        // An empty secondary colour copies the primary colour into the secondary hex input.
        val secColor = if (subtitleSecFontColor.isNotEmpty()) subtitleSecFontColor else subtitleFontColor
        binding.secondaryHexInput.setText(secColor.replace("#", ""))
        binding.secondaryHexInput.addTextChangedListener(SecondaryHexColorTextWatcher(this))

        binding.secondaryHueBar.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, hueColors)
            .apply { cornerRadius = resources.displayMetrics.density * 12f }
        var secHue = 0f
        try {
            Color.colorToHSV(Color.parseColor(secColor), hsv); secHue = hsv[0]
        } catch (_: Exception) {
        }
        binding.secondaryHueBar.progress = secHue.toInt()
        binding.secondaryHueBar.setOnSeekBarChangeListener(HueSeekBarListener(this))

        // Shows the loaded delay before the delay button and input listeners are attached.
        updateDelayText()
        binding.reloadButton.setOnClickListener(ReloadClickListener(this, 1))
        binding.delayButton.setOnClickListener(SubtitleDelayClickListener(this, INITIAL_INDEX))
        binding.delayInput.setOnEditorActionListener(DelayEditorActionListener(this))
        binding.delayInput.setOnFocusChangeListener(DelayFocusChangeListener(this))
    }

    /**
     * Whole seconds are printed without decimals and other values with their decimal part: 1500
     * becomes "+1.5s", -2000 becomes "-2s" (the minus comes from the division) and 0 becomes "0s".
     */
    fun updateDelayText() {
        val d = subtitleDelay
        val prefix = if (d > 0) "+" else ""
        val absSeconds = d / 1000.0
        val text = if (d % 1000L == 0L) "$prefix${absSeconds.toInt()}s" else "$prefix${absSeconds}s"
        binding.delayInput.setText(text)
    }

    /**
     * Positions 0..5 are the six built-in fonts, custom files start at position 6, and the final
     * entry opens the picker. With two custom fonts there are 9 items: positions 6 and 7 are the
     * custom fonts and 8 is the picker entry.
     */
    fun loadFontSpinner() {
        val builtinFonts = listOf("Normal", "Serif", "Monospace", "Hannah Claira", "Super Wonder", "Teacher Jordan")
        val fontDir = File(filesDir, "custom_fonts")
        if (!fontDir.exists()) fontDir.mkdirs()

        // listFiles can return null, which gives an empty list. The extension check ignores case.
        // The sorted order sets the custom indexes that both spinners and applyPreviewStyle reach
        // through position - 6.
        val fontFiles = fontDir.listFiles()?.filter {
            it.extension.lowercase(Locale.ROOT) in listOf("ttf", "otf")
        }?.sortedWith(FileNameComparator()) ?: emptyList()
        customFonts = fontFiles

        val customOptions = fontFiles.map { formatFontName(it.name) }
        val items = builtinFonts + customOptions + listOf("+ " + getString(R.string.add_font))

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.fontSpinner.adapter = adapter

        // A stored style at or past the picker entry, for example 7 when only one custom font is
        // left (8 items, 7 >= 7), falls back to Normal and clears the stored custom path.
        if (subtitleFontStyle >= items.size - 1) {
            subtitleFontStyle = 0
            Prefs.setCustomSubtitleFontPath(null)
        }
        binding.fontSpinner.setSelection(subtitleFontStyle)

        binding.fontSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Opening the picker leaves subtitleFontStyle unchanged and writes nothing to
                // Prefs.
                if (position == items.size - 1) {
                    // Last item opens the font picker
                    isSecondaryFontPick = false
                    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        type = "*/*"
                        putExtra(
                            Intent.EXTRA_MIME_TYPES,
                            arrayOf("font/ttf", "font/otf", "application/x-font-ttf", "application/x-font-otf")
                        )
                    }
                    fontPickerLauncher.launch(Intent.createChooser(intent, "Select Font"))
                } else {
                    subtitleFontStyle = position
                    
                    // Indexes from 6 upward map into customFonts. An index out of range is
                    // swallowed, and the stored path stays as it was.
                    if (position >= 6) {
                        try {
                            val customFile = customFonts[position - 6]
                            Prefs.setCustomSubtitleFontPath(customFile.absolutePath)
                        } catch (_: Exception) {}
                    } else {
                        Prefs.setCustomSubtitleFontPath(null)
                    }

                    // Copies the primary choice to the secondary spinner only until the user has
                    // touched it, with ignoreSelection set so the secondary listener does nothing.
                    if (!secondaryFontTouched) {
                        ignoreSelection = true
                        binding.secondaryFontSpinner.setSelection(position)
                        ignoreSelection = false
                    }
                    applyPreviewStyle()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    companion object {
        const val INITIAL_INDEX: Int = 0

        /**
         * Removes the last extension, turns underscores and hyphens into spaces and capitalises
         * each word: "my_cool-font.ttf" becomes "My Cool Font". A name without a dot is kept
         * whole. Repeated separators leave empty words in place, so "a__b" becomes "A  B".
         */
        fun formatFontName(fileName: String): String {
            val nameWithoutExt = fileName.substringBeforeLast(".")
            val spaced = nameWithoutExt.replace("_", " ").replace("-", " ")
            return spaced.split(" ").joinToString(" ") { word ->
                if (word.isNotEmpty()) {
                    word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
                } else {
                    word
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SubtitleSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must be registered here, before the activity starts, as registerForActivityResult
        // requires; both spinners launch the picker through it.
        fontPickerLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            SubtitleCallbackListener(this, INITIAL_INDEX)
        )

        binding.optionsButton.setOnClickListener(OptionClickListener(this, 1))

        // Every field is filled before setupPrimaryControls, which reads them to place the
        // controls.
        subtitleFontSize = Prefs.getSubtitleFontSize()
        subtitleFontColor = Prefs.getSubtitleFontColor()
        subtitleBgOpacity = Prefs.getSubtitleBgOpacity()
        subtitleBottomPadding = Prefs.getSubtitleBottomPadding()
        subtitleFontStyle = Prefs.getSubtitleFontStyle()
        subtitleDelay = Prefs.getSubtitleDelay()

        // 0.0346 is about 0.65 times the default primary size of 0.0533. From here on the
        // secondary fields hold real values instead of unset markers.
        subtitleSecFontSize = Prefs.getSubtitleSecFontSize().let { if (it >= 0f) it else 0.0346f } // Default font size * 0.65f
        subtitleSecFontColor = Prefs.getSubtitleSecFontColor().let { if (it.isNotEmpty()) it else "#FFFFFF" }
        subtitleSecBgOpacity = Prefs.getSubtitleSecBgOpacity().let { if (it >= 0) it else 51 }
        subtitleSecBottomPadding = Prefs.getSubtitleSecBottomPadding().let { if (it >= 0) it else 0.80f }
        subtitleSecFontStyle = Prefs.getSubtitleSecFontStyle().let { if (it >= 0) it else 0 }

        fontSizeLoaded = true
        bgOpacityLoaded = true
        paddingLoaded = true
        styleLoaded = true
        // With this set to true, primary spinner selections, including the spinner's own first
        // selection callback, never copy over to the secondary spinner.
        secondaryFontTouched = true

        setupPrimaryControls()
        applyPreviewStyle()

        binding.subtitlesCard.setOnClickListener(
            SubtitleOrDownloadsClickListener(
                this,
                INITIAL_INDEX
            )
        )

        binding.resetCard.setOnClickListener(ResetOrDeleteClickListener(this, INITIAL_INDEX))
    }

    fun applyPreviewStyle() {
        try {
            // The text and the card both take the parsed colour. If the colour does not parse,
            // both keep their previous colours.
            val color = Color.parseColor(subtitleFontColor)
            binding.primaryPreviewText.setTextColor(color)
            binding.primaryPreviewCard.setCardBackgroundColor(color)
        } catch (_: Exception) {
        }
        // The fraction times 375 becomes the text size in sp; 0.0533 gives about 20sp.
        binding.primaryPreviewText.textSize = subtitleFontSize * 375f

        // Styles 0..5 use bundled fonts and negative styles use the first one. Style 6 or higher
        // loads customFonts[style-6] from disk, and a missing file or a bad index gives
        // DEFAULT_BOLD.
        binding.primaryPreviewText.typeface = when (subtitleFontStyle) {
            0 -> ResourcesCompat.getFont(this, R.font.archivo_black)
            1 -> ResourcesCompat.getFont(this, R.font.anton)
            2 -> ResourcesCompat.getFont(this, R.font.azeret_mono)
            3 -> ResourcesCompat.getFont(this, R.font.hannah_claira)
            4 -> ResourcesCompat.getFont(this, R.font.super_wonder)
            5 -> ResourcesCompat.getFont(this, R.font.teacher_jordan)
            in Int.MIN_VALUE..-1 -> ResourcesCompat.getFont(this, R.font.archivo_black)
            else -> {
                try {
                    val customFontFile = customFonts[subtitleFontStyle - 6]
                    if (customFontFile.exists()) {
                        Typeface.createFromFile(customFontFile)
                    } else {
                        Typeface.DEFAULT_BOLD
                    }
                } catch (_: Exception) {
                    Typeface.DEFAULT_BOLD
                }
            }
        }
        // The background is black with the stored alpha, so opacity 0 gives a fully transparent
        // background.
        binding.primaryPreviewText.setBackgroundColor(ColorUtils.setAlphaComponent(0xFF000000.toInt(), subtitleBgOpacity))

        binding.previewContainer.post(PreviewPostRunnable(this, 1))

        // The secondary preview takes its colour, size, style and alpha from the secondary fields
        // and falls back to the primary values where they are unset.
        val secColor = if (subtitleSecFontColor.isNotEmpty()) subtitleSecFontColor else subtitleFontColor
        try {
            val color = Color.parseColor(secColor)
            binding.secondaryPreviewText.setTextColor(color)
            binding.secondaryPreviewCard.setCardBackgroundColor(color)
        } catch (_: Exception) {
        }
        val fontSize = if (subtitleSecFontSize >= 0) subtitleSecFontSize else subtitleFontSize * 0.65f
        binding.secondaryPreviewText.textSize = fontSize * 375f

        val secStyle = if (subtitleSecFontStyle >= 0) subtitleSecFontStyle else subtitleFontStyle
        binding.secondaryPreviewText.typeface = when (secStyle) {
            0 -> ResourcesCompat.getFont(this, R.font.archivo_black)
            1 -> ResourcesCompat.getFont(this, R.font.anton)
            2 -> ResourcesCompat.getFont(this, R.font.azeret_mono)
            3 -> ResourcesCompat.getFont(this, R.font.hannah_claira)
            4 -> ResourcesCompat.getFont(this, R.font.super_wonder)
            5 -> ResourcesCompat.getFont(this, R.font.teacher_jordan)
            in Int.MIN_VALUE..-1 -> ResourcesCompat.getFont(this, R.font.archivo_black)
            else -> {
                try {
                    // Own custom font first, then the stored secondary path, then the primary path
                    val path = if (subtitleSecFontStyle >= 6) {
                        try {
                            customFonts[subtitleSecFontStyle - 6].absolutePath
                        } catch (_: Exception) {
                            Prefs.getCustomSubtitleSecFontPath()
                        }
                    } else {
                        Prefs.getCustomSubtitleSecFontPath()
                    } ?: Prefs.getCustomSubtitleFontPath()
                    
                    if (path != null) {
                        val f = File(path)
                        if (f.exists()) Typeface.createFromFile(f) else Typeface.DEFAULT_BOLD
                    } else Typeface.DEFAULT_BOLD
                } catch (_: Exception) {
                    Typeface.DEFAULT_BOLD
                }
            }
        }
        // Unset secondary opacity uses alpha 51, about 20%.
        binding.secondaryPreviewText.setBackgroundColor(ColorUtils.setAlphaComponent(0xFF000000.toInt(), if (subtitleSecBgOpacity >= 0) subtitleSecBgOpacity else 51))

        binding.previewContainer.post(SubtitleLayoutRunnable(this, INITIAL_INDEX))
    }

    /**
     * Reuses customFonts from loadFontSpinner without scanning the directory again, so the
     * positions in both spinners match only if that method ran first.
     */
    fun loadSecondaryFontSpinner() {
        val builtinFonts = listOf("Normal", "Serif", "Monospace", "Hannah Claira", "Super Wonder", "Teacher Jordan")
        val customOptions = customFonts.map { formatFontName(it.name) }
        val items = builtinFonts + customOptions + listOf("+ " + getString(R.string.add_font))

        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.secondaryFontSpinner.adapter = adapter

        val secStyle = if (subtitleSecFontStyle >= 0) subtitleSecFontStyle else subtitleFontStyle
        // A style past the custom fonts is reset to -1, meaning follow the primary, and the stored
        // secondary path is cleared. The spinner then shows the primary position, or 0 if that is
        // out of range too.
        if (secStyle >= items.size - 1) {
            subtitleSecFontStyle = -1
            Prefs.setCustomSubtitleSecFontPath(null)
            val fallbackPos = if (subtitleFontStyle >= items.size - 1) 0 else subtitleFontStyle
            binding.secondaryFontSpinner.setSelection(fallbackPos)
        } else {
            binding.secondaryFontSpinner.setSelection(secStyle)
        }

        binding.secondaryFontSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Ignores selections made in code by the primary listener; any other selection
                // marks the secondary font as chosen by the user.
                if (ignoreSelection) return
                secondaryFontTouched = true
                if (position == items.size - 1) {
                    isSecondaryFontPick = true
                    val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        type = "*/*"
                        putExtra(
                            Intent.EXTRA_MIME_TYPES,
                            arrayOf("font/ttf", "font/otf", "application/x-font-ttf", "application/x-font-otf")
                        )
                    }
                    fontPickerLauncher.launch(Intent.createChooser(intent, "Select Font"))
                } else {
                    // Stores the explicit secondary position. From 6 upward it saves that custom
                    // file's path, and otherwise it clears the stored secondary path.
                    subtitleSecFontStyle = position
                    if (position >= 6) {
                        try {
                            val customFile = customFonts[position - 6]
                            Prefs.setCustomSubtitleSecFontPath(customFile.absolutePath)
                        } catch (_: Exception) {}
                    } else {
                        Prefs.setCustomSubtitleSecFontPath(null)
                    }
                    applyPreviewStyle()
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }
}
