package com.belvidor.akiyama.data.utils

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.ui.ads.UiCallback
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The download callback of UpdateHelper.downloadAndInstallApk: writes the APK into the cache
 * folder with progress and hands it to ApkInstaller.
 */
class `UpdateHelper$downloadAndInstallApk$1`(
    private val progressDialog: ProgressDialog,
    private val context: Context
) : Callback {
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onFailure(call: Call, e: IOException) {
        mainHandler.post(UpdateErrorRunnable(progressDialog, context, e, 0))
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (!response.isSuccessful) {
                mainHandler.post(UiCallback(1, progressDialog, context))
                return
            }
            try {
                val body = response.body!!
                val total = body.contentLength()
                val file = File(context.cacheDir, "update.apk")
                file.outputStream().use { output ->
                    val input = body.byteStream()
                    val buffer = ByteArray(8192)
                    var written = 0L
                    var read = input.read(buffer)
                    while (read != -1) {
                        output.write(buffer, 0, read)
                        written += read
                        if (total > 0) {
                            val percent = (written * 100 / total).toInt()
                            mainHandler.post { progressDialog.progress = percent }
                        }
                        read = input.read(buffer)
                    }
                }
                mainHandler.post {
                    progressDialog.dismiss()
                    ApkInstaller.installApplication(context, file)
                }
            } catch (e: Exception) {
                mainHandler.post(UpdateProgressRunnable(progressDialog, context, e, 0))
            }
        }
    }

    companion object {
        @JvmStatic
        fun handleFailure(progressDialog: ProgressDialog, context: Context, e: IOException) {
            progressDialog.dismiss()
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }

        @JvmStatic
        fun showSaveError(progressDialog: ProgressDialog, context: Context, e: Exception) {
            progressDialog.dismiss()
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
        }

        @JvmStatic
        fun showServerError(progressDialog: ProgressDialog, context: Context) {
            progressDialog.dismiss()
            Toast.makeText(context, context.getString(com.belvidor.akiyama.R.string.error_no_download_link), Toast.LENGTH_LONG).show()
        }
    }
}
