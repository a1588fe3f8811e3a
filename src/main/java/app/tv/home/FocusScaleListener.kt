package app.tv.home

import android.view.View
import app.animation.AnimationUtil
import com.belvidor.akiyama.R

class FocusScaleListener(private val fragment: MoreFragment2) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // A null view is ignored in both branches.
        if (hasFocus) {
            v?.let {
                // Apply scaling when the view is focused
                AnimationUtil.animateScale(it, 1.03f, 1.03f, 200L)
                it.elevation = 10f

                // Conditionally set background for views based on their id
                if (it.id != fragment.binding!!.btnLoginAction.id) {
                    it.setBackgroundResource(R.drawable.button_gradient_outline)
                }
            }
        } else {
            v?.let {
                // Reset scaling and elevation when the view loses focus
                AnimationUtil.animateScale(it, 1.0f, 1.0f, 200L)
                it.elevation = 0f

                // Set background based on the view's id
                if (it.id != fragment.binding!!.btnLoginAction.id) {
                    it.setBackgroundResource(R.drawable.button_gradient_outline)
                }
            }
        }
    }
}
