/*
 * Maps a tapped dialog item index to its (label, url) pair and passes both to onSelect, URL first.
 */
package com.belvidor.akiyama.ui.fragments.serverSelectionSheet

import android.content.DialogInterface

class QualitySelectListener(
    private val qualities: List<Pair<String, String>>,
    private val onSelect: (url: String, label: String) -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val (label, url) = qualities[which]
        onSelect(url, label)
    }
}
