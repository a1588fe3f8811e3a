/*
 * Exposes the repository's favorites list and sync state, and runs a sync that pulls the user's
 * lists from AniList and MyAnimeList into the repository. syncTrackers cancels the job held on the
 * repository and starts a new one on the IO dispatcher. That job reads both tokens, runs one child
 * coroutine per tracker that has a token, waits for both and then reports the outcome through the
 * repository's signal methods. The syncing flag is posted true when the job starts and false in
 * its finally block.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.data.persistence.dao.FavoritesDao
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.data.repositories.FavoritesRepository
import com.belvidor.akiyama.data.repositories.SyncState
import com.belvidor.akiyama.data.utils.Prefs
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import app.anilist.FetchUserAnimeListTask
import app.anilist.FetchUserAnimeListAction
import app.anilist.FetchUserIdAction

@HiltViewModel
class FavoritesViewModel @Inject constructor(
    val favoritesRepository: FavoritesRepository,
    favoritesDao: FavoritesDao,
    @ApplicationContext private val context: Context
) : ViewModel() {

    val favoritesList: LiveData<List<FavoritesEntity>> = favoritesRepository.favoritesList

    private val _syncing = MutableLiveData<Boolean>()
    /**
     * This is the same object as _syncing, typed as mutable, so observers can also post values to
     * it.
     */
    val syncing: MutableLiveData<Boolean> = _syncing

    val syncState: StateFlow<SyncState> = favoritesRepository.syncState

    /**
     * With force false, work is done only while the repository's hasPerformedInitialSync is false.
     * The flag is set before launching, so a second unforced call returns at once even if the
     * first sync later fails.
     */
    fun syncTrackers(force: Boolean) {
        if (!force && favoritesRepository.hasPerformedInitialSync) return
        favoritesRepository.hasPerformedInitialSync = true
        // The running job is stored on the repository, so each call cancels whatever sync was
        // stored there before starting its own.
        favoritesRepository.syncJob?.cancel()
        favoritesRepository.syncJob = viewModelScope.launch(Dispatchers.IO) {
            _syncing.postValue(true)
            try {
                val prefs = context.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE)
                val anilistToken = prefs.getString("anilist_token", null)
                val malToken = Prefs.getMalAccessToken()
                // With neither token present, only the database refresh runs. The return still
                // passes through finally, so syncing returns to false, but no sync-finished signal
                // is sent.
                if (anilistToken.isNullOrEmpty() && malToken.isNullOrEmpty()) {
                    favoritesRepository.refreshFavoritesFromDb()
                    return@launch
                }
                favoritesRepository.signalSyncWorking()

                // On Android TV, manga entries are left out of the sync
                val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                val isAndroidTv = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

                // Both trackers are queried in parallel
                val anilistJob = launch(Dispatchers.IO) {
                    if (anilistToken.isNullOrEmpty()) return@launch
                    val userId = FetchUserIdAction(anilistToken)()
                    // A null user id skips the list fetch, so the repository's AniList entries are
                    // left as they are.
                    if (userId != null) {
                        val result = FetchUserAnimeListAction(userId, anilistToken)()
                        if (result != null) {
                            val animeOnly = if (isAndroidTv) {
                                result.filter { !it.entity.isManga }
                            } else {
                                result
                            }
                            favoritesRepository.syncFavorites(animeOnly)
                        }
                    }
                }

                val malJob = launch(Dispatchers.IO) {
                    if (malToken.isNullOrEmpty()) return@launch
                    // A null result skips syncMalFavorites, leaving the stored MyAnimeList entries
                    // unchanged.
                    val result = FetchUserAnimeListTask(malToken).execute()
                    if (result != null) {
                        val animeOnly = if (isAndroidTv) {
                            result.filter { !it.entity.isManga }
                        } else {
                            result
                        }
                        favoritesRepository.syncMalFavorites(animeOnly)
                    }
                }

                // Both joins come before signalSyncFinished(true), so success is reported only
                // after both trackers have finished.
                anilistJob.join()
                malJob.join()
                favoritesRepository.signalSyncFinished(true)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                favoritesRepository.signalSyncFinished(false)
            } finally {
                // postValue is used because this runs on an IO thread, not the main thread.
                _syncing.postValue(false)
            }
        }
    }

    fun updateStatus(id: String, status: String) {
        // Fire-and-forget: the caller gets no result or error, and any change shows up through
        // favoritesList.
        viewModelScope.launch(Dispatchers.IO) {
            favoritesRepository.updateStatus(id, status)
        }
    }

    /** Drops the stored AniList list after logout. */
    fun deleteUserListAnilist() {
        viewModelScope.launch(Dispatchers.IO) { clearAniListFavoritesAction() }
    }

    /** Drops the stored MyAnimeList list after logout. */
    fun deleteUserListMal() {
        viewModelScope.launch(Dispatchers.IO) { clearMalFavoritesAction() }
    }
}
