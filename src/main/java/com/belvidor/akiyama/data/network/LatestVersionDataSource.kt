/*
 * Retrofit endpoint fetching the latest release record relative to its base URL.
 */
package com.belvidor.akiyama.data.network

import com.belvidor.akiyama.data.models.version.GithubVersion
import retrofit2.http.GET

interface LatestVersionDataSource {
    @GET("latest")
    suspend fun getLatestRelease(): GithubVersion
}
