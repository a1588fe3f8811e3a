package com.belvidor.akiyama.ui.activities.main.fragments.home

import com.belvidor.akiyama.ui.common.Status as LoadState

/**
 * Helper — carga una sección individual de anime y actualiza el LiveData correspondiente.
 * Maneja loading / loaded / error sin tocar otras secciones.
 */
suspend fun HomeViewModel.getAnimeSection(section: HomeSection, forceRefresh: Boolean) {
    // A section with no loader is skipped and gets no state update.
    if (section.ordinal >= sectionLoaders.size) return
    sectionStates[section.ordinal].postValue(LoadState.Loading)
    try {
        val data = sectionLoaders[section.ordinal](forceRefresh)
        sectionData[section.ordinal].postValue(data)
        sectionStates[section.ordinal].postValue(LoadState.Loaded)
    } catch (e: Exception) {
        // Only this section's state changes, and its previously posted data stays as it was.
        sectionStates[section.ordinal].postValue(LoadState.Error)
    }
}
