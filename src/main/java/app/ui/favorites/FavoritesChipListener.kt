package app.ui.favorites

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesFragment
import com.google.android.material.chip.ChipGroup

/**
 * Maps the checked status chip to the favourites status filter. Any other checked id, including
 * chipAll, shows all statuses.
 */
class FavoritesChipListener(val fragment: FavoritesFragment) : ChipGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
        fragment.currentStatusFilter = when (checkedId) {
            R.id.chipCompleted -> "COMPLETED"
            R.id.chipDropped -> "DROPPED"
            R.id.chipPaused -> "PAUSED"
            R.id.chipPending -> "PENDING"
            R.id.chipWatching -> "WATCHING"
            else -> "ALL"
        }
        fragment.refreshList()
    }
}
