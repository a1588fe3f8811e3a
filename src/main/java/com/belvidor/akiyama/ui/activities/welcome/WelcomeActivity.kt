/*
 * Inflates activity_welcome and wires its continue button to open AdVisualizerActivity through a
 * result launcher created when the activity is constructed.
 */
package com.belvidor.akiyama.ui.activities.welcome

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.callbacks.WelcomeCallbacks
import com.belvidor.akiyama.R
import com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity

// First-run screen: continuing plays one ad; WelcomeCallbacks handles its result.
class WelcomeActivity : AppCompatActivity() {

    /**
     * Registered at construction because the Activity Result API requires registration before the
     * activity reaches STARTED; registering inside the click listener would throw.
     */
    private val adLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), WelcomeCallbacks(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        findViewById<View>(R.id.continueButton).setOnClickListener {
            val intent = Intent(this, AdVisualizerActivity::class.java)
            intent.putExtra("extra_placement_id", "regular")
            adLauncher.launch(intent)
        }
    }
}
