/*
 * Shrinks the tapped view to 0.85 scale and springs it back after 100 ms. onResume is called at
 * once, without waiting for the animation to end.
 */
package app.home.adapters

import android.view.View

import com.belvidor.akiyama.data.models.content.ReadProgress

class ReadProgressAnimatedClickListener(private val owner: ReadProgressAdapter, private val progress: ReadProgress): View.OnClickListener {
    override fun onClick(view: View) {
        view.animate()
            .scaleX(0.85f)
            .scaleY(0.85f)
            .setDuration(100)
            .withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration(100).start() }
            .start()
        owner.onResume(progress)
    }
}
