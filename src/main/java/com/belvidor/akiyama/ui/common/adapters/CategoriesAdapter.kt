/*
 * Shows category names as chips with one highlighted, the first at the start. A tap moves the
 * highlight by rebinding the old and new positions, then passes the name to onCategoryClick.
 */
package com.belvidor.akiyama.ui.common.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.databinding.ItemCategoryChipBinding

class CategoriesAdapter(
    private val categories: List<String>,
    private val onCategoryClick: (String) -> Unit
) : RecyclerView.Adapter<CategoriesAdapter.ViewHolder>() {
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemCategoryChipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Selection is judged on each bind from the position, so recycled holders pick up the
        // right style.
        holder.bind(categories[position], position == selectedPosition)
    }

    override fun getItemCount() = categories.size

    inner class ViewHolder(private val binding: ItemCategoryChipBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(category: String, isSelected: Boolean) {
            binding.chipText.text = category

            // Both branches set the background and text colour, so a recycled chip never keeps its
            // old look.
            if (isSelected) {
                binding.chipText.setBackgroundResource(R.drawable.bg_glass_chip_selected)
                binding.chipText.setTextColor(android.graphics.Color.WHITE)
            } else {
                binding.chipText.setBackgroundResource(R.drawable.bg_glass_chip_normal)
                binding.chipText.setTextColor(android.graphics.Color.parseColor("#CCFFFFFF"))
            }

            binding.root.setOnClickListener {
                val previousPosition = selectedPosition
                // Uses the holder's current adapter position at click time, not the index it was
                // bound with.
                selectedPosition = bindingAdapterPosition
                // Tapping chip 2 while chip 0 is selected rebinds 0 as normal and 2 as selected.
                // Tapping the selected chip rebinds it twice and still reports the click.
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
                onCategoryClick(category)
            }
        }
    }
}
