package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belvidor.akiyama.R

/**
 * Account sheet of the More tab for a signed-in user: confirms the logout.
 */
class AccountDialog(
    private val onLogoutClick: () -> Unit,
    private val onAccountDeleted: () -> Unit
) : DialogFragment() {

    /** The system recreates a shown dialog after a rotation or a restore, without its callbacks. */
    constructor() : this({}, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Such a copy could log nobody out, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.logout_title)
            .setMessage(R.string.logout_msg)
            .setPositiveButton(R.string.logout) { _, _ -> onLogoutClick() }
            .setNegativeButton(R.string.cancel, null)
            .create()
}
