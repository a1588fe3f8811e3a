package app.tasks2

import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment

class FragmentMessageTask(val kind: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val pending = first as ResultHandler.PendingResult
                val code = pending.code
                val item = pending.item
                val resultHandler = second as ResultHandler
                resultHandler.onItemAcquired(code, item)
            }
            else -> {
                val fragment = first as MoreFragment
                val errorString = second as String
                fragment.showToast(errorString)
            }
        }
    }
}
