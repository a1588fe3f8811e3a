/*
 * Builds the "more" screen of the main activity: settings entries, plan and ad-free status, and
 * the account card. onViewCreated wires the click listeners and observers. onResume re-checks
 * login, refreshes the premium and account views and starts countdownRunnable, which onPause
 * cancels, so the ad-free timer only ticks while the screen is resumed. The ad-free entry leads to
 * a rewarded ad, and a RESULT_OK from the ad activity sets the ad-free deadline two hours ahead in
 * Prefs. The binding exists only between onCreateView and onDestroyView, and most methods
 * dereference it with !!, so they must run while the view exists.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import coil.load
import graphics.transform.CircleCropTransformation
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.DeviceLimitManager
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesViewModel
import com.google.firebase.auth.FirebaseAuth
import app.activity.contracts.StartActivityForResultContract
import dagger.hilt.android.AndroidEntryPoint
import databinding.MoreFragmentBinding
import app.schedule2.DialogHelper

@AndroidEntryPoint
class MoreFragment : Hilt_MoreFragment() {
    /**
     * Nullable so onDestroyView can drop the view tree while the fragment instance lives on;
     * refreshAccountState and countdownRunnable check it for null before use.
     */
    private var binding: MoreFragmentBinding? = null
    /**
     * Scoped to this fragment, while favoritesViewModel is scoped to the host activity and so is
     * shared with any other fragment asking for it there.
     */
    val moreViewModel: MoreViewModel by viewModels()
    private val favoritesViewModel: FavoritesViewModel by activityViewModels()

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches STARTED; openRewardedAd launches it.
     */
    private val adLauncher = registerForActivityResult(StartActivityForResultContract()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The deadline is counted from when the result arrives: 2 * 60 * 60 * 1000 = 7,200,000
            // ms after the current time.
            Prefs.setAdFreeUntil(System.currentTimeMillis() + (2 * 60 * 60 * 1000L))
            // Redraws the plan and timer views at once instead of waiting for the next countdown
            // tick.
            refreshPremiumState()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.more_fragment, container, false)
        // Binds the already inflated view, so the binding and the returned root are the same tree.
        binding = MoreFragmentBinding.bind(view)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs on every return to the screen, so login, premium and ban state are re-read after
     * dialogs, other screens or the ad activity change them.
     */
    override fun onResume() {
        super.onResume()
        moreViewModel.checkLoginStatus()
        refreshPremiumState()
        refreshAccountState()
        // The ban result is ignored here; the callback only triggers a redraw, posted to the UI
        // thread, and activity?. skips it once the fragment is detached.
        com.belvidor.akiyama.data.utils.BanManager.checkBan(requireContext()) { _ ->
            activity?.runOnUiThread { refreshAccountState() }
        }
        // Removing before posting keeps a single chain of ticks, so resuming twice without a pause
        // does not make the timer update twice per second.
        binding!!.root.removeCallbacks(countdownRunnable)
        binding!!.root.post(countdownRunnable)
    }

    override fun onPause() {
        // Safe-call because onPause can run while the binding is already cleared.
        binding?.root?.removeCallbacks(countdownRunnable)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both the sign-out path and the MyAnimeList branch of startTrackerLogin set this event;
        // the observer re-queries login status and redraws the account card.
        Prefs.trackerLoginEvent.observe(viewLifecycleOwner) {
            moreViewModel.checkLoginStatus()
            refreshAccountState()
        }

        // Redraws on each login status change because refreshAccountState reads the avatar URL
        // from this LiveData.
        moreViewModel.loginStatus.observe(viewLifecycleOwner) {
            refreshAccountState()
        }

        try {
            binding!!.versionText.text = "Versión 1.8.4"
        } catch (_: Exception) {
        }

        binding!!.supportLayout.setOnClickListener {
            openUrl("https://support.example/donate")
        }

        binding!!.languageLayout.setOnClickListener {
            DialogHelper.showLanguageDialog(requireContext()) { language ->
                changeLanguage(language)
            }
        }

        // Forces the tracking entry enabled and fully opaque regardless of what the layout
        // declares.
        binding!!.trackingLayout.isEnabled = true
        binding!!.trackingLayout.alpha = 1.0f

        binding!!.trackingLayout.setOnClickListener {
            findNavController().navigate(R.id.action_nav_more_to_trackingFragment)
        }
        binding!!.playerLayout.setOnClickListener {
            findNavController().navigate(R.id.action_nav_more_to_playerSettingsFragment)
        }
        binding!!.historyLayout.setOnClickListener(app.ui.listeners.ActionClickListener3(this, 1))
        
        // Any language not listed in the branches below falls through to the Spanish label.
        val currentLang = Prefs.language
        binding!!.languageText.text = when (currentLang) {
            com.belvidor.akiyama.data.utils.AppLanguage.SPANISH_V2 -> context?.getString(R.string.spanish_v2) ?: "Español 2 🇲🇽"
            com.belvidor.akiyama.data.utils.AppLanguage.ENGLISH -> "English 1 🇺🇸"
            com.belvidor.akiyama.data.utils.AppLanguage.ENGLISH_V2 -> if (Prefs.language == com.belvidor.akiyama.data.utils.AppLanguage.SPANISH || Prefs.language == com.belvidor.akiyama.data.utils.AppLanguage.SPANISH_V2) "Inglés 2 🇺🇸" else "English 2 🇺🇸"
            com.belvidor.akiyama.data.utils.AppLanguage.ENGLISH_V3 -> if (Prefs.language == com.belvidor.akiyama.data.utils.AppLanguage.SPANISH || Prefs.language == com.belvidor.akiyama.data.utils.AppLanguage.SPANISH_V2) "Inglés 3 🇺🇸" else "English 3 🇺🇸"
            com.belvidor.akiyama.data.utils.AppLanguage.FRENCH -> "Français 🇫🇷"
            com.belvidor.akiyama.data.utils.AppLanguage.PORTUGUESE -> "Português 🇵🇹"
            com.belvidor.akiyama.data.utils.AppLanguage.MULTILANGUAGE -> "Multilanguage 🌐"
            // HINDI shows a not-yet-available label whose wording depends on the Prefs English
            // checks.
            com.belvidor.akiyama.data.utils.AppLanguage.HINDI -> if (Prefs.isEnglishV2() || Prefs.isEnglish()) "Coming Soon" else "Próximamente"
            else -> "Español 🇪🇸"
        }

        binding!!.settingsLayout.setOnClickListener {
            com.belvidor.akiyama.ui.dialogs.MoreSettingsDialog().show(parentFragmentManager, null)
        }

        binding!!.menuLayout.setOnClickListener {
            com.belvidor.akiyama.ui.dialogs.MenuSelectionDialog().show(parentFragmentManager, null)
        }

        binding!!.themeLayout.setOnClickListener {
            com.belvidor.akiyama.ui.dialogs.ThemeSelectionDialog().show(parentFragmentManager, null)
        }

        binding!!.resizeLayout.setOnClickListener {
            DialogHelper.showResizeModeDialog(requireContext())
        }

        binding!!.dismissLayout.setOnClickListener {
            DialogHelper.showDismissTimeDialog(requireContext())
        }

        // Purchase handling stays inside BillingManager; this screen sees the result only through
        // Prefs.isPremium on the next refresh.
        binding!!.premiumLayout.setOnClickListener { 
            com.belvidor.akiyama.billing.BillingManager.launchBillingFlow(requireActivity())
        }

        binding!!.adFreeLayout.setOnClickListener {
            // While ad-free is active, tapping only reports the remaining time and never offers
            // another ad.
            if (Prefs.isAdFreeActive) {
                val remaining = Prefs.getAdFreeUntil() - System.currentTimeMillis()
                // Worked example: remaining = 5,025,000 ms gives hours = 1, minutes = 1,425,000 /
                // 60,000 = 23 and seconds = 45,000 / 1000 = 45, formatted as "01:23:45".
                val hours = remaining / (1000 * 60 * 60)
                val minutes = (remaining % (1000 * 60 * 60)) / (1000 * 60)
                val seconds = (remaining % (1000 * 60)) / 1000
                val timeStr = String.format("%02d:%02d:%02d", hours, minutes, seconds)

                DialogHelper.styledAlert(
                    requireContext(),
                    title = "Sin anuncios activo",
                    bodyLong = "¡Ya tienes sin anuncios activo! \n\nTiempo restante: $timeStr",
                    positive = "OK"
                )
                return@setOnClickListener
            }

            // Compared by enum name in the label selection below.
            val safeLanguage = Prefs.language.name

            // A missing user or missing email becomes an empty string, which matches neither
            // domain check.
            val currentEmail = FirebaseAuth.getInstance().currentUser?.email ?: ""
            val isSocial = currentEmail.contains("@gmail.com") || currentEmail.contains("@facebook.com")

            // Blocks when the email contains either domain, or when Prefs reports no login, and
            // stops before any ad dialog appears.
            if (isSocial || !Prefs.isLoggedIn) {
                DialogHelper.styledAlert(
                    requireContext(),
                    title = "Cuenta Anónima Requerida",
                    bodyLong = "Necesitas una cuenta anónima para canjear el beneficio de 2 horas sin anuncios.\n\nPor favor, cierra sesión desde tu negocio para generar una cuenta anónima",
                    positive = "Entendido"
                )
                return@setOnClickListener
            }

            // The label depends on language: HINDI gets a fixed word, ENGLISH and ENGLISH_V2 get a
            // tracker name or an English hint, and every other language gets the Spanish text.
            val trackerLabel = if (safeLanguage == com.belvidor.akiyama.data.utils.AppLanguage.HINDI.name) {
                "Llaves"
            } else if (safeLanguage == com.belvidor.akiyama.data.utils.AppLanguage.ENGLISH.name || safeLanguage == com.belvidor.akiyama.data.utils.AppLanguage.ENGLISH_V2.name) {
                if (Prefs.isLoggedIn) {
                    if (safeLanguage == com.belvidor.akiyama.data.utils.AppLanguage.ENGLISH.name) "Anilist" else "MAL"
                } else "Account Recommended"
            } else {
                if (Prefs.isLoggedIn) "Anilist o MAL" else "Cuenta Recomendada"
            }

            DialogHelper.styledAlert(
                requireContext(),
                title = "Ver anuncio",
                bodyLong = "Con esto podrás disfrutar de 2 horas sin anuncios $trackerLabel",
                positive = "Ok",
                onYes = {
                    if (Prefs.isLoggedIn) {
                        // Reached only from the dialog's positive button; the reward is applied in
                        // adLauncher's callback, not here.
                        openRewardedAd()
                    } else {
                        DialogHelper.styledAlert(
                            requireContext(),
                            title = "Cuenta Requerida",
                            bodyLong = "Registrate en AniList o MAL en la sección de Negocio y después vuelve a intentar.",
                            positive = "Ok"
                        )
                    }
                }
            )
        }

        // Fills the views once at creation so they are not empty before onResume runs.
        refreshPremiumState()
        refreshAccountState()
    }

    fun changeLanguage(language: AppLanguage) {
        // The language is saved before recreation, so the recreated activity reads the new value.
        Prefs.language = language
        Prefs.isLangChangeRestart = true
        showToast(getString(R.string.restarting_to_apply_changes))
        // Recreation is delayed 600 ms so the toast can appear; activity?. skips it if the
        // fragment has detached in the meantime.
        binding!!.root.postDelayed({ activity?.recreate() }, 600)
    }

    fun refreshPremiumState() {
        val b = binding!!
        // On leanback (TV) devices, the ad-free entry is hidden and the premium entry is always
        // shown, whatever the premium flag says.
        if (context?.packageManager?.hasSystemFeature(android.content.pm.PackageManager.FEATURE_LEANBACK) == true) {
            b.adFreeLayout.isVisible = false
            b.premiumLayout.isVisible = true
        } else {
            b.adFreeLayout.isVisible = true
            // Premium users lose the premium entry and get a disabled ad-free entry, since the
            // reward adds nothing for them.
            if (Prefs.isPremium()) {
                b.premiumLayout.isVisible = false
                b.planTitle.text = getString(R.string.plan_premium)
                b.planDescription.text = getString(R.string.plan_description)
                b.premiumIcon.setImageTintList(android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#FFD700")))
                b.adFreeLayout.isEnabled = false
            } else {
                b.premiumLayout.isVisible = true
                b.planTitle.text = getString(R.string.plan_free)
                b.planDescription.text = getString(R.string.plan_description)
                b.premiumIcon.setImageTintList(android.content.res.ColorStateList.valueOf(android.graphics.Color.WHITE))
                b.adFreeLayout.isEnabled = true
            }
        }

        // Called every second by countdownRunnable while resumed, so the timer text below advances
        // one second per tick.
        b.adFreeTitle.text = getString(R.string.ad_free_title)
        if (Prefs.isAdFreeActive) {
            // Same hours/minutes/seconds split as the adFreeLayout click handler.
            val remaining = Prefs.getAdFreeUntil() - System.currentTimeMillis()
            val hours = remaining / (1000 * 60 * 60)
            val minutes = (remaining % (1000 * 60 * 60)) / (1000 * 60)
            val seconds = (remaining % (1000 * 60)) / 1000
            val timeStr = String.format("%02d:%02d:%02d", hours, minutes, seconds)

            b.adFreeTimer.text = getString(R.string.ad_free_active, timeStr)
            b.adFreeIcon.setImageTintList(android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#00E5FF")))
        } else {
            b.adFreeTimer.text = getString(R.string.ad_free_subtitle)
            b.adFreeIcon.setImageTintList(android.content.res.ColorStateList.valueOf(android.graphics.Color.WHITE))
        }
    }

    // Refreshes the ad-free countdown once per second while the fragment is resumed
    private val countdownRunnable = object : Runnable {
        override fun run() {
            // isResumed stops the chain if a tick arrives after pause, and the null check covers a
            // destroyed view; not reposting ends the loop.
            if (binding != null && isResumed) {
                refreshPremiumState()
                binding!!.root.postDelayed(this, 1000)
            }
        }
    }

    fun refreshAccountState() {
        // Guards calls from the ban callback and observers that can arrive after onDestroyView.
        if (binding == null) return
        val b = binding!!
        val user = FirebaseAuth.getInstance().currentUser
        // The avatar comes from the view model's login status, not from Firebase, and a null or
        // empty URL falls back to the default drawable.
        val avatarUrl = moreViewModel.loginStatus.value?.avatarUrl

        // An anonymous Firebase user is shown exactly like a signed-out one and gets the sign-in
        // button.
        if (user != null && !user.isAnonymous) {
            b.authButton.text = getString(R.string.cerrar_sesion)
            b.authButton.setTextColor(Color.WHITE)
            b.authButton.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#E53935"))
            b.authButton.strokeWidth = 0

            b.userName.text = user.displayName ?: "Usuario de Wapp"
            b.userEmail.text = user.email ?: ""

            val avatarSource = if (!avatarUrl.isNullOrEmpty()) avatarUrl else R.drawable.ic_default_avatar
            b.ivUserAvatar.load(avatarSource) {
                crossfade(true)
                transformations(CircleCropTransformation())
                placeholder(R.drawable.cover)
                error(R.drawable.ic_default_avatar)
            }
            // The listener is reassigned on each refresh, replacing the one set by the other
            // branch.
            b.authButton.setOnClickListener {
                AccountDialog(
                    onLogoutClick = { signOut() },
                    onAccountDeleted = { activity?.finishAffinity() }
                ).show(parentFragmentManager, null)
            }

        } else {
            b.authButton.text = getString(R.string.iniciar_sesion)
            b.authButton.setTextColor(Color.WHITE)
            b.authButton.backgroundTintList = android.content.res.ColorStateList.valueOf(Color.parseColor("#3DB4F2"))
            b.authButton.strokeWidth = 0

            b.userName.text = getString(R.string.usuario_anonimo)
            b.userEmail.text = getString(R.string.inicia_sesion_para_sincronizar)
            val avatarSource = if (!avatarUrl.isNullOrEmpty()) avatarUrl else R.drawable.ic_default_avatar
            b.ivUserAvatar.load(avatarSource) {
                crossfade(true)
                transformations(CircleCropTransformation())
                placeholder(R.drawable.cover)
                error(R.drawable.ic_default_avatar)
            }

            // Opens the sign-in dialog; once sign-in completes, the account card updates through
            // the login observers or the next onResume.
            b.authButton.setOnClickListener {
                FirebaseAuthDialog().show(parentFragmentManager, null)
            }
        }
    }

    fun openUrl(url: String) {
        // An empty URL is ignored, and any exception from startActivity, such as having no app
        // that can open the link, is swallowed.
        if (url.isEmpty()) return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (_: Exception) {
        }
    }

    /**
     * Logs out: removes this device from the account, then signs out, clears the premium flag and
     * sets trackerLoginEvent, whose observer refreshes the account views.
     */
    fun signOut() {
        // The removal is sent as the signed-in user, so signing out waits for it.
        DeviceLimitManager.removeCurrentDevice(requireContext()) {
            FirebaseAuth.getInstance().signOut()
            Prefs.setPremium(false)
            Prefs.trackerLoginEvent.value = true
        }
        // The toast appears right away, without waiting for the device-removal callback above.
        showToast(getString(R.string.session_closed))
    }

    fun openRewardedAd() {
        val intent = Intent(requireContext(), com.belvidor.akiyama.ui.activities.ads.AdVisualizerActivity::class.java).apply {
            // The ad activity reads these extras to choose the placement and to run in rewarded
            // mode.
            putExtra("extra_placement_id", "premio")
            putExtra("extra_is_rewarded", true)
        }
        // The result returns to adLauncher, which grants ad-free time only on RESULT_OK.
        adLauncher.launch(intent)
    }

    fun showToast(message: String) {
        val inflater = LayoutInflater.from(requireContext())
        // Inflated with no parent because the Toast takes ownership of the view.
        val layout = inflater.inflate(R.layout.custom_toast, null)
        layout.findViewById<TextView>(R.id.toast_text).text = message
        with(Toast(requireContext())) {
            duration = Toast.LENGTH_SHORT
            // Setting a custom view replaces the Toast's default text layout with the inflated
            // one.
            view = layout
            show()
        }
    }

    fun startTrackerLogin(useAniList: Boolean) {
        // The flag chooses the dialog title, the branch run on confirm and the service name in the
        // success toast.
        val trackerName = if (useAniList) "AniList" else "MyAnimeList"
        
        DialogHelper.showConfirmDialog(
            requireContext(),
            title = trackerName,
            message = getString(R.string.tracker_login_prompt, trackerName),
            positiveButtonText = getString(R.string.login),
            negativeButtonText = getString(R.string.cancel),
            onConfirm = {
                if (useAniList) {
                    // AniList -> Logout
                    val model = moreViewModel
                    // Removes the stored token through the view model's context, then posts null
                    // so the loginStatus observer redraws the account card.
                    model.context.getSharedPreferences("wapp_auth", Context.MODE_PRIVATE).edit().remove("anilist_token").apply()
                    model.mutableLoginStatus.postValue(null)
                    // Clears the user's list held by the activity-scoped favorites model, so other
                    // screens sharing that model see it too.
                    favoritesViewModel.deleteUserListAnilist()
                    showToast(getString(R.string.logout_success, "AniList"))
                } else {
                    // MAL -> Logout
                    Prefs.setMalAccessToken(null)
                    Prefs.setMalRefreshToken(null)
                    
                    favoritesViewModel.deleteUserListMal()

                    showToast(getString(R.string.logout_success, "MyAnimeList"))
                    // Unlike the AniList branch, nothing posts to loginStatus here, so this event
                    // is what triggers the re-check and redraw.
                    Prefs.trackerLoginEvent.value = true
                }
            }
        )
    }
}
