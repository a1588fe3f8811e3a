/*
 * Coil transformation that shrinks a bitmap by scale and blurs it with RenderScript's intrinsic
 * blur. transform draws the source onto a smaller ARGB_8888 overlay through a scaled canvas.
 * blurBitmap then blurs that overlay in place over the requested number of passes and releases its
 * RenderScript objects in a finally block.
 */
package app.schedule2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import coil.size.Size
import coil.transform.Transformation

class BlurTransformation(
    private val context: Context,
    private val radius: Float,
    private val scale: Float,
    private val iterations: Int,
) : Transformation {

    /**
     * Draws a downscaled copy of the bitmap and blurs it; the original bitmap is returned if blurring fails.
     */
    override suspend fun transform(bitmap: Bitmap, options: Size): Bitmap {
        val paint = Paint(Paint.FILTER_BITMAP_FLAG or
                Paint.ANTI_ALIAS_FLAG)

        // Sizes are divided by scale and truncated, e.g. a 1000x600 source with scale 4 gives a
        // 250x150 overlay.
        val overlay = Bitmap.createBitmap(
            (bitmap.width / scale).toInt(),
            (bitmap.height / scale).toInt(),
            Bitmap.Config.ARGB_8888
        )

        Canvas(overlay).apply {
            // Scaling the canvas by 1/scale makes the full-size draw fill exactly the smaller
            // overlay.
            scale(1f / scale, 1f / scale)
            drawBitmap(bitmap, 0f, 0f, paint)
        }

        // The blur writes back into overlay, so overlay is returned; any exception falls back to
        // the unblurred original.
        return try {
            blurBitmap(context, overlay, radius, iterations)
            overlay
        } catch (e: Exception) {
            bitmap
        }
    }

    companion object {
        private fun blurBitmap(
            context: Context,
            bitmap: Bitmap,
            radius: Float,
            iterations: Int,
        ) {
            // These are nullable so the finally block can destroy whatever was created before a
            // failure.
            var renderScript: RenderScript? = null
            var inAlloc: Allocation? = null
            var outAlloc: Allocation? = null
            var blurScript: ScriptIntrinsicBlur? = null

            try {
                renderScript = RenderScript.create(context)
                inAlloc = Allocation.createFromBitmap(
                    renderScript,
                    bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT
                )
                outAlloc = Allocation.createTyped(renderScript, inAlloc!!.type)

                @Suppress("DEPRECATION")
                blurScript = ScriptIntrinsicBlur.create(
                    renderScript,
                    Element.U8_4(renderScript)
                ).apply {
                    // The radius is clamped to at most 25, the intrinsic's upper limit.
                    setRadius(radius.coerceIn(0f, 25f))
                }

                for (i in 0 until iterations) {
                    blurScript.setInput(inAlloc!!)
                    blurScript.forEach(outAlloc)

                    // Between passes the output becomes the next input, so each pass blurs the
                    // previous result; e.g. iterations = 3 copies back here twice and once more
                    // after the loop.
                    if (i < iterations - 1) {
                        outAlloc!!.copyTo(bitmap)
                        inAlloc.destroy()
                        inAlloc = Allocation.createFromBitmap(
                            renderScript,
                            bitmap,
                            Allocation.MipmapControl.MIPMAP_NONE,
                            Allocation.USAGE_SCRIPT
                        )
                    }
                }

                outAlloc!!.copyTo(bitmap)
            } finally {
                renderScript?.destroy()
                inAlloc?.destroy()
                outAlloc?.destroy()
                blurScript?.destroy()
            }
        }
    }

    /**
     * The key includes all three parameters so Coil caches different blur settings separately.
     */
    override val cacheKey: String = "blur-$radius-$scale-$iterations"
}
