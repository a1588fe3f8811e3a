/*
 * Opens DetailActivity for a tapped notification, passing an Anime built from its id, title and
 * image under the anime-parcelable extra. Ids with the prefix checked below, and one fixed id, are
 * ignored, so tapping them does nothing.
 */
package app.ui.callbacks

import android.content.Intent
import com.belvidor.akiyama.data.models.content.Anime
import com.belvidor.akiyama.data.persistence.entities.NotificationEntity
import com.belvidor.akiyama.ui.activities.detail.DetailActivity
import com.belvidor.akiyama.ui.activities.notifications.NotificationsActivity

class OpenAnimeLambda(private val activity: NotificationsActivity) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val entity = p1 as NotificationEntity
        if (!entity.animeId.startsWith("anilist_") && entity.animeId != "test-anime-id") {
            val anime = Anime(entity.animeId, entity.animeTitle, entity.animeImage)
            val intent = Intent(activity, DetailActivity::class.java)
            intent.putExtra("anime-parcelable", anime)
            activity.startActivity(intent)
        }
    }
}
