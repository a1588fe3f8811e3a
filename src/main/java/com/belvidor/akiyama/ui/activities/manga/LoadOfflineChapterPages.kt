package com.belvidor.akiyama.ui.activities.manga

import android.content.Context
import android.net.Uri
import java.io.File

public suspend fun loadOfflineChapterPages(chapterPath: String, context: Context, viewModel: MangaReaderViewModel) {
    val pages = mutableListOf<String>()
    try {
        if (!chapterPath.startsWith("content://")) {
            val folder = File(chapterPath)
            if (folder.exists() && folder.isDirectory) {
                folder.listFiles()?.forEach {
                    // This extension check is case-sensitive, so "01.JPG" is skipped here, while
                    // the content branch below accepts it.
                    if (it.name.endsWith(".jpg") || it.name.endsWith(".png") || it.name.endsWith(".jpeg")) {
                        pages.add(it.absolutePath)
                    }
                }
            }
        } else {
            val treeUri = Uri.parse(chapterPath)
            try {
                val docId = android.provider.DocumentsContract.getDocumentId(treeUri)
                // If the string has no "/document/" part, substringBefore returns the whole
                // string, because it is passed as the fallback value.
                val baseUrl = chapterPath.substringBefore("/document/", chapterPath)
                val dirUri = Uri.parse("" + baseUrl + "/document/" + docId)
                // Builds the URI that lists the direct children of the tree's document id, which
                // the query below reads row by row.
                val childUri = android.provider.DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, docId)
                val projection = arrayOf(
                    android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                    android.provider.DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                    android.provider.DocumentsContract.Document.COLUMN_MIME_TYPE
                )
                val cr = context.contentResolver
                // A null cursor adds no pages, which ends in ERROR further down.
                cr.query(childUri, projection, null, null, null)?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val id = cursor.getString(0)
                        val name = cursor.getString(1) ?: ""
                        val type = cursor.getString(2) ?: ""
                        // Folders are skipped, and names are matched to image extensions ignoring
                        // case.
                        if (type != android.provider.DocumentsContract.Document.MIME_TYPE_DIR) {
                            if (name.endsWith(".jpg", true) || name.endsWith(".png", true) || name.endsWith(".jpeg", true)) {
                                // Each page URI is built under the tree URI rather than as a bare
                                // document URI.
                                val fileUri = android.provider.DocumentsContract.buildDocumentUriUsingTree(treeUri, id)
                                pages.add(fileUri.toString())
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // If the query fails, fall back to listing the tree through DocumentFile
                val df = androidx.documentfile.provider.DocumentFile.fromTreeUri(context, treeUri)
                // If fromTreeUri returns null, the !! throws, and the outer catch turns that into
                // ERROR.
                df!!.listFiles().forEach {
                    val name = it.name ?: ""
                    if (name.endsWith(".jpg", true) || name.endsWith(".png", true) || name.endsWith(".jpeg", true)) {
                        pages.add(it.uri.toString())
                    }
                }
            }
        }
        // Sort alphabetically
        pages.sort()
        
        // The sort above compares whole strings, so "10.jpg" comes before "2.jpg", and reading
        // order only holds for zero-padded names.
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            // A folder or tree with no matching images is reported as ERROR, and pageNames keeps
            // its previous value.
            if (pages.isNotEmpty()) {
                viewModel.pageNames.value = pages
                viewModel.readerState.value = com.belvidor.akiyama.ui.activities.manga.LoadState.SUCCESS
            } else {
                viewModel.readerState.value = com.belvidor.akiyama.ui.activities.manga.LoadState.ERROR
            }
        }
    } catch (e: Exception) {
        // Any other failure, including one thrown inside the fallback listing, sets ERROR without
        // touching pageNames.
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            viewModel.readerState.value = com.belvidor.akiyama.ui.activities.manga.LoadState.ERROR
        }
    }
}
