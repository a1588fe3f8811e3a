package com.belvidor.akiyama.data.utils

import android.app.ProgressDialog
import android.content.Context
import com.belvidor.akiyama.R
import okhttp3.OkHttpClient
import okhttp3.Request

object UpdateHelper {
    /**
     * Shows a progress dialog while the APK downloads, then installs it; failures are reported on
     * the main thread by `UpdateHelper$downloadAndInstallApk$1`.
     */
    fun downloadAndInstallApk(context: Context, apkUrl: String) {
        val progressDialog = ProgressDialog(context)
        progressDialog.setMessage(context.getString(R.string.downloading))
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog.setCancelable(false)
        progressDialog.show()
        val request = Request.Builder().url(apkUrl).build()
        OkHttpClient().newCall(request).enqueue(`UpdateHelper$downloadAndInstallApk$1`(progressDialog, context))
    }
}
