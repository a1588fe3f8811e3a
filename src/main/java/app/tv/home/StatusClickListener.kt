package app.tv.home

import android.app.Dialog
import android.view.View
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity

/**
 * A status button of the favourite's dialog: stores the new status and closes the dialog.
 */
class StatusClickListener(
    private val fragment: FavoritesFragment2,
    private val listSize: Int,
    private val entity: FavoritesEntity,
    private val status: String,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.getViewModel().updateStatus(entity.id, status)
        dialog.dismiss()
    }
}
