/*
 * Holds the AniList client id and redirect URI as compile-time strings.
 */
package com.belvidor.akiyama.ui.common

object Constants {
    const val ANILIST_CLIENT_ID = "YOUR_ANILIST_CLIENT_ID"
    const val ANILIST_REDIRECT_URI = "wapp://auth"
}
