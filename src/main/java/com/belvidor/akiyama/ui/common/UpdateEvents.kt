/*
 * Carries an update check's status, a manual-click flag and optional update data.
 */
package com.belvidor.akiyama.ui.common

import com.belvidor.akiyama.data.models.version.UpdateJson

data class UpdateEvents(
    val status: UpdateStatus,
    val manualClick: Boolean,
    val updateData: UpdateJson? = null
)
