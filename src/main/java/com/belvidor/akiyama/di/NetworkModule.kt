/*
 * Gson, the NetworkInterceptor and one OkHttpClient are singletons, and each Retrofit service
 * below is built on top of them. The two content services share the cached client, so they share
 * its disk cache and 30-second timeouts. The service at ApiConfig.getGithubUrl() gets a separate
 * client that has only the interceptor. That client has no cache and keeps OkHttp's default
 * timeouts.
 */
package com.belvidor.akiyama.di

import android.content.Context
import com.belvidor.akiyama.data.network.LatestVersionDataSource
import com.belvidor.akiyama.data.network.MangaEng3DataSource
import com.belvidor.akiyama.data.network.NetworkDataSource
import com.belvidor.akiyama.data.network.interceptor.NetworkInterceptor
import com.belvidor.akiyama.data.utils.ApiConfig
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit sources of the own API, whose base URL comes from ApiConfig, and of the release check.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    @Provides
    @Singleton
    fun provideNetworkInterceptor(@ApplicationContext context: Context): NetworkInterceptor =
        NetworkInterceptor(context)

    @Provides
    @Singleton
    fun provideOkHttpClient(networkInterceptor: NetworkInterceptor, @ApplicationContext context: Context): OkHttpClient =
        OkHttpClient.Builder()
            .cache(Cache(File(context.cacheDir, "http_cache"), 10L * 1024 * 1024))
            .addInterceptor(networkInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

    /**
     * Each call builds a new Retrofit. GsonConverterFactory.create() makes its own Gson rather
     * than using the one from provideGson.
     */
    private fun retrofit(baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * The base URL is read from ApiConfig once, when the singleton is first created. Retrofit
     * rejects a base URL that does not end in a slash.
     */
    @Provides
    @Singleton
    fun provideAruppiDataSource(okHttpClient: OkHttpClient): NetworkDataSource =
        retrofit(ApiConfig.getBaseUrl(), okHttpClient).create(NetworkDataSource::class.java)

    @Provides
    @Singleton
    fun provideMangaEng3DataSource(okHttpClient: OkHttpClient): MangaEng3DataSource =
        retrofit(ApiConfig.getMangaEng3Url(), okHttpClient).create(MangaEng3DataSource::class.java)

    /**
     * This client is built inline rather than injected, so it shares the interceptor instance but
     * neither the cache nor the timeouts of provideOkHttpClient.
     */
    @Provides
    @Singleton
    fun provideLatestVersionDataSource(networkInterceptor: NetworkInterceptor): LatestVersionDataSource =
        retrofit(
            ApiConfig.getGithubUrl(),
            OkHttpClient.Builder().addInterceptor(networkInterceptor).build()
        ).create(LatestVersionDataSource::class.java)
}
