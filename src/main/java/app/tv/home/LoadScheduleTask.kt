/*
 * Fills the schedule screen once enrichSchedules has finished: a vertical list of days and a
 * horizontal row of that day's anime. On the main thread it first checks that the fragment's view
 * still exists. It then stores the adapters on the fragment, selects today's day, and fills the
 * row from it. When the fragment sits inside a HomeTvFragment, both lists are also hooked into
 * that fragment's row and card focus handling. Finally it scrolls to today and previews the first
 * anime of the day.
 */
package app.tv.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listing.ScheduleAdapter
import app.ui.listing.ScheduleAdapter2
import com.belvidor.akiyama.data.models.content.DailySchedule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadScheduleTask(
    private val fragment: ScheduleFragment,
    private val schedules: List<DailySchedule>
) {
    suspend fun load() {
    val enrichedSchedules = fragment.enrichSchedules(schedules)

    withContext(Dispatchers.Main) {
        // The view may have been destroyed while enrichSchedules suspended; in that case nothing
        // is built.
        if (fragment._binding == null) return@withContext

        fragment.clearLoadingAnimations()
        fragment.schedules = enrichedSchedules

        // The same index picks both the selected day in the day list and the day whose anime fill
        // the row.
        val todayIndex = findTodayIndex(enrichedSchedules)

        fragment.scheduleAdapter = ScheduleAdapter2(
            schedules = enrichedSchedules,
            selectedPosition = todayIndex,
            selectionListener = DaySelectionListener(fragment, enrichedSchedules),
            afterReFocus = PostRefreshAction(fragment)
        )
        fragment.binding!!.coverflowSchedule.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.VERTICAL, false)
        fragment.binding!!.coverflowSchedule.adapter = fragment.scheduleAdapter

        // This needs at least one schedule: findTodayIndex returns 0 both for an empty list and
        // when nothing matches.
        val todaySchedule = enrichedSchedules[todayIndex]
        val animes = todaySchedule.animes
        
        fragment.newAnimesAdapter = ScheduleAdapter(
            animes,
            onAnimeClick = ScheduleItemClickHandler(fragment),
            onAnimeFocused = AnimeClickHandler(fragment),
            onLeftEdge = ScrollToCurrentSelection(fragment)
        )
        
        fragment.binding!!.newAnimesRecyclerview.layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
        fragment.binding!!.newAnimesRecyclerview.adapter = fragment.newAnimesAdapter
        
        // Attach unified focus system
        val home = fragment.parentFragment as? HomeTvFragment
        // Focus wiring happens only when the parent is a HomeTvFragment whose binding exists. Each
        // list gets row focus tied to the main scroll view, plus card focus.
        if (home != null) {
            val rvDays = fragment.binding!!.coverflowSchedule
            home.binding?.let {
                home.attachRowFocus(rvDays, it.mainScrollView)
                home.attachCardFocus(rvDays)
            }
            
            val rvScheduleContent = fragment.binding!!.newAnimesRecyclerview
            home.binding?.let {
                home.attachRowFocus(rvScheduleContent, it.mainScrollView)
                home.attachCardFocus(rvScheduleContent)
            }
        }

        // The listener goes onto the window's observer, so it is taken off when the list leaves
        // the window.
        val gridFocusListener = GridFocusListener2(fragment)
        // A global focus listener fires for focus changes anywhere in the window, not only inside
        // this list.
        fragment.binding!!.newAnimesRecyclerview.viewTreeObserver.addOnGlobalFocusChangeListener(gridFocusListener)
        fragment.binding!!.newAnimesRecyclerview.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnGlobalFocusChangeListener(gridFocusListener)
            }
        })

        // Posted so the scroll runs after the day list has been laid out with its new adapter.
        fragment.binding!!.coverflowSchedule.post(ScrollToPositionRunnable(fragment, todayIndex))

        if (animes.isNotEmpty()) {
            fragment.showAnime(animes[0])
        }
    }
    }

    /**
     * Returns the index of the first day whose lowercased name contains one of today's
     * abbreviations (English, Spanish, Portuguese and French forms). Failing that, it returns the
     * first name with a whitespace-separated token equal to today's day of month. Otherwise it
     * returns 0.
     */
    private fun findTodayIndex(enrichedSchedules: List<DailySchedule>): Int {
        if (enrichedSchedules.isEmpty()) return 0

        val calendar = java.util.Calendar.getInstance()
        // Calendar numbers the days from 1 for Sunday to 7 for Saturday, which is what the
        // branches below map.
        val todayDayOfWeek = calendar.get(java.util.Calendar.DAY_OF_WEEK)
        val expectedNames = when (todayDayOfWeek) {
            1 -> listOf("sun", "dom", "dim")
            2 -> listOf("mon", "lun", "seg")
            3 -> listOf("tue", "mar", "ter")
            4 -> listOf("wed", "mié", "mie", "qua", "mer")
            5 -> listOf("thu", "jue", "qui", "jeu")
            6 -> listOf("fri", "vie", "sex", "ven")
            7 -> listOf("sat", "sáb", "sab", "sam")
            else -> emptyList()
        }
        val todayDayOfMonth = calendar.get(java.util.Calendar.DAY_OF_MONTH).toString()

        for (i in enrichedSchedules.indices) {
            val name = enrichedSchedules[i].dayName.lowercase()
            // This is a substring test and the first match wins; for example, "miércoles" matches
            // "mié" on a Wednesday.
            if (expectedNames.any { name.contains(it) }) {
                return i
            }
            // The token must equal the day number exactly; for example, "jueves 14" matches on the
            // 14th, but "14," would not.
            if (name.any { it.isDigit() }) {
                val parts = name.split("\\s+".toRegex())
                if (parts.isNotEmpty() && parts.contains(todayDayOfMonth)) {
                    return i
                }
            }
        }
        return 0
    }
}
