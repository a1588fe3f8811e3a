package app.tv.home

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import com.belvidor.akiyama.databinding.DialogLogoutDarkBinding
import com.belvidor.akiyama.ui.tv.activities.TvAuthQrActivity
import com.google.firebase.auth.FirebaseAuth

/**
 * The More tab's account button. A signed-in account (not an anonymous one) gets a sign-out
 * confirm whose OK is LogoutClickListener; anyone else goes to the QR sign-in.
 */
class LoginActionClickListener(private val fragment: MoreFragment2) : View.OnClickListener {
    override fun onClick(v: View) {
        val context = fragment.requireContext()
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null || user.isAnonymous) {
            fragment.startActivity(Intent(context, TvAuthQrActivity::class.java))
            return
        }
        val dialog = Dialog(context)
        val binding = DialogLogoutDarkBinding.inflate(LayoutInflater.from(context))
        binding.btnCancel.setOnClickListener { dialog.dismiss() }
        binding.btnConfirm.setOnClickListener(LogoutClickListener(fragment, dialog))
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
}
