/*
 * Shows the settings screen and builds and restores backups of local library data. Each control is
 * loaded from Prefs, and its changes go to a separate listener object. buildBackupJson gathers
 * favorites, watched history from shared preferences, continue-watching progress, filler lists and
 * a PrefsDto into a BackupData serialized with the activity's gson. restoreBackup writes a
 * BackupData back in a fixed order. Both report through onProgress, which updateProgressDialog can
 * show, and stop when isCancelled returns true; they reach the Hilt-injected repositories through
 * the activity passed in, so that activity must already be injected.
 */
package com.belvidor.akiyama.ui.activities.settings

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SettingsActivityBinding
import buttons.ButtonClickListener
import com.belvidor.akiyama.R
import ui.callbacks.CallbackRouter
import com.belvidor.akiyama.data.backup.BackupData
import com.belvidor.akiyama.data.backup.PrefsDto
import com.belvidor.akiyama.data.repositories.FavoritesRepository
import com.belvidor.akiyama.data.repositories.FillerRepository
import com.belvidor.akiyama.data.repositories.WatchedRepository
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.WatchProgressManager
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import manager.AppComponents
import app.activity.contracts.CreateDocumentContract
import app.activity.contracts.OpenDocumentContract
import dagger.hilt.android.AndroidEntryPoint
import downloader.DownloaderConfig
import handlers.AutoLinkListener
import handlers.AutoSkipIntroListener
import app.ui.handlers3.BackupUriListener
import app.ui.handlers3.LocalizedActivity
import handlers.NsfwFilterListener
import handlers.ReduceBufferingListener
import handlers.ShowSkipAlwaysListener
import handlers.SkipFillerListener
import app.ui.handlers3.ThresholdSeekBarListener
import app.ui.handlers3.ToggleCheckListener
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import listeners.ActionClickListener
import app.ui.listeners.ItemClickListener2
import app.ui.listeners.SettingsClickListener2
import app.tasks.ActionClickListener2
import androidx.viewbinding.ViewBindings
import android.view.View

@AndroidEntryPoint
class SettingsActivity : LocalizedActivity() {
    @Inject
    lateinit var favoritesRepository: FavoritesRepository
    @Inject
    lateinit var fillerRepository: FillerRepository
    @Inject
    lateinit var watchedRepository: WatchedRepository

