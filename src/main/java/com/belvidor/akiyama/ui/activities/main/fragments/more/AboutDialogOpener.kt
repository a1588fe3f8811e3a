/*
 * Replaces the dialog that was clicked with the About bottom sheet. The current dialog is
 * dismissed first, then dialog_about_app is inflated into a new BottomSheetDialog, its two text
 * views are filled from HTML string resources and the close button is wired before show() is
 * called.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.graphics.Color
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.schedule.DispatchClickListener
import com.belvidor.akiyama.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

class AboutDialogOpener(private val fragment: MoreFragment, private val dialog: BottomSheetDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        val aboutDialog = BottomSheetDialog(fragment.requireContext(), R.style.BottomSheetDialogTheme)
        val aboutView = fragment.layoutInflater.inflate(R.layout.dialog_about_app, null)
        aboutDialog.setContentView(aboutView)
        
        val creditsText = aboutView.findViewById<TextView>(R.id.about_credits_text)
        // findViewById returns null when an id is absent, so each text view is filled only when
        // present; the close button lookup below has no such guard and needs that view in the
        // layout.
        creditsText?.let { tv ->
            tv.text = Html.fromHtml(fragment.getString(R.string.about_credits_line), Html.FROM_HTML_MODE_LEGACY)
            // LinkMovementMethod makes the anchors parsed from the HTML respond to taps; without
            // it they would render as styled text only.
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.setLinkTextColor(Color.parseColor("#FFD700"))
        }
        
        val noAffil = aboutView.findViewById<TextView>(R.id.about_no_affiliation)
        noAffil?.let { tv ->
            tv.text = Html.fromHtml(fragment.getString(R.string.about_no_affiliation), Html.FROM_HTML_MODE_LEGACY)
        }
        
        // DispatchClickListener receives 2, the fragment and the new sheet, so it holds the About
        // dialog rather than the one dismissed above.
        aboutView.findViewById<MaterialButton>(R.id.about_close_button).setOnClickListener(
            DispatchClickListener(2, fragment, aboutDialog)
        )
        
        aboutDialog.show()
    }
}
