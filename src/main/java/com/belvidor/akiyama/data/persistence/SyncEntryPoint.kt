/*
 * Gives code outside Hilt's constructor injection the favorites repository and the Database from
 * the singleton component.
 */
package com.belvidor.akiyama.data.persistence

import com.belvidor.akiyama.data.repositories.FavoritesRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SyncEntryPoint {
    fun favoritesRepository(): FavoritesRepository
    fun database(): Database
}
