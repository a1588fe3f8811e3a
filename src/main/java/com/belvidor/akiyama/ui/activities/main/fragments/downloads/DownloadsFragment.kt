/*
 * Shows the user's downloaded anime summaries in a list or a three-column grid, with search, sort,
 * a clear-all action and a download-folder chooser that also shows free device storage. The view
 * model's downloadedAnimes emissions replace a cached list, and every search, sort or new emission
 * runs filterAnimes over that cache before handing the result to the adapter. The layout choice
 * and the chosen folder URI live in the "downloads_prefs" shared preferences, so they survive
 * restarts. The binding exists only between onCreateView and onDestroyView, and onViewCreated
 * creates the adapter before the first updateLayoutManager call.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.downloads

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat.getSystemService
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.AnimeDownloadSummary
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.downloads.DownloadsAdapter
import com.belvidor.akiyama.ui.activities.downloads.DownloadsViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.binding.DownloadsBinding
import app.ui.handlers2.BadgeUpdateAction
import app.ui.handlers2.DownloadsCheckListener
import app.ui.handlers2.EpisodeOpenAction
import java.text.DecimalFormat
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DownloadsFragment : Hilt_DownloadsFragment() {


    /**
     * Set in onCreateView and cleared in onDestroyView; the !! reads elsewhere assume the view is
     * alive.
     */
    var binding: DownloadsBinding? = null
    lateinit var adapter: DownloadsAdapter
    val viewModel by viewModels<DownloadsViewModel>()

    /**
     * True for the three-column grid; loaded from "is_grid" in onViewCreated and kept in step with
     * adapter.mangaMode.
     */
    var isGrid = false
    /**
     * Unfiltered cache of the latest emission; searches always filter this list, never the
     * adapter's current contents.
     */
    private var animeSummaries: List<AnimeDownloadSummary> = emptyList()

    val prefs by lazy {
        requireActivity().getSharedPreferences("downloads_prefs", Context.MODE_PRIVATE)
    }

    /**
     * Registered as a property initializer so the launcher exists during construction, before the
     * fragment is created, as the Activity Result API requires; a cancelled picker delivers null
     * and changes nothing.
     */
    val folderPicker = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            // IMPORTANTE: Conservar permisos persistentes para que no se olviden al reiniciar
            val takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            // Without a persistable grant, access to the tree URI would be lost once the process
            // ends, and the saved string would point to a folder the app can no longer open.
            requireActivity().contentResolver.takePersistableUriPermission(uri, takeFlags)

            // Guardamos el URI en formato String
            prefs.edit(commit = true) { putString("download_folder_uri", uri.toString()) }

            // Actualizamos la UI
            updateFolderText()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.downloads, container, false)
        binding = DownloadsBinding.bind(view)
        return view

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Safe to unwrap because onCreateView has just assigned it.
        val bindingLocal = binding!!
        isGrid = prefs.getBoolean("is_grid", false)

        // A. Inicializar UI de Carpeta y Almacenamiento
        updateFolderText()

        bindingLocal.gridToggle.setOnClickListener {
            // Flips the mode and saves it at once, then updateLayoutManager swaps the manager and
            // rebinds the cards.
            isGrid = if(!isGrid) {
                prefs.edit { putBoolean("is_grid", true) }
                true
            } else {
                prefs.edit { putBoolean("is_grid", false) }
                false
            }
            updateLayoutManager()
        }

        // Built after isGrid is read, so mangaMode already matches the saved layout and the first
        // updateLayoutManager call finds nothing to rebind.
        adapter = DownloadsAdapter(
            mangaMode = isGrid,
            onSelectionCountChanged = BadgeUpdateAction(0, this),
            onItemClick = EpisodeOpenAction(this)
        )

        // Each emission replaces the cache and reapplies whatever text is in the search box, so a
        // filter stays active across data changes.
        bindingLocal.recyclerView.adapter = adapter

        // COLECCIÓN DE DATOS
        viewModel.downloadedAnimes.observe(viewLifecycleOwner) { list->
            animeSummaries = list
            // Aplicar el filtro que esté activo actualmente
            filterAnimes(bindingLocal.searchText.text.toString())
        }

        // Configurar layout inicial
        updateLayoutManager()


        bindingLocal.sortButton.setOnClickListener {
            // Reorders the cache itself by title, then reapplies the current search so the visible
            // list keeps its filter.
            animeSummaries = animeSummaries.sortedBy { it.animeTitle }
            filterAnimes(bindingLocal.searchText.text.toString())
        }

        bindingLocal.clearButton.setOnClickListener {
            AlertDialog.Builder(requireActivity())
                .setTitle("Seguro?")
                .setMessage("Borrar todos los episodios indexados en la app")
                .setPositiveButton("Borrar") { _, _ ->
                    lifecycleScope.launch {
                        // Runs in the fragment's lifecycleScope, so the work is cancelled if the
                        // fragment is destroyed.
                        viewModel.deleteAll()
                    }
                }
                .setNegativeButton("Cancel") { _, _ ->

                }
                .show()
        }

        bindingLocal.searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filters on every keystroke using the full text, not just the changed range.
                filterAnimes(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // B. Botón de Cambiar Carpeta
        bindingLocal.folderButton.setOnClickListener {
            showLocationDialog()
        }
        bindingLocal.searchButton.setOnClickListener {
           bindingLocal.searchText.apply {
               requestFocus()
               isCursorVisible = true
           }

            // ContextCompat.getSystemService can return null, hence the safe call before showing
            // the keyboard.
            val imm = getSystemService(requireActivity(), android.view.inputmethod.InputMethodManager::class.java)
            imm?.showSoftInput(bindingLocal.searchText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
        }
        // The storage button works only when the app language is ENGLISH_V3; otherwise it is
        // disabled and dimmed to half opacity.
        bindingLocal.storageButton.isEnabled = Prefs.language == AppLanguage.ENGLISH_V3
        val alpha = 0.5f
        bindingLocal.storageButton.alpha = if(Prefs.language == AppLanguage.ENGLISH_V3) 1f else alpha
        // The manga filter switches the view model's list; its next emission is filtered again.
        bindingLocal.filterGroup.setOnCheckedChangeListener(DownloadsCheckListener(this))

        bindingLocal.actionLayout.setOnClickListener {
            // Tapping the action layout hides it; the visibility check skips redundant updates.
            if (bindingLocal.actionLayout.isVisible) {
                bindingLocal.actionLayout.isVisible = false
            }
        }
    }

    /**
     * Shows the picked folder's display name, or "Carpeta seleccionada" if DocumentFile gives
     * none, or the default-storage string when no URI is stored. Any exception, including a null
     * from fromTreeUri hitting !!, leaves "--" in the storage text and an empty progress bar.
     */
    fun updateFolderText() {
        try {
            val uriString = prefs.getString("download_folder_uri", null)
            val df = DecimalFormat("#.#")

            if (uriString != null) {
                val uri = uriString.toUri()
                val root = DocumentFile.fromTreeUri(requireActivity(), uri)!!
                val file = root.name
                binding!!.folderText.text = file ?: "Carpeta seleccionada"
                updateStorageUsage(df)
            } else {
                binding!!.folderText.text = getString(R.string.default_storage)
                updateStorageUsage(df)
            }
        } catch (e: Exception) {
            binding!!.storageText.text = getString(R.string.storage_space, "--")
            binding!!.storageProgress.progress = 0
            e.printStackTrace()
        }
    }

    /**
     * Measures the device data partition through StatFs, not the chosen folder. Example: 64 GiB
     * total, 6 GiB free gives used 58 GiB, 58/64*100 = 90.6, truncated to 90, which is not above
     * 90, so no red tint; free prints as "6" with the "#.#" pattern.
     */
    private fun updateStorageUsage(df: DecimalFormat) {
        val stat = StatFs(Environment.getDataDirectory().path)
        val total = stat.blockCountLong * stat.blockSizeLong
        val free = stat.availableBlocksLong * stat.blockSizeLong
        val used = total - free

        // If total were zero, 0.0/0.0 gives NaN and toInt() turns it into 0.
        val percentUsed = ((used.toDouble() / total.toDouble()) * 100).toInt()
        // 1024*1024*1024 is 1073741824, which still fits in an Int, so the divisor does not
        // overflow.
        val freeGb = df.format(free.toDouble() / (1024 * 1024 * 1024)) // Convertir a GB

        binding!!.storageProgress.progress = percentUsed
        binding!!.storageText.text = getString(R.string.storage_space, freeGb)

        // Cambiar color si queda poco espacio (menos del 10%)
        if (percentUsed > 90) {
            // Red tint once more than 90 percent is used, that is, under 10 percent free.
            binding!!.storageProgress.progressDrawable.setTint(Color.parseColor("#FF5252"))
        } else {
            // Clearing the tint list restores the drawable's default colour when space recovers.
            binding!!.storageProgress.progressDrawable.setTintList(null)
        }
    }

    /**
     * The grid uses three spans; the toggle icon always shows the layout the next tap switches to.
     */
    fun updateLayoutManager() {
        val bindingLocal = binding!!
        if (isGrid) {
            val spanCount = 3
            val layoutManager = GridLayoutManager(requireActivity(), spanCount)
            bindingLocal.recyclerView.layoutManager = layoutManager
            bindingLocal.gridToggle.setImageResource(R.drawable.row_options)
        } else {
            bindingLocal.recyclerView.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
            bindingLocal.gridToggle.setImageResource(R.drawable.ic_grid)
        }

        // Notificar cambio para que las cards cambien de diseño (Horizontal <-> Vertical)
        if (::adapter.isInitialized && adapter.mangaMode != isGrid) {
            // Rebinds only when the mode really changed, redrawing every item so each card
            // switches between its horizontal and vertical designs.
            adapter.mangaMode = isGrid
            adapter.notifyItemRangeChanged(0, adapter.itemCount, null)
        }
    }

    /**
     * Diálogo que permite elegir entre el almacenamiento por defecto
     * o la carpeta seleccionada con SAF.
     */
    private fun showLocationDialog() {
        // Index 1 opens the folder picker; any other choice stores null, which updateFolderText
        // reads as default storage.
        val options = arrayOf("Almacenamiento por defecto", "Elegir otra carpeta")
        AlertDialog.Builder(requireActivity())
            .setTitle("Ubicación de descargas")
            .setItems(options) { _, which ->
                if (which == 1) {
                    // Abrimos el selector de carpetas
                    folderPicker.launch(null)
                } else {
                    // Si elige por defecto, ponemos null en la preferencia
                    prefs.edit { putString("download_folder_uri", null) }
                    // The non-commit edit is applied to the in-memory preferences at once, so this
                    // read already sees null.
                    updateFolderText()
                }
            }
            .show()
    }

    /**
     * An empty query shows the whole cache; otherwise titles are matched as case-insensitive
     * substrings, so "nar" keeps "Naruto" and drops "Bleach".
     */
    fun filterAnimes(query: String) {
        val filteredList = if (query.isEmpty()) {
            animeSummaries
        } else {
            animeSummaries.filter {
                it.animeTitle.contains(query, ignoreCase = true)
            }
        }
        adapter.submitList(filteredList)
    }
}
