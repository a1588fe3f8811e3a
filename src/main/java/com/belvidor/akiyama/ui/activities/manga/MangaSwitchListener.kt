/*
 * Saves the reader settings through the activity on every checked change, ignoring the passed
 * value.
 */
package com.belvidor.akiyama.ui.activities.manga

import android.widget.CompoundButton

class MangaSwitchListener(private val activity: MangaReaderActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) { 
        activity.saveReaderPrefs() 
    }
}
