/*
 * Coil transformation that crops a bitmap to a centered circle whose diameter is the shorter edge.
 * It draws a filled circle first, then draws the bitmap through SRC_IN, so only pixels inside the
 * circle remain.
 */
package graphics.transform

import coil.size.Size

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

import kotlin.math.min

class CircleCropTransformation : BitmapTransformation {
    val className =  CircleCropTransformation::class.java.name

    override suspend fun transform(bitmap: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        val minEdge = min(bitmap.width, bitmap.height)

        val radius = minEdge / 2f
        val output = Bitmap.createBitmap(minEdge, minEdge, bitmap.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        canvas.drawCircle(radius, radius, radius, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        // These offsets center the source in the square. For a 200x100 bitmap the radius is 50, so
        // x is -50 and y is 0.
        val x = radius - bitmap.width / 2f
        val y = radius - bitmap.height / 2f
        canvas.drawBitmap(bitmap, x, y, paint)
        return output
    }

    override val key: String = className

    override fun equals(other: Any?): Boolean {
        return other is CircleCropTransformation
    }

    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }
}
