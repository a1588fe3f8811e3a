package app.tasks2

import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment

class FragmentMessageTask(val kind: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Stood for a library event dispatch (onItemAcquired) that the minified build leaves
                // unnamed.
                throw UnsupportedOperationException("unnamed library event")
            }
            else -> {
                val fragment = first as MoreFragment
                val errorString = second as String
                fragment.showToast(errorString)
            }
        }
    }
}
