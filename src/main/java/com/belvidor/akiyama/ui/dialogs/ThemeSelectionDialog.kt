package com.belvidor.akiyama.ui.dialogs

import androidx.fragment.app.DialogFragment

/**
 * Opened from the More tab's theme row; its callers only create and show it.
 */
class ThemeSelectionDialog : DialogFragment()
