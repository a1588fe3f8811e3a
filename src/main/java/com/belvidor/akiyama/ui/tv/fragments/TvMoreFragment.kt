/*
 * Builds the TV "more" screen: a profile card with a login or logout button, and four option tiles
 * for version, developer link, language and donation. Login state flows from MoreViewModel's
 * userProfile LiveData into the card, is re-checked on every resume, and the login button reads
 * the same value to choose between the logout dialog and the browser sign-in. D-pad focus is
 * routed by explicit key listeners that move between tiles and, from the top row, up to the
 * activity's nav bar. The version tile fetches a JSON manifest on OkHttp's background thread and
 * returns to the UI thread, checking isAdded, before showing a dialog or toast.
 */
package com.belvidor.akiyama.ui.tv.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import coil.load
import coil.transform.CircleCropTransformation

import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.data.utils.UpdateHelper
import com.belvidor.akiyama.databinding.FragmentTvMoreBinding
import com.belvidor.akiyama.databinding.ItemTvMoreTileBinding
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesViewModel
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreViewModel

import dagger.hilt.android.AndroidEntryPoint

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

@AndroidEntryPoint
class TvMoreFragment : Fragment() {
    /**
     * Backing field for view binding, non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentTvMoreBinding? = null
    /**
     * Throws once _binding is cleared, so code running after onDestroyView must not reach it.
     */
    private val binding get() = _binding!!
    /**
     * Fragment-scoped, while favoritesViewModel is activity-scoped and so shared with any fragment
     * of the same activity that requests it; clearing AniList data on logout goes through that
     * shared instance.
     */
    private val viewModel: MoreViewModel by viewModels()
    private val favoritesViewModel: FavoritesViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTvMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps D-pad focus off the avatar so it lands on cardProfile and the option tiles
        // instead.
        binding.ivProfile.isFocusable = false
        binding.ivProfile.isClickable = false
        setupButtons()
        setupObservers()
        // Runs after the view exists and looks up nav bar views in the activity, so those must
        // already be in the activity's layout by now.
        setupNavigation()
    }

    override fun onResume() {
        super.onResume()
        // Re-checks login on every resume, for example after coming back from the browser sign-in
        // page, so the observer can repaint the card.
        viewModel.checkLoginStatus()
    }

    private fun showCustomToast(message: String) {
        // Returns silently when detached, since this is also reached from delayed and network
        // callbacks.
        val context = context ?: return
        val layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, null)
        val text = layout.findViewById<TextView>(R.id.toast_text)
        text.text = message
        val toast = Toast(context)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }

    private fun setupNavigation() {
        // Found in the activity rather than this binding; either may be null, which gogoToNavbar
        // tolerates through safe calls.
        val btnNavConfig = activity?.findViewById<View>(R.id.btnNavConfig)
        val navBarContainer = activity?.findViewById<View>(R.id.navBarContainer)

        // Each listener acts only on ACTION_DOWN and returns true for keys it handles so the
        // default focus search does not also move focus; ACTION_UP and other keys return false and
        // keep default behaviour. From the card, RIGHT goes to btnLanguage and UP to btnVersion.
        binding.cardProfile.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> { binding.btnLanguage.root.requestFocus(); return@setOnKeyListener true }
                    KeyEvent.KEYCODE_DPAD_UP -> { binding.btnVersion.root.requestFocus(); return@setOnKeyListener true }
                }
            }
            false
        }

        // Top-left tile: RIGHT to btnDeveloper, LEFT back to the card, DOWN to btnLanguage, and UP
        // leaves the screen for the nav bar.
        binding.btnVersion.root.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> { binding.btnDeveloper.root.requestFocus(); return@setOnKeyListener true }
                    KeyEvent.KEYCODE_DPAD_LEFT -> { binding.cardProfile.requestFocus(); return@setOnKeyListener true }
                    KeyEvent.KEYCODE_DPAD_DOWN -> { binding.btnLanguage.root.requestFocus(); return@setOnKeyListener true }
                    KeyEvent.KEYCODE_DPAD_UP -> { goToNavbar(navBarContainer, btnNavConfig); return@setOnKeyListener true }
                }
            }
            false
        }

        // Top-right tile has no RIGHT case, so that key falls through to the system's own focus
        // search.
        binding.btnDeveloper.root.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> { binding.btnVersion.root.requestFocus(); return@setOnKeyListener true }
                    KeyEvent.KEYCODE_DPAD_DOWN -> { binding.btnDonate.root.requestFocus(); return@setOnKeyListener true }
                    KeyEvent.KEYCODE_DPAD_UP -> { goToNavbar(navBarContainer, btnNavConfig); return@setOnKeyListener true }
                }
            }
            false
        }

        // Bottom-left tile: UP returns to btnVersion, RIGHT to btnDonate.
        binding.btnLanguage.root.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> { binding.cardProfile.requestFocus(); return@setOnKeyListener true }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> { binding.btnDonate.root.requestFocus(); return@setOnKeyListener true }
                    KeyEvent.KEYCODE_DPAD_UP -> { binding.btnVersion.root.requestFocus(); return@setOnKeyListener true }
                }
            }
            false
        }

        // Bottom-right tile overrides only LEFT and UP; DOWN and RIGHT keep default handling.
        binding.btnDonate.root.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> { binding.btnLanguage.root.requestFocus(); return@setOnKeyListener true }
                    KeyEvent.KEYCODE_DPAD_UP -> { binding.btnDeveloper.root.requestFocus(); return@setOnKeyListener true }
                }
            }
            false
        }
    }

    // Slides the nav bar back into view and moves focus onto it
    private fun goToNavbar(navBarContainer: View?, btnNavConfig: View?) {
        // A translationY of 0 undoes any vertical shift applied to the nav bar, then focus moves
        // onto its config button.
        navBarContainer?.animate()?.translationY(0f)?.setDuration(250)?.start()
        btnNavConfig?.requestFocus()
    }

    private fun setupObservers() {
        // Null userData means logged out; both branches set text, colours, backgrounds and avatar,
        // so switching state fully repaints the card.
        viewModel.userProfile.observe(viewLifecycleOwner) { userData ->
            if (userData != null) {
                binding.tvUsername.text = userData.name
                binding.tvStatus.text = getString(R.string.tv_status_synced)
                binding.tvStatus.setTextColor(Color.parseColor("#4CAF50"))
                binding.tvStatus.setBackgroundResource(R.drawable.bg_status_pill_green)
                binding.btnLoginAction.text = getString(R.string.tv_btn_logout)
                binding.btnLoginAction.setBackgroundResource(R.drawable.btn_glass_red_selector)
                // The same drawable serves as placeholder while loading and as fallback on error,
                // both cropped to a circle.
                binding.ivProfile.load(userData.avatarUrl) {
                    crossfade(true)
                    transformations(CircleCropTransformation())
                    placeholder(R.drawable.anilist)
                    error(R.drawable.anilist)
                }
            } else {
                binding.tvUsername.text = getString(R.string.user_guest)
                binding.tvStatus.text = getString(R.string.tv_status_not_synced)
                binding.tvStatus.setTextColor(Color.parseColor("#F44336"))
                binding.tvStatus.setBackgroundResource(R.drawable.bg_status_pill_red)
                binding.btnLoginAction.text = getString(R.string.tv_btn_login)
                binding.btnLoginAction.setBackgroundResource(R.drawable.btn_glass_green_selector)
                binding.ivProfile.load(R.drawable.anilist) { transformations(CircleCropTransformation()) }
            }
        }
    }

    private fun setupButtons() {
        setupFocusAnimation(binding.btnLoginAction)
        binding.btnLoginAction.setOnClickListener {
            // Reads the LiveData value at click time, so the action always matches the state the
            // observer last drew.
            if (viewModel.userProfile.value != null) showLogoutDialog() else initiateAniListLogin()
        }

        setupOption(binding.btnVersion, getString(R.string.more_version_format, "1.6.6"), getString(R.string.tv_version_subtitle), R.drawable.ic_update) { checkForUpdates() }
        setupOption(binding.btnDeveloper, getString(R.string.more_developer_title), "sampledev", R.drawable.ic_code) { openUrl("https://profile.example/sampledev") }

        // The subtitle is fixed when the view is created; a language change restarts the app
        // rather than refreshing this text.
        val currentLang = if (Prefs.isEnglish()) "English" else "Español"
        setupOption(binding.btnLanguage, getString(R.string.more_language_title), currentLang, R.drawable.ic_language) { showTvLanguageDialog() }
        setupOption(binding.btnDonate, getString(R.string.tv_donate_title), getString(R.string.tv_donate_subtitle), R.drawable.ic_donation) { showCustomToast(getString(R.string.tv_donate_toast)) }
    }

    private fun showTvLanguageDialog() {
        val context = requireContext()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_language_tv, null)
        val btnEs = dialogView.findViewById<View>(R.id.btnTvSpanish)
        val btnUs = dialogView.findViewById<View>(R.id.btnTvEnglish)
        val tvEs = dialogView.findViewById<TextView>(R.id.tvEs)
        val tvUs = dialogView.findViewById<TextView>(R.id.tvEn)

        // Marks the active language in cyan and greys the other.
        if (Prefs.isEnglish()) {
            tvUs.setTextColor(android.graphics.Color.parseColor("#00E5FF"))
            tvEs.setTextColor(android.graphics.Color.GRAY)
        } else {
            tvEs.setTextColor(android.graphics.Color.parseColor("#00E5FF"))
            tvUs.setTextColor(android.graphics.Color.GRAY)
        }

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogView)

        // Tamaño compacto
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Width is 450 dp converted to pixels, for example 900 px at density 2.0; height wraps the
        // content.
        dialog.window?.setLayout((450 * context.resources.displayMetrics.density).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

        btnEs.setOnClickListener {
            // Only switches when the choice differs, so picking the current language just closes
            // the dialog without a restart.
            if (Prefs.isEnglish()) changeLanguageTv(false)
            dialog.dismiss()
        }

        btnUs.setOnClickListener {
            if (!Prefs.isEnglish()) changeLanguageTv(true)
            dialog.dismiss()
        }

        dialog.show()
        // Focus starts on the language not currently in use, so one press switches.
        if (Prefs.isEnglish()) btnEs.requestFocus() else btnUs.requestFocus()
    }

    private fun changeLanguageTv(toEnglish: Boolean) {
        // Saved before the restart so the next launch reads the new setting.
        Prefs.setEnglish(toEnglish)
        showCustomToast(getString(R.string.changing_lang_restart))

        // The 800 ms delay lets the toast appear first; if the view is already gone, nothing is
        // posted.
        view?.postDelayed({
            val intent = Intent(requireContext(), MainActivity::class.java)
            // CLEAR_TASK with NEW_TASK replaces the whole back stack with a fresh MainActivity,
            // and exit(0) then ends the current process.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            Runtime.getRuntime().exit(0)
        }, 800)
    }

    private fun setupOption(itemBinding: ItemTvMoreTileBinding, title: String, subtitle: String, iconRes: Int, onClick: () -> Unit) {
        itemBinding.tvTitle.text = title
        itemBinding.tvSubtitle.text = subtitle

        // Mostrar icono con fallback
        try {
            // A zero resource id hides the icon, and any exception while setting it also hides it
            // rather than crashing.
            if (iconRes != 0) {
                itemBinding.ivIcon.setImageResource(iconRes)
                itemBinding.ivIcon.visibility = View.VISIBLE
            } else {
                itemBinding.ivIcon.visibility = View.GONE
            }
        } catch (e: Exception) {
            itemBinding.ivIcon.visibility = View.GONE
        }

        setupFocusAnimation(itemBinding.root)
        // The click goes on the tile's root, so the whole tile responds to selection.
        itemBinding.root.setOnClickListener { onClick() }
    }

    private fun checkForUpdates() {
        showCustomToast(getString(R.string.looking_for_update_text))
        // enqueue runs the call off the main thread, so every UI update below goes through
        // runOnUiThread and first checks isAdded.
        val client = OkHttpClient()
        val request = Request.Builder().url("https://updates.example/sampledev/version.json").build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                activity?.runOnUiThread { if (isAdded) showCustomToast(getString(R.string.update_check_error, e.message)) }
            }
            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every path, including the early returns.
                response.use {
                    if (!response.isSuccessful) {
                        activity?.runOnUiThread { if (isAdded) showCustomToast(getString(R.string.update_check_error, response.code.toString())) }
                        return
                    }
                    try {
                        // A null body returns with no toast; a missing key makes getInt or
                        // getString throw, which the catch below reports as an error toast.
                        val json = JSONObject(response.body?.string() ?: return)
                        val remoteCode = json.getInt("versionCode")
                        val remoteVersion = json.getString("latestVersion")
                        val downloadUrl = json.getString("url")
                        val changelog = json.getString("changelog")

                        activity?.runOnUiThread {
                            if (!isAdded) return@runOnUiThread
                            // The remote code is compared with a fixed local code: 14 shows the
                            // update dialog, while 13 or lower shows the up-to-date toast.
                            if (remoteCode > 13) {
                                showUpdateDialog(remoteVersion, changelog, downloadUrl)
                            } else {
                                showCustomToast(getString(R.string.updated_text))
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        activity?.runOnUiThread { if (isAdded) showCustomToast(getString(R.string.update_check_error, e.message)) }
                    }
                }
            }
        })
    }

    private fun showUpdateDialog(version: String, changes: String, url: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.update_new_version_title, version))
        builder.setMessage(getString(R.string.update_dialog_msg, changes))
        builder.setPositiveButton(getString(R.string.download_update_text)) { _, _ ->
            UpdateHelper.downloadAndInstallApk(requireContext(), url)
        }
        builder.setNegativeButton(getString(R.string.btn_cancel), null)
        builder.show()
    }

    private fun initiateAniListLogin() {
        // Opens AniList's OAuth authorize page in a browser with response_type=token.
        val url = "https://anilist.co/api/v2/oauth/authorize?client_id=${"YOUR_ANILIST_CLIENT_ID".trim()}&response_type=token"
        openUrl(url)
    }

    private fun showLogoutDialog() {
        val context = requireContext()
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_logout_dark, null)
        val dialog = Dialog(context)

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

        // NULL SAFETY
        dialogView.findViewById<TextView>(R.id.dialog_title)?.text = getString(R.string.logout_title)
        dialogView.findViewById<TextView>(R.id.dialog_message)?.text = getString(R.string.logout_msg)

        dialogView.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dialog.dismiss() }
        dialogView.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // Logs out and clears AniList data in the shared activity-scoped view model before
            // confirming and closing.
            viewModel.logout()
            favoritesViewModel.clearAniList()
            showCustomToast(getString(R.string.logout_success))
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun openUrl(url: String) {
        // Any failure to start the view intent, such as no app handling the URL, ends in a toast.
        try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } catch (e: Exception) { showCustomToast("No hay navegador instalado") }
    }

    private fun setupFocusAnimation(view: View) {
        // A focused view grows 3% and rises to elevation 10, then returns to normal scale and zero
        // elevation over 200 ms when it loses focus; the login button is left out of the
        // background change because the observer sets its red or green selector.
        view.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.animate().scaleX(1.03f).scaleY(1.03f).setDuration(200)
                v.elevation = 10f
                if (v.id != binding.btnLoginAction.id) {
                    v.setBackgroundResource(R.drawable.bg_tv_card_selector)
                }
            } else {
                v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200)
                v.elevation = 0f
                if (v.id != binding.btnLoginAction.id) {
                    v.setBackgroundResource(R.drawable.bg_tv_card_selector)
                }
            }
        }
    }
    /**
     * Clearing the binding here keeps the fragment from holding views after they are destroyed.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }
}
