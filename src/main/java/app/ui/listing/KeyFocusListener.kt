/*
 * Highlights a keyboard key while it has focus. The key scales to 1.1 and lifts by a translationZ
 * of 10 over 100 ms. Both the text and the icon turn white. Losing focus returns them to #DDDDDD.
 * Both views are colored because each key shows only one of them.
 */
package app.ui.listing

import android.graphics.Color
import android.view.View
import androidx.core.graphics.toColorInt

class KeyFocusListener(
    private val holder: KeyboardAdapter.KeyViewHolder
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val binding = holder.binding
        if (hasFocus) {
            v.animate().scaleX(1.1f).scaleY(1.1f).translationZ(10f).setDuration(100)
            binding.tvKey.setTextColor(Color.WHITE)
            binding.ivIcon.setColorFilter(Color.WHITE)
        } else {
            v.animate().scaleX(1.0f).scaleY(1.0f).translationZ(0f).setDuration(100)
            binding.tvKey.setTextColor("#DDDDDD".toColorInt())
            binding.ivIcon.setColorFilter("#DDDDDD".toColorInt())
        }
    }
}
