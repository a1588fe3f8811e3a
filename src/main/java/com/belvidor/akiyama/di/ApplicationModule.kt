/*
 * Exposes the singleton application object to Hilt by casting the application Context that Hilt
 * already supplies, so other providers can ask for AkiyamaApplication directly.
 */
package com.belvidor.akiyama.di

import android.content.Context
import com.belvidor.akiyama.AkiyamaApplication
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ApplicationModule {

    @Provides
    @Singleton
    fun provideApplication(@ApplicationContext app: Context) : AkiyamaApplication {
        return app as AkiyamaApplication
    }

}
