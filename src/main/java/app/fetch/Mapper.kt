package app.fetch

import request.MapperContext

/**
 * Convert an input data type to an output data type.
 */
public interface Mapper<T, V> {

    /**
     * Map [data] to an optional value.
     *
     * @return The mapped data or `null` if this mapper doesn't handle the data.
     */
    public fun map(data: T, options: MapperContext): V?
}
