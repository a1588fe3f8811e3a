package app.tv.ui

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class CenteredSmoothScroller(context: Context) : LinearSmoothScroller(context) {

    /**
     * Returns 150 whatever dx is.
     */
    override fun calculateTimeForScrolling(dx: Int): Int {
        return 150
    }

    /**
     * snapPreference is ignored. For example, box 0..1000 and view 700..900 give 500 - 800 = -300.
     */
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
        // Calcula el centro del contenedor (RecyclerView)
        val boxCenter = boxStart + (boxEnd - boxStart) / 2
        // Calcula el centro del elemento que estamos enfocando
        val viewCenter = viewStart + (viewEnd - viewStart) / 2

        // Devuelve la distancia necesaria para centrar
        return boxCenter - viewCenter
    }

    override fun getHorizontalSnapPreference(): Int = 0
}
