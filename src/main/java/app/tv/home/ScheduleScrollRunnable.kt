/*
 * Attaches a StateFourScrollListener to the schedule fragment's anime list, and does nothing if
 * the fragment or its view is missing.
 */
package app.tv.home

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R

class ScheduleScrollRunnable(
    private val schedFragment: Fragment?,
    private val fragment: HomeTvFragment
) : Runnable {
    override fun run() {
        val rv = schedFragment?.view?.findViewById<RecyclerView>(R.id.new_animes_recyclerview)
        rv?.addOnScrollListener(StateFourScrollListener(fragment))
    }
}
