/*
 * Shows the Deepgram API key kept in Prefs and switches the screen between a locked stored state
 * and an editable entry state. onCreate must assign binding before calling updateApiKeyState,
 * because that method reads the lateinit binding; the action button's handler calls it again after
 * Prefs change.
 */
package com.belvidor.akiyama.ui.activities.plugins

import app.binding.PluginsBinding

import android.content.Context
import android.os.Bundle

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.LocaleHelper
import com.belvidor.akiyama.data.utils.Prefs

import androidx.appcompat.app.AppCompatActivity
import app.ui.dispatch.ClickHandler

class PluginsActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

    lateinit var binding: PluginsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PluginsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.ibBack.setOnClickListener { finish() }
        // Stores the typed key, or removes the stored one, then redraws through updateApiKeyState.
        binding.ibAction.setOnClickListener(ClickHandler(this, 0))

        updateApiKeyState()
    }

    fun updateApiKeyState() {
        val apiKey = Prefs.getDeepgramApiKey()
        // An empty string means no key is stored, so the field is cleared and editable with an
        // accent add icon; otherwise the key is shown read-only beside a red delete icon.
        if (apiKey.isNotEmpty()) {
            binding.etDeepgram.setText(apiKey)
            binding.etDeepgram.isEnabled = false
            binding.ibAction.setImageResource(R.drawable.ic_delete)
            binding.ibAction.setColorFilter(androidx.core.content.ContextCompat.getColor(this, android.R.color.holo_red_light))
        } else {
            binding.etDeepgram.setText("")
            binding.etDeepgram.isEnabled = true
            binding.ibAction.setImageResource(R.drawable.ic_add)
            binding.ibAction.setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent))
        }
    }
}
