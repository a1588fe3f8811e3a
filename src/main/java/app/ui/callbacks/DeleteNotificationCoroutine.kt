/*
 * Deletes one notification by its id through the activity's DAO; ObserverLambda runs it on the IO
 * dispatcher.
 */
package app.ui.callbacks

import com.belvidor.akiyama.data.persistence.entities.NotificationEntity
import com.belvidor.akiyama.ui.activities.notifications.NotificationsActivity

suspend fun deleteNotification(activity: NotificationsActivity, entity: NotificationEntity) {
    activity.notificationDao.deleteById(entity.id)
}
