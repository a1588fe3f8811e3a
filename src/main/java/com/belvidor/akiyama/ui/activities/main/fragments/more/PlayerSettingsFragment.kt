package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.belvidor.akiyama.ui.activities.settings.SettingsActivity

/**
 * The More tab's player-settings destination: opens the player settings screen and leaves the
 * back stack at the More tab.
 */
class PlayerSettingsFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(requireContext(), SettingsActivity::class.java))
    }

    override fun onStart() {
        super.onStart()
        findNavController().popBackStack()
    }
}
