/*
 * Gives the content card's button a press animation and relabels it from the Boolean that the
 * owner's onPlayClick returns through its callback.
 */
package app.home.adapters

import android.content.Context
import android.view.View

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import com.google.android.material.button.MaterialButton

class PlayButtonClickListener(
    private val button: MaterialButton,
    private val owner: ContentAdapter,
    private val item: MainScreenContent,
    private val listener: ContentAdapter.ContentViewHolder,
    private val context: Context
): View.OnClickListener {
    override fun onClick(view: View) {
        button.animate()
            .scaleX(0.9f)
            .scaleY(0.9f)
            .setDuration(100)
            .start()

        // The button stays at 0.9 scale until onPlayClick calls this back. True shows the
        // in-library label, false the add-to-library label, and both restore full scale.
        owner.onPlayClick(item) { inLibrary ->
            button.text = context.getString(
                if (inLibrary) R.string.button_in_library
                else R.string.button_add_to_library
            )
            button.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(100)
                .start()
        }
    }
}
