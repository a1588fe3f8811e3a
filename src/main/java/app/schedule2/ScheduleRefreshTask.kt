/*
 * Runnable that tears down its ScheduleScraper by calling destroy.
 */
package app.schedule2

class ScheduleRefreshTask(private val owner: ScheduleScraper) : Runnable {
    override fun run() { owner.destroy() }
}
