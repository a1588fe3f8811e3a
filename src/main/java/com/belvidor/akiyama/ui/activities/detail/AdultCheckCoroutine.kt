/*
 * Asks whether the title behind anilistId is adult; a timeout after 3000 ms or any error gives
 * null.
 */
package com.belvidor.akiyama.ui.activities.detail

import kotlinx.coroutines.withTimeout

suspend fun DetailViewModel.AdultCheckCoroutine(): Boolean? {
    val anilistIdNum = anilistId ?: return null
    // A missing or non-numeric id also returns null, with no request made.
    val id = anilistIdNum.toIntOrNull() ?: return null
    var isAdult: Boolean? = null
    try {
        isAdult = withTimeout(3000) { AdultCheckIoCoroutine(id) }
    } catch (e: Exception) {
        checkNetworkAndPrefetch()
    }
    return isAdult
}
