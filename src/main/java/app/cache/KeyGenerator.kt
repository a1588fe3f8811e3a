package app.cache

import coil.request.Options

/**
 * A key generator supports a single data type (e.g. [Uri] or [File]) and calculates a memory
 * cache key for it.
 */
public fun interface KeyGenerator<T : Any> {

    /**
     * Return a cache key by which the image should be saved and fetched from the cache.
     *
     * @param data The request data object.
     * @param options The request's options.
     */
    public fun generateKey(data: T, options: Options): String
}
