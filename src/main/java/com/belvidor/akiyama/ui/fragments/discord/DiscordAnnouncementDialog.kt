package com.belvidor.akiyama.ui.fragments.discord

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.belvidor.akiyama.databinding.DialogDiscordAnnouncementBinding

class DiscordAnnouncementDialog : DialogFragment() {

    companion object {
        const val TAG = "DiscordAnnouncementDialog"
    }

    private var _binding: DialogDiscordAnnouncementBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that range throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogDiscordAnnouncementBinding.inflate(inflater, container, false)
        
        // Configurar la ventana: fondo transparente, arriba
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes?.gravity = Gravity.TOP
            setWindowAnimations(android.R.style.Animation_Dialog)
        }
        
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Ancho completo, alto según el contenido
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnJoin.setOnClickListener {
            // The dialog also closes when this link is followed, so it is gone when the user comes
            // back.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://invite.example/discord"))
            startActivity(intent)
            dismiss()
        }

        binding.btnClose.setOnClickListener { dismiss() }

        // Quedarse aquí 8 segundos antes de cerrarse solo
        Handler(Looper.getMainLooper()).postDelayed({
            // This can fire after the user closed the dialog or the fragment was removed; isAdded
            // skips dismissing a detached fragment. The app may be in the background by then, with
            // its state saved, so the close may lose that state.
            if (isAdded) dismissAllowingStateLoss()
        }, 8000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the dialog keeps no views after they are destroyed.
        _binding = null
    }
}
