/*
 * Shows a short toast with the restore_info string on the settings activity.
 */
package com.belvidor.akiyama.ui.activities.settings

import android.widget.Toast
import com.belvidor.akiyama.R

internal fun SettingsActivity.showRestoreInfoToast() {
    Toast.makeText(this, getString(R.string.restore_info), Toast.LENGTH_SHORT).show()
}
