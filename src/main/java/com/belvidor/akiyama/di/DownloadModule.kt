/*
 * Builds two Media3 disk caches for Hilt, a large one for downloaded media and a small one for
 * streaming, and both keep their index in a single shared database provider.
 */
package com.belvidor.akiyama.di

import android.content.Context
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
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
    fun provideDatabaseProvider(@ApplicationContext context: Context): DatabaseProvider {
        return StandaloneDatabaseProvider(context.applicationContext)
    }

    @Provides
    @Singleton
    @Named("downloadCache")
    fun provideDownloadCache(
        @ApplicationContext context: Context,
        databaseProvider: DatabaseProvider
    ): SimpleCache {
        // Kept under the app's external files directory; the evictor drops least recently used
        // content past 15 GiB, computed as the Int 15*1024*1024 times 1024L so the product is a
        // Long (16,106,127,360 bytes).
        val downloadContentDirectory = File(context.getExternalFilesDir(null), "exo_downloads")
        return SimpleCache(
            downloadContentDirectory,
            LeastRecentlyUsedCacheEvictor(15 * 1024 * 1024 * 1024L),
            databaseProvider
        )
    }

    @Provides
    @Singleton
    @Named("streamingCache")
    fun provideStreamingCache(
        @ApplicationContext context: Context,
        databaseProvider: DatabaseProvider
    ): SimpleCache {
        // Lives in the internal cache directory, which the system may clear, and must differ from
        // the download folder because each SimpleCache needs its own directory.
        val streamingCacheDirectory = File(context.cacheDir, "streaming_cache")
        return SimpleCache(
            streamingCacheDirectory,
            LeastRecentlyUsedCacheEvictor(100 * 1024 * 1024L), // 100MB limit
            databaseProvider
        )
    }
}
