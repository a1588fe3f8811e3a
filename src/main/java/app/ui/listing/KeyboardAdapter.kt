/*
 * Renders a fixed on-screen keyboard and sends key presses to ActionClickListener. The key string
 * is passed along unchanged, for example "A" or "BKSP". Letters, digits and SPACE appear as text,
 * while BKSP and CLR appear as icons. Each key gets a KeyFocusListener for its focus highlight.
 */
package app.ui.listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.databinding.ItemTvKeyboardKeyBinding
import app.tv.ui.ActionClickListener
import com.belvidor.akiyama.R

class KeyboardAdapter(
    val onKeyClick: (String) -> Unit
) : RecyclerView.Adapter<KeyboardAdapter.KeyViewHolder>() {

    /**
     * There are 39 keys in this order: 26 letters, 10 digits and three command keys. The order of
     * this list is the grid order.
     */
    val keys = listOf(
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
        "SPACE", "BKSP", "CLR"
    )

    inner class KeyViewHolder(val binding: ItemTvKeyboardKeyBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = keys.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyViewHolder {
        val binding =
            ItemTvKeyboardKeyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return KeyViewHolder(binding)
    }

    override fun onBindViewHolder(holder: KeyViewHolder, position: Int) {
        val key = keys[position]
        val binding = holder.binding

        // Every branch sets the visibility of both the text and the icon, because a recycled
        // holder may have shown the other kind of key before.
        when (key) {
            "SPACE" -> {
                // SPACE shows a visible symbol in place of a blank key face.
                binding.tvKey.text = "\u2423"
                binding.ivIcon.visibility = View.GONE
                binding.tvKey.visibility = View.VISIBLE
            }

            "BKSP" -> {
                binding.tvKey.visibility = View.GONE
                binding.ivIcon.visibility = View.VISIBLE
                binding.ivIcon.setImageResource(R.drawable.ic_backspace)
            }

            "CLR" -> {
                binding.tvKey.visibility = View.GONE
                binding.ivIcon.visibility = View.VISIBLE
                binding.ivIcon.setImageResource(R.drawable.ic_clear)
            }
            else -> {
                binding.tvKey.text = key
                binding.tvKey.visibility = View.VISIBLE
                binding.ivIcon.visibility = View.GONE
            }
        }

        holder.binding.root.onFocusChangeListener = KeyFocusListener(holder)
        // The click listener receives the raw key string, so commands arrive as "SPACE", "BKSP"
        // and "CLR" rather than as the text shown on the key.
        holder.binding.root.setOnClickListener(ActionClickListener(1, this, key))
    }
}
