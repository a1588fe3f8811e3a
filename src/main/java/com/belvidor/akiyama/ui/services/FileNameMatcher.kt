/*
 * Predicate that matches a download task whose url equals the given url.
 */
package com.belvidor.akiyama.ui.services

class FileNameMatcher(private val url: String) : Function1<MangaDownloadService.DownloadTask, Boolean> {
    override fun invoke(it: MangaDownloadService.DownloadTask): Boolean = it.url == this.url
}
