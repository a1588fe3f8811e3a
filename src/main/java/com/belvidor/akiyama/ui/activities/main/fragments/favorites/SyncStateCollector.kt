/*
 * Collects the view model's sync state and drives the sync indicator: hidden when idle, shown with
 * a rotating icon while working, and on finish hidden again with a success or failure toast.
 * collectLatest cancels handling of an older state when a newer one arrives, and the fragment's
 * binding is read fresh for each state.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.favorites

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.repositories.SyncState

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectSyncState(fragment: FavoritesFragment) {
    fragment.viewModel.syncState.collectLatest { state ->
        val binding = fragment.binding
        when (state) {
            is SyncState.Idle -> {
                binding.syncIndicator.visibility = View.GONE
                binding.syncIcon.clearAnimation()
            }
            is SyncState.Working -> {
                binding.syncIndicator.visibility = View.VISIBLE
                // The animation starts only when none is attached, so repeated Working states do
                // not restart the rotation.
                if (binding.syncIcon.animation == null) {
                    val anim = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.rotate)
                    binding.syncIcon.startAnimation(anim)
                }
            }
            is SyncState.Finished -> {
                binding.syncIndicator.visibility = View.GONE
                binding.syncIcon.clearAnimation()

                val customToast = fragment.layoutInflater.inflate(R.layout.custom_toast, null)
                val text = customToast.findViewById<TextView>(R.id.toast_text)
                text.text = fragment.getString(
                    if (state.success) R.string.sync_completed_success else R.string.sync_completed_failure
                )
                Toast(fragment.requireContext()).apply {
                    duration = Toast.LENGTH_SHORT
                    view = customToast
                    show()
                }
                // Called only after the toast is shown, so the repository clears the finished
                // state once the user has been told the result.
                fragment.viewModel.favoritesRepository.resetSyncState()
            }
        }
    }
}
