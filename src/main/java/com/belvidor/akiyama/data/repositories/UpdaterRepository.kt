package com.belvidor.akiyama.data.repositories

import androidx.lifecycle.MutableLiveData
import android.app.Application
import com.belvidor.akiyama.data.models.version.GithubVersion
import com.belvidor.akiyama.data.models.version.UpdateJson
import com.belvidor.akiyama.data.utils.ApiConfig
import com.belvidor.akiyama.ui.common.UpdateEvents
import com.belvidor.akiyama.ui.common.UpdateStatus
import com.google.gson.Gson
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Looks up the latest release (the same "latest" path LatestVersionDataSource names) and downloads
 * its APK into the cache folder.
 */
@Singleton
class UpdaterRepository @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val application: Application,
    private val gson: Gson
) {
    val hasNewVersion = MutableLiveData<UpdateEvents>()

    var latestUpdate: UpdateJson? = null

    suspend fun lookForNewVersion(fromSettings: Boolean) = withContext(Dispatchers.IO) {
        hasNewVersion.postValue(UpdateEvents(UpdateStatus.Looking, fromSettings))
        val request = Request.Builder().url(ApiConfig.getGithubUrl() + "latest").build()
        val release = okHttpClient.newCall(request).execute().use {
            gson.fromJson(it.body!!.string(), GithubVersion::class.java)
        }
        val currentVersion = application.packageManager.getPackageInfo(application.packageName, 0).versionName
        val apk = release.assets.firstOrNull { it.name.endsWith(".apk") }
        if (release.prerelease || apk == null || release.tag_name.removePrefix("v") == currentVersion) {
            hasNewVersion.postValue(UpdateEvents(UpdateStatus.Updated, fromSettings))
        } else {
            val update = UpdateJson(0, release.name, apk.browser_download_url, release.tag_name)
            latestUpdate = update
            hasNewVersion.postValue(UpdateEvents(UpdateStatus.NewUpdate, fromSettings, update))
        }
    }

    suspend fun downloadLatest(): File = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(latestUpdate!!.url).build()
        val file = File(application.cacheDir, "update.apk")
        okHttpClient.newCall(request).execute().use { response ->
            file.outputStream().use { response.body!!.byteStream().copyTo(it) }
        }
        file
    }
}
