/*
 * Runs CheckIsAdultAction for the id on the IO dispatcher, while the caller suspends until it
 * returns.
 */
package com.belvidor.akiyama.ui.activities.detail

import app.anilist.CheckIsAdultAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DetailViewModel.AdultCheckIoCoroutine(id: Int): Boolean? {
    return withContext(Dispatchers.IO) {
        CheckIsAdultAction(id)()
    }
}
