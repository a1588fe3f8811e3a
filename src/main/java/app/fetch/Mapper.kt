package app.fetch

import coil.request.Options

/**
 * Convert an input data type to an output data type.
 */
public interface Mapper<T, V> {

    /**
     * Map [data] to an optional value.
     *
     * @return The mapped data or `null` if this mapper doesn't handle the data.
     */
    public fun map(data: T, options: Options): V?
}
