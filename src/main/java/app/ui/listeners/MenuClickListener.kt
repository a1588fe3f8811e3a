/*
 * Action 0 opens panel 0 of a PlayerActivity. Any other value treats the target as a MoreFragment,
 * shows an update-check notice and sends an asynchronous GET for a version file.
 */
package app.ui.listeners

import android.view.View

import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.belvidor.akiyama.ui.activities.main.fragments.more.UpdateCheckCallback
import com.belvidor.akiyama.ui.activities.player.PlayerActivity

import okhttp3.OkHttpClient
import okhttp3.Request

class MenuClickListener(
    val target: Any,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> (target as PlayerActivity).openPanel(0)
            else -> {
                val fragment = target as MoreFragment
                fragment.showToast(fragment.getString(R.string.check_for_updates_notice))
                val url =
                    "https://updates.example/app/version.json"
                // A new OkHttpClient is built on each click. enqueue returns at once, and
                // UpdateCheckCallback gets the result on an OkHttp background thread, not the main
                // thread.
                OkHttpClient().newCall(
                    Request.Builder().url(url).build()
                 ).enqueue(UpdateCheckCallback(fragment))
            }
        }
    }
}
