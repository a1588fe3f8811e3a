/*
 * Turns AniList media JSON into MainScreenContent cards and shows them in the fragment's
 * horizontal sections list, or hides the section when the list is empty. Each card gets a
 * formatted start date as subtitle, the banner or else the cover as image, and the raw date parts
 * as strings. render must run on the main thread and does nothing once the fragment's binding is
 * gone.
 */
package app.tv.home

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

class AnilistSectionRenderer(private val fragment: HomeTvFragment, private val items: List<JSONObject>) {
    fun render() {
        if (fragment.binding == null) return

        if (items.isNotEmpty()) {
            val mapped = items.map { item ->
                val startObj = item.optJSONObject("startDate")
                val year = startObj?.optInt("year", 0) ?: 0
                val month = startObj?.optInt("month", 0) ?: 0
                val day = startObj?.optInt("day", 0) ?: 0

                // Without both a year and a month the date is unknown; the day is optional, so
                // 2024-04-05 gives a medium date such as "Apr 5, 2024" in a US locale, while
                // 2024-04 with day 0 gives "Apr 2024".
                val releaseDate = if (year > 0 && month > 0) {
                    val cal = Calendar.getInstance()
                    // The day is reset to 1 first so that today's day of month, say the 31st,
                    // cannot roll a shorter month like February over into March.
                    cal.set(Calendar.DAY_OF_MONTH, 1)
                    cal.set(Calendar.YEAR, year)
                    cal.set(Calendar.MONTH, month - 1)

                    if (day > 0) {
                        cal.set(Calendar.DAY_OF_MONTH, day)
                        DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(cal.time)
                    } else {
                        SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(cal.time)
                    }
                } else {
                    fragment.getString(R.string.unknown_release_date)
                }

                // The year, month and day go into duration, time and episode, in that order,
                // where MainScreenGridAdapter reads them. Each is "0" when absent.
                val monthStr = if (year > 0) year.toString() else "0"
                val dayStr = if (month > 0) month.toString() else "0"
                val episodeStr = if (day > 0) day.toString() else "0"

                val bannerImage = item.optString("bannerImage", "")
                val fallbackCover = HomeTvFragment.pickCoverImage(fragment, item)
                // A JSON null banner comes back from optString as the text "null", so it is
                // treated like an empty banner and the cover is used instead.
                val finalImage = if (bannerImage.isNotEmpty() && bannerImage != "null") bannerImage else fallbackCover

                MainScreenContent(
                    id = item.optString("id"),
                    title = HomeTvFragment.pickTitle(fragment, item),
                    image = finalImage,
                    subtitle = releaseDate,
                    duration = monthStr,
                    time = dayStr,
                    episode = episodeStr
                )
            }
            fragment.binding!!.rvSections.apply {
                layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                adapter = app.ui.listing.MainScreenGridAdapter(mapped)
            }
            fragment.binding!!.sectionsContainer.visibility = View.VISIBLE
            fragment.binding!!.rvSections.visibility = View.VISIBLE
        } else {
            fragment.binding!!.sectionsContainer.visibility = View.GONE
            fragment.binding!!.rvSections.visibility = View.GONE
        }
    }
}
