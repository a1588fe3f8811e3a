/*
 * Coil transformation that scales a bitmap to fill an output size, centers it, and clips it to a
 * rectangle with its own radius per corner. The output size comes from the target Size. A shader
 * matrix maps the source into that size, and a rounded-rect path painted with the shader keeps
 * only the area inside the corners.
 */
package graphics.transform

import coil.decode.DecodeUtils
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader

import kotlin.math.roundToInt

class RoundedCornersTransformation(
    val topLeftRadius: Float,
    val topRightRadius: Float,
    val bottomLeftRadius: Float,
    val bottomRightRadius: Float,
) : BitmapTransformation {

    /**
     * The key includes all four radii, so transformations with different radii get separate cache
     * entries, matching equals.
     */
    override val key: String = "${RoundedCornersTransformation::class.java.name}-" +
        "$topLeftRadius,$topRightRadius,$bottomLeftRadius,$bottomRightRadius"

    constructor() : this(0f, 0f, 0f, 0f)

    /**
     * A negative radius makes construction fail with IllegalArgumentException.
     */
    init {
        require(
            topLeftRadius >= 0 &&
            topRightRadius >= 0 &&
            bottomLeftRadius >= 0 &&
            bottomRightRadius >= 0
        ) { "All radii must be >= 0." }
    }

    override suspend fun transform(bitmap: Bitmap, size: Size
    ): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // A 400x300 bitmap with Size.ORIGINAL stays 400x300. A 200x200 pixel target gives 200x200
        // whatever the source shape.
        val (width, height) = if (size == Size.ORIGINAL) {
            // Keep the bitmap's own size.
            bitmap.width to bitmap.height
        } else if (size.width is Dimension.Pixels && size.height is Dimension.Pixels) {
            // Both target dimensions are given in pixels, use them.
            (size.width as Dimension.Pixels).px to (size.height as Dimension.Pixels).px
        } else {
            // Scale the bitmap so that it fills the known target dimensions.
            val multiplier = DecodeUtils.computeSizeMultiplier(bitmap.width, bitmap.height,
                (size.width as? Dimension.Pixels)?.px ?: Int.MIN_VALUE,
                (size.height as? Dimension.Pixels)?.px ?: Int.MIN_VALUE,
                Scale.FILL)
            (bitmap.width * multiplier).roundToInt() to (multiplier * bitmap.height).roundToInt()
        }

        // The source config is kept when it has one, and a null config falls back to ARGB_8888.
        val output = Bitmap.createBitmap(width, height, bitmap.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // The canvas is cleared to fully transparent, so everything outside the path drawn below
        // stays transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val matrix = Matrix()
        val dx: Float
        val dy: Float
        // Scale to fill the output and center the bitmap.
        val multiplier = DecodeUtils.computeSizeMultiplier(bitmap.width, bitmap.height, width, height, Scale.FILL)
            .toFloat()
        // FILL takes the larger scale, so the source covers the whole output and any overflow is
        // cropped evenly. For a 400x300 source in 200x200, the multiplier is 0.667 and the scaled
        // width is 266.7, so dx is about -33 and dy is 0.
        dx = (width - bitmap.width * multiplier) / 2
        dy = (height - bitmap.height * multiplier) / 2
        matrix.setTranslate(dx, dy)
        // preScale applies before the translation, so each source point is scaled first and then
        // shifted by dx and dy.
        matrix.preScale(multiplier, multiplier)

        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(matrix)
        paint.shader = shader

        // Radii are given as x/y pairs clockwise from the top-left, so bottom-right comes before
        // bottom-left. Each corner is circular because its two values are equal.
        val radii = floatArrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        )
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        val path = Path()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.drawPath(path, paint)

        return output
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoundedCornersTransformation) return false

        if (topLeftRadius != other.topLeftRadius) return false
        if (topRightRadius != other.topRightRadius) return false
        if (bottomLeftRadius != other.bottomLeftRadius) return false
        if (bottomRightRadius != other.bottomRightRadius) return false

        return true
    }

    override fun hashCode(): Int {
        var result = topLeftRadius.hashCode()
        result = 31 * result + topRightRadius.hashCode()
        result = 31 * result + bottomLeftRadius.hashCode()
        result = 31 * result + bottomRightRadius.hashCode()
        return result
    }
}