    /**
     * Pretty printing makes the exported backup JSON indented and readable rather than a single
     * line.
     */
    val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    /**
     * Assigned only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SettingsActivityBinding

    var hasChanges: Boolean = false

    /**
     * The helpers here take the activity as a parameter instead of using this, so they can be
     * called from listener and task classes that only hold a reference to it.
     */
    companion object {

        /**
         * Función auxiliar para recopilar todos los datos locales y generar un JSON ordenado.
         */
        suspend fun buildBackupJson(
            activity: SettingsActivity,
            onProgress: suspend (current: Int, total: Int, title: String) -> Unit,
            isCancelled: () -> Boolean
        ): String? {
            // 1. Colección de Favoritos (excluyendo AniList y MAL)
            val favorites = activity.favoritesRepository.getAllFavorites()
                .filter { !it.isAniList && !it.isMal }

            // Each cancellation check returns null rather than a partial JSON string, so callers
            // can tell an aborted export from an empty one.
            if (isCancelled()) return null

            // Colección de Historial (Vistos)
            val watchedHistory = mutableMapOf<String, List<String>>()
            // Watched episodes are read directly from this private preferences file rather than
            // from watchedRepository.
            val prefs = activity.getSharedPreferences("akiyama_watched_history", Context.MODE_PRIVATE)
            if (isCancelled()) return null
            // Only keys that start with the watched_ prefix are kept; the rest of the file is
            // ignored, and the title is whatever follows the prefix.
            prefs.all.forEach { (key, value) ->
                if (key.startsWith("watched_")) {
                    val animeTitle = key.removePrefix("watched_")
                    // A stored value that is not a set yields an empty list, so the title is still
                    // exported with no episodes; non-String elements inside a set are dropped.
                    val episodes = when (value) {
                        is Set<*> -> value.filterIsInstance<String>()
                        is MutableSet<*> -> value.filterIsInstance<String>()
                        else -> emptyList()
                    }
                    watchedHistory[animeTitle] = episodes
                }
            }

            if (isCancelled()) return null

            // 2. Colección de Seguir viendo (Progreso de reproducción)
            val continueWatching = WatchProgressManager.getProgressList(activity, false)

            if (isCancelled()) return null

            /**
             * 3. Colección de Fillers con Progreso
             * Seleccionamos nombres únicos de Favoritos y de Seguir viendo para evitar duplicidad combinada.
             */
            val fillersMap = mutableMapOf<String, List<Int>>()
            // Titles from favorites and continue-watching are merged and deduplicated, so a title
            // in both is queried once. Example: favorites A, B, C and continue-watching C, D give
            // A, B, C, D and a total of 5.
            val uniqueAnimeTitles = (favorites.map { it.title } + continueWatching.map { it.animeTitle }).distinct()

            // Sumamos 1 al total para representar la tarea de Preferencias/Ajustes
            val total = uniqueAnimeTitles.size + 1
            // The progress counter goes from 1 to the number of unique titles inside the loop, and
            // the final call below reports total/total for the preferences step.
            var current = 0
            for (animeTitle in uniqueAnimeTitles) {
                if (isCancelled()) return null
                current++
                onProgress(current, total, animeTitle)
                
                try {
                    // A failed lookup for one title is swallowed and that title is simply absent
                    // from fillers, so one bad title does not abort the export.
                    val fillerEpisodes = activity.fillerRepository.getFillerEpisodes(animeTitle)
                    if (fillerEpisodes.isNotEmpty()) {
                        val cleanName = activity.fillerRepository.cleanAnimeName(animeTitle)
                        // The map is keyed by the cleaned name, not the raw title, and titles with
                        // no filler episodes are left out. If two titles clean to the same name,
                        // the later one in the loop overwrites the earlier.
                        fillersMap[cleanName] = fillerEpisodes
                    }
                } catch (e: Exception) {
                    // Error consultándolo en line, omitimos discretamente
                }
            }

            if (isCancelled()) return null

            // 4. Bloque de Preferencias/Ajustes (Progreso final 100%)
            onProgress(total, total, "")
            // Only these five Prefs values go into the backup; other settings on this screen, such
            // as reduce buffering, NSFW filter and concurrent downloads, are not part of PrefsDto
            // here.
            val prefsDto = PrefsDto(
                showSkipAlways = Prefs.getShowSkipAlways(),
                autoSkipIntro = Prefs.getAutoSkipIntro(),
                preferredAudio = Prefs.getPreferredAudio(),
                watchedThreshold = Prefs.getWatchedThreshold(),
                skipFillerEpisodes = Prefs.getSkipFillerEpisodes()
            )

            // Creamos el DTO de respaldo
            val backupData = BackupData(
                favorites = favorites,
                watched = watchedHistory,
                continueWatching = continueWatching,
                fillers = fillersMap,
                prefs = prefsDto
            )

            // Null sections are impossible here because every collection above is non-null, even
            // if empty.
            return activity.gson.toJson(backupData)
        }

        /**
         * Función auxiliar que restaura los datos del respaldo.
         */
        suspend fun restoreBackup(
            activity: SettingsActivity,
            data: BackupData,
            onProgress: suspend (current: Int, total: Int, title: String) -> Unit,
            isCancelled: () -> Boolean
        ): Boolean {
            // Each missing section of an imported backup is treated as empty, so a file holding
            // only some sections still restores the rest.
            val favorites = data.favorites ?: emptyList()
            val watched = data.watched ?: emptyMap()
            val progressList = data.continueWatching ?: emptyList()
            val fillers = data.fillers ?: emptyMap()

            val prefs = data.prefs
            // One step per favorite, watched title, progress entry and individual filler episode,
            // plus one for preferences. Example: 2 favorites, 1 watched title, no progress and
            // fillers {A: [3, 4]} gives 1 + 2 + 1 + 0 + 2 = 6.
            val total = 1 + favorites.size + watched.size + progressList.size + fillers.values.sumOf { it.size }
            var current = 0

            // 0. Recuperar Preferencias/Configuraciones
            if (prefs != null) {
                // Cancelling returns false but keeps every write already made, because nothing is
                // rolled back.
                if (isCancelled()) return false
                current++
                onProgress(current, total, "Preferencias / Settings")
                // These setters are applied before any library data, so the restored settings are
                // in place even if the user cancels during the later loops.
                Prefs.setShowSkipAlways(prefs.showSkipAlways)
                Prefs.setAutoSkipIntro(prefs.autoSkipIntro)
                Prefs.setPreferredAudio(prefs.preferredAudio)
                Prefs.setWatchedThreshold(prefs.watchedThreshold)
                Prefs.setSkipFillerEpisodes(prefs.skipFillerEpisodes)
            }

            // 1. Restaurar/Insertar Favoritos
            for (favorite in favorites) {
                // Favorites, watched history, progress and fillers are restored in that order,
                // each item reported before it is written.
                if (isCancelled()) return false
                current++
                onProgress(current, total, favorite.title)
                try {
                    // A failed save skips that favorite silently; the method still returns true at
                    // the end if not cancelled.
                    activity.favoritesRepository.saveFavoriteEntity(favorite)
                } catch (e: Exception) {}
            }

            // 2. Restaurar Historial (Vistos)
            for ((animeTitle, episodes) in watched) {
                if (isCancelled()) return false
                current++
                onProgress(current, total, animeTitle)
                try {
                    // Passes the whole episode list for one title in a single call, so one
                    // progress step covers all of that title's episodes.
                    activity.watchedRepository.markEpisodesAsWatched(animeTitle, episodes)
                } catch (e: Exception) {}
            }

            // 3. Restaurar Progreso de Seguir Viendo
            for (progress in progressList) {
                if (isCancelled()) return false
                current++
                onProgress(current, total, progress.animeTitle)
                try {
                    // Progress entries are written through WatchProgressManager, the same store
                    // buildBackupJson reads continue-watching from.
                    WatchProgressManager.saveProgress(activity, progress)
                } catch (e: Exception) {}
            }

            // 4. Restaurar Marcas de Filler
            for ((animeName, fillerEpisodes) in fillers) {
                // Fillers are restored one episode at a time, which is why total counts episodes
                // rather than titles.
                for (epNum in fillerEpisodes) {
                    if (isCancelled()) return false
                    current++
                    onProgress(current, total, "$animeName - Ep $epNum")
                    try {
                        // Every restored episode is marked as filler with true; the backup holds
                        // no non-filler flags to restore.
                        activity.fillerRepository.updateFillerEpisode(animeName, epNum, true)
                    } catch (e: Exception) {}
                }
            }

            // True means the whole sequence ran without cancellation, not that every individual
            // write succeeded.
            return true
        }

        /**
         * The views are looked up by id on each call, so the dialog must be shown with a layout
         * that contains progressBackup and tvMsgBackup; if either is absent, nothing is updated.
         */
        fun updateProgressDialog(activity: SettingsActivity, dialog: AlertDialog, current: Int, total: Int, title: String) {
            val progressBar: ProgressBar? = dialog.findViewById(R.id.progressBackup)
            val msgBackup: TextView? = dialog.findViewById(R.id.tvMsgBackup)

            if (progressBar != null && msgBackup != null) {
                // Integer percent, truncated. Example: current 3 and total 8 give 300 / 8 = 37; a
                // total of 0 gives 0, so there is no division by zero.
                val progress = if (total > 0) (current * 100 / total) else 0
                progressBar.setProgress(progress)

                // Shows the step title with its position, such as "Title (3/8)"; the final
                // preferences step from buildBackupJson has an empty title, so it reads " (5/5)".
                msgBackup.setText("$title ($current/$total)")
            }
        }

        /**
         * Replaces only maxConcurrentDownloads in the downloader config and copies every other
         * field from the current config.
         */
        fun setupDownloadConfig(concurrentDownloads: Int) {
            try {
                // updateConfig receives the current config and uses the returned instance, so
                // fields not listed here would not carry over.
                AppComponents.get().updateConfig { config: DownloaderConfig ->
                    DownloaderConfig(
                        maxConcurrentDownloads = concurrentDownloads,
                        downloadThreadCount = config.downloadThreadCount,
                        finalDirectory = config.finalDirectory,
                        logger = config.logger,
                        httpClient = config.httpClient,
                        notificationProvider = config.notificationProvider,
                        notificationClickIntent = config.notificationClickIntent,
                        hlsSelector = config.hlsSelector
                    )
                }
            } catch (e: Exception) {
                // Any failure in getting or updating the components is only printed, and the
                // caller is not told the limit was not applied.
                e.printStackTrace()
            }
        }
    }

