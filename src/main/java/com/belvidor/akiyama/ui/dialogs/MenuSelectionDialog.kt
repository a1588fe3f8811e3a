package com.belvidor.akiyama.ui.dialogs

import androidx.fragment.app.DialogFragment

/**
 * Opened from the More tab's menu row; its callers only create and show it.
 */
class MenuSelectionDialog : DialogFragment()
