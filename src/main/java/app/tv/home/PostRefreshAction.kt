/*
 * Posts a PostRunnable with the value 2 onto the schedule root view's message queue.
 */
package app.tv.home

import app.tv.runnables.PostRunnable

class PostRefreshAction(private val fragment: ScheduleFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding!!.root.post(PostRunnable(fragment, 2))
    }
}
