/*
 * Turns fetched daily schedules into the screen's tab strip and list. The schedules are first
 * enriched through ScheduleActivity.enrichSchedules on the caller's dispatcher. The main thread
 * then hides the progress bar, stores the enriched list on the activity and picks today's tab. It
 * wires a DayScheduleAdapter whose TabSelectHandler shares that same list, and finally binds the
 * chosen day's anime.
 */
package app.schedule

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvidor.akiyama.data.models.content.DailySchedule
import com.belvidor.akiyama.ui.activities.schedule.ScheduleActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This must run inside a coroutine; ScheduleResultHandler calls it on Dispatchers.IO. If the
 * enriched list is empty, startTab stays 0, the tab adapter is empty and no anime list is bound.
 */
suspend fun loadScheduleCoroutine(activity: ScheduleActivity, days: List<DailySchedule>) {
    val enriched = ScheduleActivity.enrichSchedules(activity, days)

    // Views may only be touched on the main thread, so everything after enrichment switches to
    // Dispatchers.Main.
    withContext(Dispatchers.Main) {
        activity.progressBar.visibility = View.GONE
        activity.rvContent.visibility = View.VISIBLE
        activity.schedules          = enriched

        // ── Find today's tab ──────────────────────────────────────────────────
        var startTab = 0   // auto-select this tab on open
        if (enriched.isNotEmpty()) {
            val cal = java.util.Calendar.getInstance()

            // All language-variant abbreviations for today's DAY_OF_WEEK.
            // Checked before the day-of-month number.
            val abbrevs: List<String> = when (cal.get(java.util.Calendar.DAY_OF_WEEK)) {
                java.util.Calendar.MONDAY    -> listOf("lun", "mon", "seg")
                java.util.Calendar.TUESDAY   -> listOf("mar", "tue", "ter")
                java.util.Calendar.WEDNESDAY -> listOf("mié","mie","mer","wed","qua")
                java.util.Calendar.THURSDAY  -> listOf("jue", "thu", "qui", "jeu")
                java.util.Calendar.FRIDAY    -> listOf("vie", "fri", "sex", "ven")
                java.util.Calendar.SATURDAY  -> listOf("sáb","sab","sam","sat")
                java.util.Calendar.SUNDAY    -> listOf("dom", "sun", "dim")
                else                         -> emptyList()
            }
            val todayDayStr = cal.get(java.util.Calendar.DAY_OF_MONTH).toString()

            // The first matching tab wins. On a Wednesday the 13th, "Miércoles" matches through
            // "mié" after lowercasing, and "13 Jan" matches through its whole token "13". If
            // nothing matches, idx is -1 and startTab stays 0.
            val idx = enriched.indexOfFirst { day ->
                val lc = day.dayName.lowercase()
                // 1. Language abbreviation match.
                val matchesAbbrev = abbrevs.any { lc.contains(it) }
                if (matchesAbbrev) return@indexOfFirst true

                // 2. Day-of-month match — tokenize by whitespace and check if any token == todayDayStr.
                //    Whole tokens only, so "3" doesn't match inside "13".
                val hasDayNum = lc.any { it.isDigit() }
                if (hasDayNum) {
                    val tokens = lc.split("\\s+".toRegex())
                    return@indexOfFirst tokens.any { it == todayDayStr }
                }
                false
            }
            if (idx >= 0) startTab = idx
        }

        // ── Tab strip ─────────────────────────────────────────────────────────
        val tabAdapter = DayScheduleAdapter(
            days     = enriched,
            selectedPosition = startTab,
            onDayClick = TabSelectHandler(activity, enriched)
        )
        activity.rvTabs.layoutManager = LinearLayoutManager(
            activity, LinearLayoutManager.HORIZONTAL, false
        )
        activity.rvTabs.adapter = tabAdapter
        // Tab 0 is already in view, so scrolling is only needed when a later tab is preselected.
        if (startTab > 0) activity.rvTabs.scrollToPosition(startTab)

        // ── Show first/today tab ───────────────────────────────────────────────
        if (enriched.isNotEmpty()) ScheduleActivity.bindSchedules(activity, enriched[startTab].animes)
    }
}
