/*
 * Both buttons route to openLogin and differ only in the boolean they pass. The dialog keeps no
 * state or constructor arguments, so a copy the system recreates behaves the same.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.login.LoginActivity

/**
 * Offers sign-in or sign-up for the sync account; either opens LoginActivity in that mode.
 */
class FirebaseAuthDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.iniciar_sesion)
            .setMessage(R.string.inicia_sesion_para_sincronizar)
            .setPositiveButton(R.string.login) { _, _ -> openLogin(false) }
            .setNegativeButton(R.string.register) { _, _ -> openLogin(true) }
            .create()

    private fun openLogin(register: Boolean) {
        // The register button passes true and the login button false. The key is a bare string, so
        // it has to match the one the receiving screen looks up.
        startActivity(Intent(requireContext(), LoginActivity::class.java).putExtra("extra_is_register", register))
    }
}
