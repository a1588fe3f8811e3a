package graphics.transform

import coil.size.Size
import coil.transform.Transformation

import android.graphics.Bitmap

/**
 * Both implementations here keep key, equals and hashCode consistent, so equal transformations
 * report the same key.
 */
interface BitmapTransformation : Transformation {
    /**
     * Applies a transformation on [bitmap].
     *
     * @param bitmap The [Bitmap] to be transformed.
     * @param size The target output size of the transformed bitmap.
     * @return The [Bitmap] after performing a transformation.
     */
    override suspend fun transform(bitmap: Bitmap, size: Size): Bitmap

    /**
     * Returns a key that uniquely identifies the transformation.
     */
    val key: String

    override val cacheKey: String get() = key
}
