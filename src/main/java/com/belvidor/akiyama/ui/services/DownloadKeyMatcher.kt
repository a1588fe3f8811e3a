/*
 * Matches a download task when its url equals the given key string.
 */
package com.belvidor.akiyama.ui.services

class DownloadKeyMatcher(private val key: String) : Function1<MangaDownloadService.DownloadTask, Boolean> {
    override fun invoke(t: MangaDownloadService.DownloadTask): Boolean {
        return t.url == key
    }
}
