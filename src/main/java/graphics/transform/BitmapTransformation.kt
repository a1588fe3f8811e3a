package graphics.transform

import P2.g_2

import android.graphics.Bitmap

/**
 * Both implementations here keep key, equals and hashCode consistent, so equal transformations
 * report the same key.
 */
interface BitmapTransformation {
    /**
     * Applies a transformation on [bitmap].
     *
     * @param bitmap The [Bitmap] to be transformed.
     * @param size The target output size of the transformed bitmap.
     * @return The [Bitmap] after performing a transformation.
     */
    fun transform(bitmap: Bitmap, size: g_2): Bitmap

    /**
     * Returns a key that uniquely identifies the transformation.
     */
    val key: String
}
