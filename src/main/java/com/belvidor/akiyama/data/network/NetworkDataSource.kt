/*
 * Declares the app's Retrofit anime endpoints. They are an unprefixed animes group, free-URL
 * lookups, and per-source families under /api/v1 offering home, search, details and watch or
 * server calls. The calls from getAnimes through getServers return bodies directly. The later
 * calls return a Response whose status the caller must check. Each family wraps its payload in its
 * own envelope type.
 */
package com.belvidor.akiyama.data.network

import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.models.content.AnimeKaiResponse
import com.belvidor.akiyama.data.models.content.AnitubeAnimeItem
import com.belvidor.akiyama.data.models.content.AnitubeDetailsResponse
import com.belvidor.akiyama.data.models.content.AnitubeHomeResponse
import com.belvidor.akiyama.data.models.content.AnitubeVideoResponse
import com.belvidor.akiyama.data.models.content.En3AnimeDetails
import com.belvidor.akiyama.data.models.content.En3AnimeItem
import com.belvidor.akiyama.data.models.content.En3HomeResponse
import com.belvidor.akiyama.data.models.content.En3Response
import com.belvidor.akiyama.data.models.content.En3VideoResponse
import com.belvidor.akiyama.data.models.content.Episode
import com.belvidor.akiyama.data.models.content.Es2WatchResponse
import com.belvidor.akiyama.data.models.content.Fr1AnimeDetails
import com.belvidor.akiyama.data.models.content.Fr1AnimeItem
import com.belvidor.akiyama.data.models.content.Fr1HomeResponse
import com.belvidor.akiyama.data.models.content.Fr1Response
import com.belvidor.akiyama.data.models.content.Fr1VideoResponse
import com.belvidor.akiyama.data.models.content.HindiWatchResponse
import com.belvidor.akiyama.data.models.content.HomeData
import com.belvidor.akiyama.data.models.content.MlAnimeDetails
import com.belvidor.akiyama.data.models.content.MlAnimeItem
import com.belvidor.akiyama.data.models.content.MlHomeResponse
import com.belvidor.akiyama.data.models.content.MlResponse
import com.belvidor.akiyama.data.models.content.MlVideoResponse
import com.belvidor.akiyama.data.models.content.Server
import com.belvidor.akiyama.data.models.fillers.FillerResponse
import com.belvidor.akiyama.data.models.video.SkipTimesApiResponse
import com.belvidor.akiyama.data.models.video.VideoResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface NetworkDataSource {
    /**
     * There is no Response wrapper here, so on a non-2xx status the suspend call throws an
     * HttpException that callers of this group must handle.
     */
    @GET("animes/latest")
    suspend fun getAnimes(): List<Anime>

    @GET("animes/popular")
    suspend fun getPopularAnimes(): List<Anime>

    @GET("animes/movies")
    suspend fun getMovies(): List<Anime>

    /**
     * Retrofit percent-encodes the title into one path segment, so spaces or slashes in it do not
     * split the route.
     */
    @GET("animes/search/{title}")
    suspend fun getSearch(
        @Path("title") title: String
    ): List<Anime>

    @GET("animes/episodes")
    suspend fun getEpisodes(): List<Episode>

    @GET("animes/{animeId}")
    suspend fun getAnimeInfo(
        @Path("animeId") animeId: String
    ): Anime

    @GET
    suspend fun getServers(
        @Url url: String
    ): Any

    /**
     * This uses the same free-URL pattern, but inside Response, so a failed status does not throw
     * and body() is null when unsuccessful.
     */
    @GET
    suspend fun getSkipTimes(
        @Url url: String
    ): Response<SkipTimesApiResponse>

    @GET
    suspend fun getFillerEpisodes(
        @Url url: String
    ): Response<FillerResponse>

    @GET
    suspend fun getNetflixEpisodes(
        @Url url: String
    ): Response<List<Episode>>

    /**
     * The leading slash resolves this path from the host root, so any path in the base URL is
     * dropped for this and the following /api/v1 routes.
     */
    @GET("/api/v1/in/home")
    suspend fun getHomeHi(): Response<HomeData>

    @GET("/api/v1/in/search/{query}")
    suspend fun searchAnimeHi(@Path("query") query: String): Response<List<Anime>>

    @GET("/api/v1/in/anime/{id}")
    suspend fun getAnimeInfoHi(@Path("id") id: String): Response<Anime>

    /**
     * The id goes in the path and the episode in the ep query parameter, while the es2 watch call
     * puts both in the path.
     */
    @GET("/api/v1/in/watch/{id}")
    suspend fun getWatchHi(
        @Path("id") id: String,
        @Query("ep") ep: String
    ): Response<HindiWatchResponse>

    @GET("/api/v1/es2/home")
    suspend fun getHomeEs2(): Response<HomeData>

    @GET("/api/v1/es2/search/{query}")
    suspend fun searchAnimeEs2(@Path("query") query: String): Response<List<Anime>>

    @GET("/api/v1/es2/anime/{id}")
    suspend fun getAnimeInfoEs2(@Path("id") id: String): Response<Anime>

    @GET("/api/v1/es2/watch/{id}/{episodeNum}")
    suspend fun getWatchEs2(
        @Path("id") id: String,
        @Path("episodeNum") episodeNum: String
    ): Response<Es2WatchResponse>

    /**
     * The en2 and en families have identical route shapes and types, differing only in prefix, and
     * both wrap results in AnimeKaiResponse.
     */
    @GET("/api/v1/en2/home")
    suspend fun getHomeEn2(): Response<AnimeKaiResponse<HomeData>>

    @GET("/api/v1/en2/search/{query}")
    suspend fun searchAnimeEn2(@Path("query") query: String): Response<AnimeKaiResponse<List<Anime>>>

    @GET("/api/v1/en2/anime/{id}")
    suspend fun getAnimeInfoEn2(@Path("id") id: String): Response<AnimeKaiResponse<Anime>>

    /**
     * This lists the servers for an episode id, and video data is a separate call, getVideoEn2,
     * keyed by a server code.
     */
    @GET("/api/v1/en2/episode/{id}/servers")
    suspend fun getServersEn2(
        @Path("id") id: String
    ): Response<AnimeKaiResponse<List<Server>>>

    @GET("/api/v1/en2/server/{code}")
    suspend fun getVideoEn2(
        @Path("code") code: String
    ): Response<AnimeKaiResponse<VideoResponse>>

    @GET("/api/v1/en/home")
    suspend fun getHomeEn(): Response<AnimeKaiResponse<HomeData>>

    @GET("/api/v1/en/search/{query}")
    suspend fun searchAnimeEn(@Path("query") query: String): Response<AnimeKaiResponse<List<Anime>>>

    @GET("/api/v1/en/anime/{id}")
    suspend fun getAnimeInfoEn(@Path("id") id: String): Response<AnimeKaiResponse<Anime>>

    @GET("/api/v1/en/episode/{id}/servers")
    suspend fun getServersEn(
        @Path("id") id: String
    ): Response<AnimeKaiResponse<List<Server>>>

    @GET("/api/v1/en/server/{code}")
    suspend fun getVideoEn(
        @Path("code") code: String
    ): Response<AnimeKaiResponse<VideoResponse>>

    // FR (fr1)
    @GET("/api/v1/fr1/home")
    suspend fun getHomeFr1(): Response<Fr1Response<Fr1HomeResponse>>

    @GET("/api/v1/fr1/search/{query}")
    suspend fun searchAnimeFr1(@Path("query") query: String): Response<Fr1Response<List<Fr1AnimeItem>>>

    @GET("/api/v1/fr1/anime/{id}")
    suspend fun getAnimeInfoFr1(@Path("id") id: String): Response<Fr1Response<Fr1AnimeDetails>>

    /**
     * encoded = true inserts the id unescaped, so slashes in it span several path segments and the
     * caller must pre-escape reserved characters. This call returns video data directly rather
     * than a server list.
     */
    @GET("/api/v1/fr1/episode/{id}/servers")
    suspend fun getServersFr1(
        @Path("id", encoded = true) id: String
    ): Response<Fr1Response<Fr1VideoResponse>>

    // ML
    @GET("/api/v1/ml/home")
    suspend fun getHomeMl(): Response<MlResponse<MlHomeResponse>>

    @GET("/api/v1/ml/search/{query}")
    suspend fun searchAnimeMl(@Path("query") query: String): Response<MlResponse<List<MlAnimeItem>>>

    @GET("/api/v1/ml/anime/{id}")
    suspend fun getAnimeInfoMl(@Path("id") id: String): Response<MlResponse<MlAnimeDetails>>

    /**
     * The ml and en3 families mirror fr1's four routes, but their servers calls let Retrofit
     * escape the id.
     */
    @GET("/api/v1/ml/episode/{id}/servers")
    suspend fun getServersMl(@Path("id") id: String): Response<MlResponse<MlVideoResponse>>

    // EN3
    @GET("/api/v1/en3/home")
    suspend fun getHomeEn3(): Response<En3Response<En3HomeResponse>>

    @GET("/api/v1/en3/search/{query}")
    suspend fun searchAnimeEn3(@Path("query") query: String): Response<En3Response<List<En3AnimeItem>>>

    @GET("/api/v1/en3/anime/{id}")
    suspend fun getAnimeInfoEn3(@Path("id") id: String): Response<En3Response<En3AnimeDetails>>

    @GET("/api/v1/en3/episode/{id}/servers")
    suspend fun getServersEn3(@Path("id") id: String): Response<En3Response<En3VideoResponse>>

    // PT3 (AniTube)
    @GET("/api/v1/pt3/home")
    suspend fun getHomePt(): Response<AnitubeHomeResponse>

    /**
     * Unlike the other searches, the term goes in the q query parameter, and the result list has
     * no envelope.
     */
    @GET("/api/v1/pt3/search")
    suspend fun searchAnimePt(@Query("q") q: String): Response<List<AnitubeAnimeItem>>

    /**
     * The value must already be Base64-encoded by the caller, since nothing here encodes it, and
     * Retrofit then percent-escapes it, including any slashes.
     */
    @GET("/api/v1/pt3/anime/{id_base64}")
    suspend fun getAnimeInfoPt(@Path("id_base64") idBase64: String): Response<AnitubeDetailsResponse>

    @GET("/api/v1/pt3/watch/{episode_id_base64}")
    suspend fun getVideoPt(@Path("episode_id_base64") episodeIdBase64: String): Response<AnitubeVideoResponse>
}
