/*
 * On click, disables the description text and starts SyncProgressCoroutine on the IO dispatcher in
 * the view model's scope, with a DetailCallback for this activity passed in alongside.
 */
package app.tv.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import com.belvidor.akiyama.ui.activities.detail.SyncProgressCoroutine
import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TvDetailsLoadClickListener(private val activity: TvDetailsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val b = activity.binding
        b.descriptionText.isEnabled = false
        val vm = activity.detailViewModel
        // viewModelScope is cancelled when the view model is cleared, which stops this work with
        // it.
        vm.viewModelScope.launch(Dispatchers.IO, block = SyncProgressCoroutine(vm, DetailCallback(activity)))
    }
}