    /**
     * The export started by BackupUriListener, run on the IO dispatcher through backupWriteTask.
     */
    class BackupWriteTask(
        private val activity: SettingsActivity,
        private val uri: Uri,
        private val dialog: AlertDialog,
        private val continuation: Continuation<Unit>?
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Ignores the coroutine scope and delegates to the activity with the stored uri and
         * dialog.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            activity.backupWriteTask(uri, dialog)
        }
    }

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity is started; the created document's result goes to BackupUriListener.
     */
    val saveBackupLauncher = registerForActivityResult(
        CreateDocumentContract(),
        BackupUriListener(this)
    )

    /**
     * The document picked for import is delivered to CallbackRouter along with this activity.
     */
    val restoreBackupLauncher = registerForActivityResult(
        OpenDocumentContract(),
        CallbackRouter(this)
    )

    /**
     * The base context is replaced by the one LocaleHelper.onAttach returns before the activity is
     * set up, so resources are resolved through that context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    /**
     * Builds the binding by hand from the inflated layout, then loads each control from Prefs and
     * attaches its listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val inflater: LayoutInflater = layoutInflater
        // Inflated without a parent, so the root keeps its own layout parameters until
        // setContentView attaches it.
        val root = inflater.inflate(R.layout.activity_settings, null, false)

        // Every required view must be present in the inflated layout
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Each lookup either yields the view cast to its expected type or throws a
        // NullPointerException naming the missing resource, so a missing id fails immediately with
        // a readable message.
        val backButton: ImageButton =
            ViewBindings.findChildViewById<View>(root, R.id.btnBack) as ImageButton? ?: throw missingView(R.id.btnBack)
        val backupRow: ConstraintLayout =
            ViewBindings.findChildViewById<View>(root, R.id.btnBackup) as ConstraintLayout? ?: throw missingView(R.id.btnBackup)
        val concurrentDownloadsRow: ConstraintLayout =
            ViewBindings.findChildViewById<View>(root, R.id.btnConcurrentDownloads) as ConstraintLayout? ?: throw missingView(R.id.btnConcurrentDownloads)
        val watchedThresholdRow: ConstraintLayout =
            ViewBindings.findChildViewById<View>(root, R.id.btnWatchedThreshold) as ConstraintLayout? ?: throw missingView(R.id.btnWatchedThreshold)
        val backupIcon: ImageView =
            ViewBindings.findChildViewById<View>(root, R.id.ivBackupIcon) as ImageView? ?: throw missingView(R.id.ivBackupIcon)
        val thresholdTextLayout: LinearLayout =
            ViewBindings.findChildViewById<View>(root, R.id.llThresholdText) as LinearLayout? ?: throw missingView(R.id.llThresholdText)
        val thresholdSeekBar: SeekBar =
            ViewBindings.findChildViewById<View>(root, R.id.sbWatchedThreshold) as SeekBar? ?: throw missingView(R.id.sbWatchedThreshold)
        val autoLinkSwitch: SwitchMaterial =
            ViewBindings.findChildViewById<View>(root, R.id.swAutoSkipIntro) as SwitchMaterial? ?: throw missingView(R.id.swAutoSkipIntro)
        val autoSkipIntroSwitch: SwitchMaterial =
            ViewBindings.findChildViewById<View>(root, R.id.swDub) as SwitchMaterial? ?: throw missingView(R.id.swDub)
        val showSkipAlwaysSwitch: SwitchMaterial =
            ViewBindings.findChildViewById<View>(root, R.id.swHideSkip) as SwitchMaterial? ?: throw missingView(R.id.swHideSkip)
        val nsfwFilterSwitch: SwitchMaterial =
            ViewBindings.findChildViewById<View>(root, R.id.swNsfw) as SwitchMaterial? ?: throw missingView(R.id.swNsfw)
        val dubSwitch: SwitchMaterial =
            ViewBindings.findChildViewById<View>(root, R.id.swPreferredAudio) as SwitchMaterial? ?: throw missingView(R.id.swPreferredAudio)
        val reduceBufferingSwitch: SwitchMaterial =
            ViewBindings.findChildViewById<View>(root, R.id.swReduceBuffering) as SwitchMaterial? ?: throw missingView(R.id.swReduceBuffering)
        val skipFillerSwitch: SwitchMaterial =
            ViewBindings.findChildViewById<View>(root, R.id.swSkipFiller) as SwitchMaterial? ?: throw missingView(R.id.swSkipFiller)
        val toolbar: ConstraintLayout =
            ViewBindings.findChildViewById<View>(root, R.id.toolbar) as ConstraintLayout? ?: throw missingView(R.id.toolbar)
        val concurrentDownloadsText: TextView =
            ViewBindings.findChildViewById<View>(root, R.id.tvAppVersion) as TextView? ?: throw missingView(R.id.tvAppVersion)
        val thresholdText: TextView =
            ViewBindings.findChildViewById<View>(root, R.id.tvThresholdValue) as TextView? ?: throw missingView(R.id.tvThresholdValue)
        val titleText: TextView =
            ViewBindings.findChildViewById<View>(root, R.id.tvTitle) as TextView? ?: throw missingView(R.id.tvTitle)
        
        // The cast of root requires the layout's top element to be a ConstraintLayout; any other
        // type throws ClassCastException here.
        binding = SettingsActivityBinding(
            root as ConstraintLayout,
            backButton,
            backupRow,
            concurrentDownloadsRow,
            watchedThresholdRow,
            thresholdSeekBar,
            autoLinkSwitch,
            autoSkipIntroSwitch,
            showSkipAlwaysSwitch,
            nsfwFilterSwitch,
            dubSwitch,
            reduceBufferingSwitch,
            skipFillerSwitch,
            concurrentDownloadsText,
            thresholdText
        )

        // The hand-built binding is only attached here, after every required view has been found.
        setContentView(root)

        // --- 1. GESTIÓN DE COMPONENTES ---
        val toggleShowSkip = binding.switchShowSkipAlways
        // Each control's value is set before its listener is attached, so loading the stored value
        // does not fire the listener and write the same value back.
        toggleShowSkip.isChecked = Prefs.getShowSkipAlways()
        toggleShowSkip.setOnCheckedChangeListener(ShowSkipAlwaysListener())

        val toggleAutoSkip = binding.switchAutoSkipIntro
        toggleAutoSkip.isChecked = Prefs.getAutoSkipIntro()
        toggleAutoSkip.setOnCheckedChangeListener(AutoSkipIntroListener())

        val seekThreshold = binding.seekBarThreshold
        val tvThreshold = binding.textThreshold
        val currentThr = Prefs.getWatchedThreshold()
        // The seek bar starts at the stored threshold and the label shows it as a percentage; for
        // example, 75 becomes "75%".
        seekThreshold.progress = currentThr
        tvThreshold.text = "$currentThr%"

        // The listener is given the activity, so it can reach this screen when the threshold
        // changes.
        seekThreshold.setOnSeekBarChangeListener(ThresholdSeekBarListener(this))

        val switchReduceBuffering = binding.switchReduceBuffering
        switchReduceBuffering.isChecked = Prefs.reduceBuffering
        switchReduceBuffering.setOnCheckedChangeListener(ReduceBufferingListener())

        val toggleDubListener = binding.switchDub
        // Checked only when the stored audio preference equals "DUB" exactly; any other value,
        // including a different case, leaves it unchecked.
        toggleDubListener.isChecked = (Prefs.getPreferredAudio() == "DUB")
        toggleDubListener.setOnCheckedChangeListener(ToggleCheckListener(this, 0))

        val switchSkipFiller = binding.switchSkipFiller
        switchSkipFiller.isChecked = Prefs.getSkipFillerEpisodes()
        switchSkipFiller.setOnCheckedChangeListener(SkipFillerListener())

        val toggleNsfwListener = binding.switchNsfwFilter
        toggleNsfwListener.isChecked = Prefs.nsfwFilter
        toggleNsfwListener.setOnCheckedChangeListener(NsfwFilterListener())

        val switchAutoLink = binding.switchAutoLink
        switchAutoLink.isChecked = Prefs.getAutoLinkToTrackers()
        switchAutoLink.setOnCheckedChangeListener(AutoLinkListener())

        val buttonApplyThreshold = binding.btnWatchedThreshold
        buttonApplyThreshold.setOnClickListener(ActionClickListener(this, 1))

        val tvConcurrentDownloads = binding.textConcurrentDownloads
        // Shows the stored download limit as plain text; the row below handles changing it.
        tvConcurrentDownloads.text = Prefs.getConcurrentDownloads().toString()

        val btnConcurrentDownloads = binding.btnConcurrentDownloads
        btnConcurrentDownloads.setOnClickListener(ActionClickListener2(this, 1))

        val btnBack = binding.btnBack
        btnBack.setOnClickListener(ButtonClickListener(this, 1))

        val btnBackup = binding.btnBackup
        // The backup row is made clickable and enabled in code before its listener is set.
        btnBackup.setClickable(true)
        btnBackup.setEnabled(true)
        btnBackup.setOnClickListener(SettingsClickListener2(this, 1))
    }

    /**
     * Builds a message dialog from dialog_message and returns it already shown, so callers can
     * keep it and dismiss it later.
     */
    fun showMessageDialog(message: String): AlertDialog {
        val msgView = layoutInflater.inflate(R.layout.dialog_message, null)
        // Not cancelable, so the back button and touches outside do not close it; only the close
        // button's listener can act on it.
        val dialog = AlertDialog.Builder(this)
            .setView(msgView)
            .setCancelable(false)
            .create()
        val tvMessage = msgView.findViewById<TextView>(R.id.tvMessage)
        tvMessage.setText(message)
        val btnClose = msgView.findViewById<Button>(R.id.btnClose)
        // The listener receives the dialog itself so it can act on this specific instance.
        btnClose.setOnClickListener(ItemClickListener2(1, this, dialog))

        dialog.show()
        // The window is adjusted after show(); the background drawable is transparent, so only the
        // inflated layout's own background is visible.
        dialog.getWindow()?.setBackgroundDrawable(ColorDrawable(0))
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the dialog spans the screen
        // width and fits its content vertically.
        dialog.getWindow()?.setLayout(-1, -2)
        return dialog
    }

}
