package app.tasks2

import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import java.io.IOException

class FragmentErrorTask(val kind: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val pending = first as ResultHandler.PendingResult
                val code = pending.code
                val item = pending.item
                val resultHandler = second as ResultHandler
                resultHandler.onItemReleased(code, item)
            }
            else -> {
                val fragment = first as MoreFragment
                val e = second as IOException
                val msg = e.message
                val template = fragment.getString(2132083431, msg ?: "")
                fragment.showToast(template)
            }
        }
    }
}
