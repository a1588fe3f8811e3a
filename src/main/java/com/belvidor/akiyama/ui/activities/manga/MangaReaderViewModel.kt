/*
 * Holds the manga reader's state as LiveData: load state, page names, bookmarks and six reader
 * settings that the init block seeds from Prefs, plus a static helper that turns a content URL
 * into a lowercase id when either English mode in Prefs is on.
 */
package com.belvidor.akiyama.ui.activities.manga

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belvidor.akiyama.data.persistence.dao.DownloadsDao
import com.belvidor.akiyama.data.repositories.FavoritesRepository
import com.belvidor.akiyama.data.repositories.LatestAnimeRepository
import com.belvidor.akiyama.data.repositories.WatchedRepository
import com.belvidor.akiyama.data.utils.Prefs
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class MangaReaderViewModel @Inject constructor(
    val latestAnimeRepository: LatestAnimeRepository,
    val watchedRepository: WatchedRepository,
    val downloadsDao: DownloadsDao,
    val favoritesRepository: FavoritesRepository,
    @ApplicationContext val context: Context
) : ViewModel() {

    val readerState = MutableLiveData<LoadState>()
    val pageNames = MutableLiveData<List<String>>()

    val readMode = MutableLiveData<Int>()
    val tapToTurn = MutableLiveData<Boolean>()
    val backgroundColor = MutableLiveData<Int>()
    val magnifierEnabled = MutableLiveData<Boolean>()
    val magnifierZoom = MutableLiveData<Float>()
    val magnifierSize = MutableLiveData<Float>()

    /**
     * Bookmarks start as an empty set rather than null.
     */
    val bookmarks = MutableLiveData<Set<String>>(emptySet())

    init {
        readMode.value = Prefs.mangaReadMode
        tapToTurn.value = Prefs.mangaTapToTurn
        backgroundColor.value = Prefs.mangaBgColor
        magnifierEnabled.value = Prefs.mangaMagnifierEnabled
        magnifierZoom.value = Prefs.mangaMagnifierZoom
        magnifierSize.value = Prefs.mangaMagnifierSize
    }

    companion object {
        @JvmStatic
        fun normalizeUrl(viewModel: MangaReaderViewModel, url: String): String {
            if (url.isEmpty()) return ""

            val current = url
            // Outside both English modes the URL comes back exactly as given, untrimmed.
            if (Prefs.isEnglishV2() || Prefs.isEnglish()) {
                var id = current.trim().trimStart('/').trimEnd('/')

                // Drops the scheme and host, keeping only the path.
                if (id.contains("://")) id = id.substringAfter("://").substringAfter("/")

                // isEnglish wins when both checks are true. For a path of watch/Foo-123?ep=2,
                // isEnglish strips watch/, the other branch keeps the text after the last slash,
                // and both end as foo-123 once the query is cut and the result lowercased.
                id = if (Prefs.isEnglish()) {
                    if (id.startsWith("watch/")) id.removePrefix("watch/") else id
                } else {
                    if (id.contains("/watch/")) id.substringAfterLast("/watch/")
                    else if (id.contains("/")) id.substringAfterLast("/")
                    else id
                }

                if (id.contains("?")) id = id.substringBefore("?")
                if (id.contains("#")) id = id.substringBefore("#")
                return id.lowercase()
            } else {
                return current
            }
        }
    }
}
