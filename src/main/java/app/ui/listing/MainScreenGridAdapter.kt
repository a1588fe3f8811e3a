/*
 * Binds content items to grid cards that show a title, a poster and a release date split into day,
 * month and year, with a footer counting the days until that date. The date parts are parsed from
 * the item's episode, time and duration fields. On a TV-mode device, each card gets a focus
 * listener that restyles the footer. Elsewhere, the footer gets a fixed gray style and no focus
 * listener.
 */
package app.ui.listing

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.models.content.MainScreenContent
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class MainScreenGridAdapter(val items: List<MainScreenContent>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_main_card_grid, parent, false)
        return MainScreenGridViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as MainScreenGridViewHolder
        val item = items[position]
        val context = vh.itemView.context

        vh.titleView.text = item.title

        // The UI mode is read again on every bind, and only the television mode type counts as TV.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val isTv =  uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        
        // Any null or non-numeric part becomes 0, which each branch below treats as unknown.
        val day = item.episode?.toIntOrNull() ?: 0 
        val month = item.time?.toIntOrNull() ?: 0
        val year = item.duration?.toIntOrNull() ?: 0
    
        val dateText = vh.dateView
        val monthText = vh.weekdayView
        val yearText = vh.yearView
        val daysLeftText = vh.daysLeftView
        val dateFooter = vh.footerView

        if (year > 0) {
            val calendar = Calendar.getInstance()
            // Calendar months are zero-based, so month 3 becomes index 2. A missing month or day
            // falls back to the first month or the first day. The time of day stays that of the
            // current clock, because set changes only the year, month and day. The default lenient
            // calendar rolls a day past the month's end into the next month.
            calendar.set(year, if (month > 0) month - 1 else 0, if (day > 0) day else 1)
    
            if (day > 0) {
                dateText.text = String.format(Locale.getDefault(), "%02d", day)
            } else {
                dateText.text = "--"
            }
    
            // The month name goes into the view the holder calls weekdayView, in the device
            // locale's short form. The unknown text uses a smaller size so it fits.
            if (month > 0) {
                monthText.text = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())
                monthText.textSize = 14f // Normal text size
            } else {
                monthText.text = context.getString(R.string.unknown_month)
                monthText.textSize = 10f // Smaller text size
            }
    
            yearText.text = year.toString()
    
            // Counting days needs a full date. A year alone, or a year with a month, still shows
            // the unknown days text.
            if (day > 0 && month > 0) {
                val today = Calendar.getInstance()
                // For example, a difference of 1.6 days rounds to 2 and shows two days left, while
                // -0.3 days rounds to 0 and shows today.
                val diff = calendar.timeInMillis - today.timeInMillis
                // Rounding to whole days absorbs the gap between clock reads and daylight-saving
                // shifts, so a same-day date gives 0 and shows today.
                // Earlier dates fall to the unknown text.
                val days = Math.round(diff.toDouble() / TimeUnit.DAYS.toMillis(1))
        
                // Every branch makes the footer visible, so a recycled card never keeps a hidden
                // footer.
                if (days > 0) {
                    daysLeftText.text = context.getString(R.string.days_left_format, days.toString())
            dateFooter.visibility = View.VISIBLE
                } else if (days == 0L) {
                    daysLeftText.text = context.getString(R.string.today)
                    dateFooter.visibility = View.VISIBLE
                } else {
                    daysLeftText.text = context.getString(R.string.unknown_days)
                    dateFooter.visibility = View.VISIBLE
                }
            } else {
                daysLeftText.text = context.getString(R.string.unknown_days)
                dateFooter.visibility = View.VISIBLE
            }
        } else {
            // Si no hay año, mostrar valores desconocidos pero aún tener un marco visible
            dateText.text = "??"
            monthText.text = context.getString(R.string.unknown_month)
            // The year text is cleared so a recycled card does not keep the previous item's year.
            yearText.text = ""
            daysLeftText.text = context.getString(R.string.unknown_days)
            dateFooter.visibility = View.VISIBLE
        }

        com.bumptech.glide.Glide.with(context)
            .load(item.image)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .centerCrop()
            .into(vh.posterView)

        // In TV mode, CardFocusListener2 switches the footer between white and gray as focus
        // changes. Off TV, the listener is removed so a recycled holder stops animating, and the
        // footer gets the gray style and white text that the listener uses when unfocused.
        if (isTv) {
            holder.itemView.onFocusChangeListener = CardFocusListener2(vh, context)
        } else {
            holder.itemView.onFocusChangeListener = null
            dateFooter.setBackgroundResource(R.drawable.gray_rounded_card)
            daysLeftText.setTextColor(Color.WHITE)
        }
    }

    override fun getItemCount() = items.size
    inner class MainScreenGridViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val posterView = itemView.findViewById<ImageView>(R.id.posterView)
        val titleView = itemView.findViewById<TextView>(R.id.titleView)
        val dateView = itemView.findViewById<TextView>(R.id.dateView)
        val weekdayView = itemView.findViewById<TextView>(R.id.weekdayView)
        val yearView = itemView.findViewById<TextView>(R.id.yearView)
        val daysLeftView = itemView.findViewById<TextView>(R.id.daysLeftView)
        val footerView = itemView.findViewById<View>(R.id.footerView)
    }
}
