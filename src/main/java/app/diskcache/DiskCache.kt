/*
 * Maps each caller key to a cache key through the same chain in get and edit, so both reach the
 * same CacheStore entry, and wraps CacheStore snapshots and editors for CacheApi. Every entry has
 * two files, index 0 for metadata and 1 for data. A null from the store passes through as null.
 */
package app.diskcache

import F9.C_2
import F9.i
import F9.m_2
import F9.u_2
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Disk cache whose entries are stored under the SHA-256 hex of their keys.
 */
class DiskCache(
  size: Long,
  fileSystem: u_2,
  directory: C_2,
  concurrencyContext: CoroutineDispatcher,
) : CacheApi {

  override val fileSystem: m_2 = fileSystem

  private val cache = CacheStore(size, fileSystem, directory, concurrencyContext)

  override fun get(key: String): Snapshot? {
    val cacheKey = i.a_2.c(key).c("SHA-256").e()
    return cache[cacheKey]?.let { Snapshot(it) }
  }

  override fun edit(key: String): Editor? {
    val cacheKey = i.a_2.c(key).c("SHA-256").e()
    return cache.edit(cacheKey)?.let { Editor(it) }
  }

  class Snapshot(private val entry: CacheStore.Snapshot) : CacheApi.Snapshot {
    override val metadata: C_2
      get() {
        // Reading either file after close throws IllegalStateException.
        check(!entry.closed) { "snapshot is closed" }
        return entry.entry.files[0]
      }
    override val data: C_2
      get() {
        check(!entry.closed) { "snapshot is closed" }
        return entry.entry.files[1]
      }

    override fun edit(): Editor? {
      // Closing the snapshot and opening the editor happen under one lock on the store, as do the
      // commit and reread in commitAndOpenSnapshot.
      return synchronized(entry.cache) {
        entry.close()
        entry.cache.edit(entry.entry.key)
      }?.let { Editor(it) }
    }

    override fun close() {
      entry.close()
    }
  }

  class Editor(private val entry: CacheStore.Editor) {
    val metadata: C_2
      get() = entry.file(0)
    val data: C_2
      get() = entry.file(1)

    fun commitAndOpenSnapshot(): Snapshot? {
      return synchronized(entry.cache) {
        entry.complete(true)
        entry.cache[entry.entry.key]
      }?.let { Snapshot(it) }
    }

    fun abort() {
      entry.complete(false)
    }
  }
}
