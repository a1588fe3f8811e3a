/*
 * Holds the signed-in user profile for the More screen as LiveData, filled once at construction
 * and again whenever checkLoginStatus is called. The check runs in viewModelScope and reads the
 * stored tokens. It fetches a profile on the IO dispatcher and assigns it back on the main thread,
 * or assigns null when no token is present.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import app.anilist.FetchUserProfileAction
import app.anilist.FetchUserProfileTask
import app.anilist.UserProfile
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.data.utils.Prefs
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class MoreViewModel @Inject constructor(
    @ApplicationContext val context: Context
) : ViewModel() {

    /**
     * Public and mutable, so callers can set it directly; observers should use loginStatus, which
     * is the same object typed as read-only.
     */
    val mutableLoginStatus = MutableLiveData<UserProfile?>()
    val loginStatus: LiveData<UserProfile?> = mutableLoginStatus

    init {
        checkLoginStatus()
    }

    fun checkLoginStatus() {
        viewModelScope.launch {
            val prefs = context.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE)
            val anilistToken = prefs.getString("anilist_token", null)
            val malToken = Prefs.getMalAccessToken()
            
            // The "anilist_token" stored in "wapp_auth" wins over Prefs.getMalAccessToken(); an empty
            // string counts as no token.
            if (!anilistToken.isNullOrEmpty()) {
                // The fetch result is assigned as returned, so a null profile from the call
                // reaches observers the same way as the no-token branch.
                val profile = withContext(Dispatchers.IO) { FetchUserProfileAction(anilistToken)() }
                mutableLoginStatus.value = profile
            } else if (!malToken.isNullOrEmpty()) {
                val profile = withContext(Dispatchers.IO) { FetchUserProfileTask(malToken).execute() }
                mutableLoginStatus.value = profile
            } else {
                mutableLoginStatus.value = null
            }
        }
    }
}
