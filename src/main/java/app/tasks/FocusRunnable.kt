package app.tasks

import app.tv.home.HomeTvFragment

/**
 * Posted focus request. Kind 3 puts the focus on the Home button of the TV home's nav bar once the
 * view is laid out.
 */
class FocusRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val fragment = target as HomeTvFragment
                if (fragment.view == null) return
                fragment.binding.btnNavHome.requestFocus()
            }
        }
    }
}
