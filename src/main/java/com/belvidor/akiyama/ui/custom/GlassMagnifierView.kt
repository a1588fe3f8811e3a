package com.belvidor.akiyama.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * Round magnifier drawn over the reader: shows targetView enlarged around the touch point.
 */
class GlassMagnifierView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var targetView: View? = null
    var touchX = 0f
    var touchY = 0f
    var magnifying = false
    var magnifierSizeDp = 140f

    val isShowing: Boolean
        get() = magnifying && visibility == VISIBLE

    private var zoom = 2f
    private val clip = Path()
    private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val target = targetView ?: return
        if (!magnifying) return
        val radius = magnifierSizeDp * resources.displayMetrics.density / 2f
        // The lens sits above the finger so the finger does not cover it.
        val cx = touchX
        val cy = touchY - radius
        clip.reset()
        clip.addCircle(cx, cy, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        canvas.translate(cx - touchX * zoom, cy - touchY * zoom)
        canvas.scale(zoom, zoom)
        target.draw(canvas)
        canvas.restore()
        canvas.drawCircle(cx, cy, radius, border)
    }

    /** Sets how many times the lens enlarges the page and redraws it. */
    fun setZoomLevel(level: Float) {
        zoom = level
        invalidate()
    }
}
