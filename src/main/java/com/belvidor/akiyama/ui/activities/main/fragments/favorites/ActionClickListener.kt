/*
 * Handles clicks for two unrelated screens through one listener, picking the behaviour from kind
 * and casting the three untyped constructor values to the types that branch expects. For kind 0 it
 * deletes a favorite on a background coroutine, shows a custom toast and closes the sheet. For any
 * other kind it moves a filter adapter's selection to the clicked row and reports the chosen
 * option id.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import app.ui.listing.FilterAdapter

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionClickListener(
    private val owner: Any,
    private val item: Any,
    private val payload: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // kind 0 removes a favorite from the bottom sheet; any other kind selects a filter option
        when (kind) {
            0 -> {
                // These casts throw ClassCastException if the arguments do not match the kind, so
                // callers must pass owner, item and payload in exactly this order and type.
                val fragment = owner as FavoritesFragment
                val anime = item as FavoritesEntity
                val dialog = payload as BottomSheetDialog
                val vm = fragment.viewModel
                // The delete runs on Dispatchers.IO in the view model's scope, so closing the
                // sheet does not cancel it; the toast and dismiss below do not wait for it.
                vm.viewModelScope.launch(Dispatchers.IO) { vm.favoritesRepository.deleteFavoriteEntity(anime) }
                val customToast = fragment.layoutInflater.inflate(R.layout.custom_toast, null)
                customToast.findViewById<TextView>(R.id.toast_text).text = fragment.getString(R.string.favorite_removed)
                Toast(fragment.requireContext()).apply {
                    duration = Toast.LENGTH_SHORT
                    view = customToast
                    show()
                }
                dialog.dismiss()
            }
            else -> {
                val holder = owner as FilterAdapter.FilterViewHolder
                val adapter = item as FilterAdapter
                val option = payload as FilterAdapter.FilterOption
                val pos = holder.bindingAdapterPosition
                // NO_POSITION means the holder has no adapter position, so the click is ignored.
                if (pos != RecyclerView.NO_POSITION) {
                    val prev = adapter.selectedPosition
                    adapter.selectedPosition = pos
                    // Both rows are rebound so the old one loses its selected look; picking row 3
                    // while row 1 was selected refreshes rows 1 and 3.
                    adapter.notifyItemChanged(prev)
                    adapter.notifyItemChanged(adapter.selectedPosition)
                    adapter.onOptionSelected(option.id)
                }
            }
        }
    }
}
