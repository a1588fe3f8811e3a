/*
 * Shows the app's dialogs: confirm and info dialogs built from custom layouts, a language picker,
 * and two single-choice pickers that save player settings in the player_prefs SharedPreferences.
 * Each method inflates its view, wires button listeners that run the caller's callback before
 * dismissing, and shows the dialog at once, returning nothing to the caller. Closing a dialog with
 * back or an outside touch runs no callback.
 */
package app.schedule2

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.databinding.DialogLanguageBinding

// Object representing the DialogHelper component.
object DialogHelper {

    // Function shows confirm dialog based on the input parameters.
    fun showConfirmDialog(context: Context, title: String, message: String, positiveButtonText: String, negativeButtonText: String, onConfirm: () -> Unit) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null)
        val dialog = AlertDialog.Builder(context).setView(dialogView).create()
        // A transparent window background drops the default dialog frame, leaving only the
        // inflated layout's own background visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogView.findViewById<TextView>(R.id.dialogTitle).text = title
        dialogView.findViewById<TextView>(R.id.dialogMessage).text = message
        val okBtn = dialogView.findViewById<TextView>(R.id.btnOk)
        val cancelBtn = dialogView.findViewById<TextView>(R.id.btnCancel)
        okBtn.text = positiveButtonText; cancelBtn.text = negativeButtonText
        cancelBtn.setOnClickListener { dialog.dismiss() }
        // onConfirm runs before dismiss, so if it throws the dialog stays open.
        okBtn.setOnClickListener { onConfirm(); dialog.dismiss() }
        dialog.show()
    }

    // Function shows a one-button alert; onYes runs when the button is pressed.
    fun styledAlert(context: Context, title: String, bodyLong: String, positive: String, onYes: () -> Unit = {}) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_info, null)
        val dialog = AlertDialog.Builder(context).setView(dialogView).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogView.findViewById<TextView>(R.id.dialogTitle).text = title
        dialogView.findViewById<TextView>(R.id.dialogMessage).text = bodyLong
        // Hiding btnCancel turns the two-button dialog_info layout into a one-button alert.
        dialogView.findViewById<TextView>(R.id.btnCancel).visibility = View.GONE
        val positiveBtn = dialogView.findViewById<TextView>(R.id.btnOk)
        positiveBtn.text = positive
        positiveBtn.setOnClickListener { onYes(); dialog.dismiss() }
        dialog.show()
    }

    // Function lets the user pick the player's resize mode (fit, fill, zoom), kept under
    // "resize_mode" in player_prefs where the player saves it.
    fun showResizeModeDialog(context: Context) {
        val prefs = context.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        val modes = intArrayOf(
            androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT,
            androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FILL,
            androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        )
        // A missing key defaults to FIT, index 0; a stored value matching none of the three modes
        // gives -1, which leaves no row checked.
        val current = modes.indexOf(prefs.getInt("resize_mode", modes[0]))
        AlertDialog.Builder(context)
            .setSingleChoiceItems(arrayOf("Ajustar", "Rellenar", "Zoom"), current) { dialog, which ->
                prefs.edit().putInt("resize_mode", modes[which]).apply()
                // Picking any row saves and closes at once, with no confirm button.
                dialog.dismiss()
            }
            .show()
    }

    // Function lets the user pick after how many seconds the player controls hide, kept in
    // milliseconds under "dismiss_time" in player_prefs.
    fun showDismissTimeDialog(context: Context) {
        val prefs = context.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        val seconds = intArrayOf(2, 3, 5, 10)
        // The stored milliseconds are divided by 1000 to find the checked row: the default 3000
        // gives 3, index 1. Integer division reads 2500 as 2, and an unlisted value such as 4000
        // gives -1, so no row is checked.
        val current = seconds.indexOf(prefs.getInt("dismiss_time", 3000) / 1000)
        AlertDialog.Builder(context)
            .setSingleChoiceItems(seconds.map { "$it s" }.toTypedArray(), current) { dialog, which ->
                prefs.edit().putInt("dismiss_time", seconds[which] * 1000).apply()
                dialog.dismiss()
            }
            .show()
    }

    // Function shows info dialog based on the input parameters.
    fun showInfoDialog(context: Context, title: String, message: String, positiveText: String, closeText: String, onPositive: () -> Unit) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_info, null)
        val dialog = AlertDialog.Builder(context).setView(dialogView).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogView.findViewById<TextView>(R.id.dialogTitle).text = title
        dialogView.findViewById<TextView>(R.id.dialogMessage).text = message
        // Both buttons stay visible here; close only dismisses and never calls onPositive.
        val closeBtn = dialogView.findViewById<TextView>(R.id.btnCancel)
        val positiveBtn = dialogView.findViewById<TextView>(R.id.btnOk)
        positiveBtn.text = positiveText; closeBtn.text = closeText
        closeBtn.setOnClickListener { dialog.dismiss() }
        positiveBtn.setOnClickListener { onPositive(); dialog.dismiss() }
        dialog.show()
    }

    // Function shows the language choice; the picked language goes to onSelected.
    fun showLanguageDialog(context: Context, onSelected: (AppLanguage) -> Unit) {
        val binding = DialogLanguageBinding.inflate(LayoutInflater.from(context))
        val dialog = AlertDialog.Builder(context).setView(binding.root).create()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Each button passes its fixed AppLanguage to onSelected and then dismisses; the dialog
        // itself changes no setting.
        binding.btnSelectEnglish.setOnClickListener { onSelected(AppLanguage.ENGLISH); dialog.dismiss() }
        binding.btnSelectSpanish.setOnClickListener { onSelected(AppLanguage.SPANISH); dialog.dismiss() }
        binding.btnSelectHindi.setOnClickListener { onSelected(AppLanguage.HINDI); dialog.dismiss() }
        dialog.show()
    }
}
