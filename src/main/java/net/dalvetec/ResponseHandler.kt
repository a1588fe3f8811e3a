/*
 * Single callback that takes a DownloadTaskEntity to handle.
 */
package net.dalvetec

import app.downloader.db.DownloadTaskEntity

interface ResponseHandler {
    fun handle(task: DownloadTaskEntity)
}
