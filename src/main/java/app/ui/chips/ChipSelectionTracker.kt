/*
 * Keeps the ids of selected chips in selectedIds alongside each chip's checked state: selectChip
 * and deselectChip change the set first, then check or uncheck the chip, and report whether the
 * set changed. notifyListener walks from the listener to a chip group and, in single selection,
 * turns its checked chip into a status filter on a favorites fragment.
 */
package app.ui.chips

import android.view.View
import android.view.ViewGroup
import app.ui.favorites.FavoritesChipListener
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.`ChipGroup$a`

class ChipSelectionTracker<T : WebClient<T>> {
    interface OnSelectionChangedListener

    val selectedIds = HashSet<Int>()
    /**
     * Read only by selectChip; a selected id with no entry here is not unchecked when another chip
     * is selected.
     */
    val chipsById = HashMap<Int, WebClient<T>>()

    var singleSelection = false

    var selectionRequired = false
    var listener: OnSelectionChangedListener? = null

    fun selectChip(chip: WebClient<T>): Boolean {
        val chipId: Int = chip.getId()

        if (selectedIds.contains(chipId)) {
            return false // Already selected
        }

        // In single selection the previously selected chip is unchecked first
        val previouslySelected = chipsById.get(firstSelectedId())
        if (previouslySelected != null) {
            // fromUser is false, so selectionRequired cannot hold the old chip: with it on and {2}
            // selected, selecting chip 4 leaves {4}.
            deselectChip(previouslySelected, false)
        }

        val added = selectedIds.add(chipId)

        // Update visual state
        if (!chip.isChecked()) {
            chip.setChecked(true)
        }

        return added
    }

    fun deselectChip(chip: WebClient<T>, fromUser: Boolean): Boolean {
        val chipId: Int = chip.getId()

        if (!selectedIds.contains(chipId)) {
            return false // Not selected
        }

        // When requested, the only selected chip stays checked
        if (selectionRequired && fromUser && selectedIds.size == 1 && selectedIds.contains(
                chipId
            )
        ) {
            // Example: selectionRequired on, {5} selected, user unchecks chip 5: it is checked
            // again, the set stays {5} and false is returned.
            chip.setChecked(true)
            return false
        }

        val removed = selectedIds.remove(chipId)

        // Update visual state
        if (chip.isChecked()) {
            chip.setChecked(false)
        }

        return removed
    }

    fun firstSelectedId(): Int {
        if (singleSelection && !selectedIds.isEmpty()) {
            // HashSet order is unspecified, so with several ids this may return any of them.
            return selectedIds.iterator().next()
        }
        return View.NO_ID
    }

    fun notifyListener() {
        val currentListener = this.listener
        if (currentListener != null) {
            HashSet(selectedIds)
            // Every step casts to a fixed type, so a listener of another type throws
            // ClassCastException.
            val chipGroup = (currentListener as com.google.android.material.chip.b_2).a
            val stateListener = chipGroup.r
            if (stateListener != null) {
                chipGroup.s.getCheckedIdsInGroup(chipGroup)
                val wrapper = stateListener as `ChipGroup$a`
                val group = wrapper.`this$0`
                if (group.s.singleSelection) {
                    val checkedChipId = group.getCheckedChipId()
                    val fragment = (wrapper.`val$a` as FavoritesChipListener).fragment as FavoritesFragment
                    val view: View? = chipGroup.findViewById<Chip>(checkedChipId)
                    if (view != null) {
                        // Map the checked chip to its status filter
                        val status = when (view.getId()) {
                            // Any id not listed here selects ALL.
                            2131427741 -> "COMPLETED"
                            2131427742 -> "DROPPED"
                            2131427744 -> "PAUSED"
                            2131427745 -> "PENDING"
                            2131427747 -> "WATCHING"
                            else -> "ALL"
                        }
                        fragment.currentStatusFilter = status
                        fragment.refreshList()
                    }
                }
            }
        }
    }

    fun getCheckedIdsInGroup(group: ViewGroup): ArrayList<Int> {
        val result = ArrayList<Int>()
        val selected = HashSet(selectedIds)
        // Output follows child order, not selection order: children 3, 7, 9 with {9, 3} selected
        // give [3, 9].
        for (i in 0..<group.getChildCount()) {
            val child = group.getChildAt(i)
            if (child is WebClient<*> && selected.contains(child.getId())) {
                result.add(child.getId())
            }
        }
        return result
    }
}
