/*
 * Shows a short toast with the restore_done string on the settings activity.
 */
package com.belvidor.akiyama.ui.activities.settings

import android.widget.Toast
import com.belvidor.akiyama.R

internal fun SettingsActivity.showRestoreSuccessToast() {
    Toast.makeText(this, getString(R.string.restore_done), Toast.LENGTH_SHORT).show()
}
