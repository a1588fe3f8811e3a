/*
 * On a long press with the magnifier setting on, marks the magnifier active and shows it at the
 * press point. It first ends the reader's gesture in progress by passing a copied event to the
 * activity, then fades and grows the magnifier in over 150 ms.
 */
package com.belvidor.akiyama.ui.activities.manga

import android.view.GestureDetector
import android.view.MotionEvent
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.custom.GlassMagnifierView

internal class MangaReaderLongPressListener(
    private val activity: MangaReaderActivity,
) : GestureDetector.SimpleOnGestureListener() {

    override fun onLongPress(e: MotionEvent) {
        if (activity.viewModel.magnifierEnabled.value == true) {
            activity.magnifierActive = true
            // hand a cancel event to the reader so the gesture in progress ends
            val cancel = MotionEvent.obtain(e).apply { action = MotionEvent.ACTION_CANCEL }
            activity.dispatchTouchEventToSuper(cancel)
            // The copy from obtain is recycled right after dispatch because nothing uses it later.
            cancel.recycle()

            val mag = activity.binding.root.findViewById<GlassMagnifierView>(R.id.glassMagnifier)
            mag.magnifying = true
            mag.alpha = 0f
            mag.scaleX = 0.8f
            mag.scaleY = 0.8f
            // Starting at alpha 0 and scale 0.8 makes the view grow in; the null listener clears
            // any listener left on the view's reused animator.
            mag.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(150).setListener(null).start()
            mag.touchX = e.x
            mag.touchY = e.y
            if (mag.magnifying) mag.invalidate()
        }
    }
}
