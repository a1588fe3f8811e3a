package com.belvidor.akiyama.ui.dialogs

import androidx.fragment.app.DialogFragment

/**
 * Opened from the More tab's settings row; its callers only create and show it.
 */
class MoreSettingsDialog : DialogFragment()
