/*
 * Provides a Coil transformation that shrinks a bitmap by the sampling factor and then blurs it
 * with RenderScript's intrinsic blur, repeated the given number of iterations. transform draws the
 * downscaled copy and hands it to blur, which writes the blurred pixels back into that same bitmap
 * and returns it. If any exception is thrown, the unscaled input is returned without a blur.
 */
package com.belvidor.akiyama.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.RenderScript
import coil.size.Size
import coil.transform.Transformation

class BlurTransformation(
    private val context: Context,
    private val radius: Float = 25f,
    private val sampling: Float = 1f,
    private val iterations: Int = 1
) : Transformation {
    
    /**
     * Every parameter is part of the key, so results with a different radius, sampling or
     * iteration count are cached separately.
     */
    override val cacheKey: String = "blur-$radius-$sampling-$iterations"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // With sampling 2, a 400x300 input gives a 200x150 output, and the canvas scale of 0.5
        // draws the whole input into that smaller bitmap.
        val scaledWidth = (input.width / sampling).toInt()
        val scaledHeight = (input.height / sampling).toInt()
        
        val output = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.scale(1 / sampling, 1 / sampling)
        canvas.drawBitmap(input, 0f, 0f, paint)
        
        return try {
            blur(context, output, radius, iterations)
        } catch (e: Exception) {
            // Fallback to original if blur fails
            input
        }
    }

    private fun blur(
        context: Context,
        image: Bitmap,
        radius: Float,
        iterations: Int
    ): Bitmap {
        var rs: RenderScript? = null
        var input: android.renderscript.Allocation? = null
        var output: android.renderscript.Allocation? = null
        var script: android.renderscript.ScriptIntrinsicBlur? = null
        
        try {
            rs = RenderScript.create(context)
            
            val bitmap = image
            input = android.renderscript.Allocation.createFromBitmap(rs, bitmap, 
                android.renderscript.Allocation.MipmapControl.MIPMAP_NONE, 
                1)
            output = android.renderscript.Allocation.createTyped(rs, input.type)
            script = android.renderscript.ScriptIntrinsicBlur.create(rs, android.renderscript.Element.U8_4(rs))
            // Radii above 25 are clamped to 25, the largest radius this intrinsic blur accepts.
            script.setRadius(radius.coerceIn(0f, 25f))

            for (i in 0 until iterations) {
                script.setInput(input)
                script.forEach(output)
                
                // Between passes the result is copied back into the bitmap and a fresh input
                // allocation is made from it, so each pass blurs the output of the previous one.
                if (i < iterations - 1) {
                    output.copyTo(bitmap)
                    input?.destroy()
                    input = android.renderscript.Allocation.createFromBitmap(rs, bitmap,
                        android.renderscript.Allocation.MipmapControl.MIPMAP_NONE,
                        1)
                }
            }
            output.copyTo(bitmap)
            
            return bitmap
        } finally {
            rs?.destroy()
            input?.destroy()
            output?.destroy()
            script?.destroy()
        }
    }
}
