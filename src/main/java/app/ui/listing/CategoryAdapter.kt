/*
 * Adapts a fixed list of key/label pairs to rows; binding a row sets its text and wires a click
 * that passes the row's key to onCategoryClick.
 */
package app.ui.listing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.databinding.ItemTvGenreBinding

/**
 * The genre list of the TV search screen: each row shows its string and reports its key when
 * clicked.
 */
class CategoryAdapter(
    val categories: List<Pair<String, Int>>,
    val onCategoryClick: (String) -> Unit
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    class CategoryViewHolder(val binding: ItemTvGenreBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(ItemTvGenreBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        /**
         * The Int half goes to setText as a string resource id, so it must name a real string
         * resource; the String half is only what the click reports.
         */
        val (key, label) = categories[position]
        holder.binding.tvGenreName.setText(label)
        holder.binding.root.setOnClickListener { onCategoryClick(key) }
    }

    override fun getItemCount(): Int = categories.size
}
