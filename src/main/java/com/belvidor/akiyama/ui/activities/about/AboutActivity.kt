/*
 * Shows the about screen. It inflates the layout binding and makes links in the description text
 * tappable. Toolbar navigation clicks and menu clicks go to listener objects that are given this
 * activity.
 */
package com.belvidor.akiyama.ui.activities.about

import android.text.method.LinkMovementMethod
import app.about.AboutCallbacks
import app.about.AboutCloseListener
import bindings.AboutBinding
import androidx.appcompat.app.AppCompatActivity

class AboutActivity : AppCompatActivity() {
    lateinit var binding: AboutBinding

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener(AboutCloseListener(this))
        // Without LinkMovementMethod, links in the text would be drawn but would not respond to
        // taps.
        binding.descriptionText.movementMethod = LinkMovementMethod.getInstance()
        binding.toolbar.setOnMenuItemClickListener(AboutCallbacks(this))
    }
}
