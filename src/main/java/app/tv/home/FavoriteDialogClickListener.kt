package app.tv.home

import android.app.Dialog
import android.view.View
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

/**
 * The OK button of a favourite's status dialog: closes the dialog without a change and gives the
 * focus back to the card at position (none when it is -1).
 */
class FavoriteDialogClickListener(
    private val fragment: FavoritesFragment2,
    private val position: Int,
    private val entity: FavoritesEntity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        fragment.binding?.rvFavorites?.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
    }
}
