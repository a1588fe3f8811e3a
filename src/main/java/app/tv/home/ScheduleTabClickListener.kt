/*
 * Switches to the schedule tab by recording it in heroState, showing only the schedule container
 * and adding the schedule fragment under its tag if it is missing. It then schedules the
 * scroll-listener hookup.
 */
package app.tv.home

import android.view.View
import androidx.fragment.app.Fragment
import com.belvidor.akiyama.R

class ScheduleTabClickListener(private val fragment: HomeTvFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Tab 4 is the schedule tab
        if (fragment.heroState == 4) return
        
        fragment.heroState = 4
        fragment.binding!!.mainScrollView.visibility = View.GONE
        fragment.binding!!.searchContainer.visibility = View.GONE
        fragment.binding!!.favoritesContainer.visibility = View.GONE
        fragment.binding!!.moreContainer.visibility = View.GONE
        fragment.binding!!.scheduleFragmentContainer.visibility = View.VISIBLE
        
        var schedFragment: Fragment? = fragment.childFragmentManager.findFragmentByTag("SCHED_TAG")
        if (schedFragment == null) {
            schedFragment = ScheduleFragment()
            fragment.childFragmentManager.beginTransaction()
                .add(R.id.schedule_tv_container, schedFragment, "SCHED_TAG")
                .commit()
        }
        // The 500 ms delay gives a newly committed fragment time to create its view; if it still
        // has none, the runnable does nothing.
        fragment.binding!!.scheduleFragmentContainer.postDelayed(ScheduleScrollRunnable(schedFragment, fragment), 500)
    }
}
