package app.tv.home

import android.app.Dialog
import android.view.View
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

/**
 * The closing button of the favourite's status dialog: leaves the status of entity as it is,
 * closes the dialog and gives focus back to the item at rawPos (-1 when none was focused).
 */
class FavoriteDialogClickListener(
    private val fragment: FavoritesFragment2,
    private val rawPos: Int,
    private val entity: FavoritesEntity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        if (rawPos >= 0) {
            fragment.binding?.rvFavorites?.findViewHolderForAdapterPosition(rawPos)?.itemView?.requestFocus()
        }
    }
}
