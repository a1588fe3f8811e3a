/*
 * Shows the banned screen with the app's locale applied, and consumes the back key so pressing
 * back cannot leave it.
 */
package com.belvidor.akiyama.ui.activities.login

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.LocaleHelper

import androidx.appcompat.app.AppCompatActivity

class BannedActivity : AppCompatActivity() {

    /**
     * The base context is swapped for the one LocaleHelper.onAttach returns, so resources loaded
     * in onCreate come from that context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_banned)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true marks back as consumed, so super is skipped and the activity does not
        // finish; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
