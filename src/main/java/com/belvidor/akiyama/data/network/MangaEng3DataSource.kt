/*
 * Declares Retrofit calls for the en3 manga API, covering the home listing, paged search, and info
 * and page lookups. Each reply comes wrapped in a Response, so HTTP errors surface as status codes
 * instead of exceptions.
 */
package com.belvidor.akiyama.data.network

import com.belvidor.akiyama.data.models.content.MangaEng3HomeResponse
import com.belvidor.akiyama.data.models.content.MangaEng3InfoData
import com.belvidor.akiyama.data.models.content.MangaEng3PagesData
import com.belvidor.akiyama.data.models.content.MangaEng3Response
import com.belvidor.akiyama.data.models.content.MangaEng3SearchItem
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface MangaEng3DataSource {
    @GET("api/v1/manga/en3/home")
    suspend fun getHomeMangaEng3(): Response<MangaEng3Response<MangaEng3HomeResponse>>

    @GET("api/v1/manga/en3/search")
    suspend fun searchMangaEng3(
        @Query("query") query: String,
        @Query("page") page: Int
    ): Response<MangaEng3Response<List<MangaEng3SearchItem>>>

    /**
     * encoded = true makes Retrofit send the url as given, so callers must pass an already-escaped
     * value, whereas getMangaPagesEng3 lets Retrofit escape it.
     */
    @GET("api/v1/manga/en3/info")
    suspend fun getMangaInfoEng3(
        @Query(value = "url", encoded = true) url: String
    ): Response<MangaEng3Response<MangaEng3InfoData>>

    @GET("api/v1/manga/en3/pages")
    suspend fun getMangaPagesEng3(
        @Query("url") url: String
    ): Response<MangaEng3Response<MangaEng3PagesData>>
}
