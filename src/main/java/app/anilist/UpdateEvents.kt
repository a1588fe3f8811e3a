/*
 * Pairs an update status with a manual-click flag and optional update data.
 */
package app.anilist

import com.belvidor.akiyama.data.models.version.UpdateJson
import com.belvidor.akiyama.ui.common.UpdateStatus

data class UpdateEvents(
    val status: UpdateStatus,
    val manualClick: Boolean,
    val updateData:UpdateJson?
)
