package com.belvidor.akiyama.di

import G0.b_2
import G0.c_2
import I0.p_2
import I0.t_2
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import javax.inject.Named
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DownloadModule {

    @Provides
    @Singleton
    fun provideDatabaseProvider(@ApplicationContext context: Context): b_2 {
        return c_2(context.applicationContext, "exoplayer_internal.db", null, 1)
    }

    @Provides
    @Singleton
    @Named("downloadCache")
    fun provideDownloadCache(
        @ApplicationContext context: Context,
        databaseProvider: b_2
    ): t_2 {
        // getExternalFilesDir can return null when shared storage is unavailable; File then treats
        // exo_downloads as a relative path.
        val downloadContentDirectory = File(context.getExternalFilesDir(null), "exo_downloads")
        // The L on the last factor matters: 15*1024*1024 = 15,728,640 fits in Int, then the Long
        // multiply gives 16,106,127,360 (15 GiB); without it the product overflows Int.
        return t_2(
            downloadContentDirectory,
            p_2(15 * 1024 * 1024 * 1024L),
            databaseProvider
        )
    }

    @Provides
    @Singleton
    @Named("streamingCache")
    fun provideStreamingCache(
        @ApplicationContext context: Context,
        databaseProvider: b_2
    ): t_2 {
        val streamingCacheDirectory = File(context.cacheDir, "streaming_cache")
        return t_2(
            streamingCacheDirectory,
            p_2(100 * 1024 * 1024L), // 100MB limit
            databaseProvider
        )
    }
}
