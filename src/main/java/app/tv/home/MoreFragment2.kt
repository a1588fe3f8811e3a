/*
 * Builds a TV "more" menu: it inflates the layout and binds each required view by hand, then fills
 * four menu cards and shows the account state. The binding is created in onCreateView, used in
 * onViewCreated and cleared in onDestroyView. Helpers that can run later return early when the
 * binding or context is gone. On each resume, the view model checks the login status and the
 * account section is redrawn. Every card also gets its own focus and key listeners for D-pad
 * navigation.
 */
package app.tv.home

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import app.binding.MenuButtonsBinding
import com.belvidor.akiyama.databinding.ItemTvMoreCardBinding
import app.ui.ads.ActionRunnable
import app.ui.listeners.SubtitleMenuLambda
import app.ui.settings.SettingsMenuLambda
import coil.load
import graphics.transform.CircleCropTransformation
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.utils.AppLanguage
import com.belvidor.akiyama.data.utils.Prefs
import com.belvidor.akiyama.ui.activities.main.fragments.favorites.FavoritesViewModel
import com.belvidor.akiyama.ui.activities.main.fragments.more.FragmentRefreshLambda
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreViewModel
import com.belvidor.akiyama.ui.activities.main.fragments.more.MultiActionLambda
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MoreFragment2 : HiltMoreFragment2() {

    /**
     * Set only when every required view is found in onCreateView and nulled in onDestroyView, so
     * it never outlives the view it points into.
     */
    var binding: MenuButtonsBinding? = null
    /**
     * Scoped to this fragment, while favoritesViewModel below comes from the activity and is
     * shared with other fragments of the same activity.
     */
    val moreViewModel: MoreViewModel by viewModels()
    private val favoritesViewModel: FavoritesViewModel by activityViewModels()

    /**
     * Looks up each required child in order and updates missingId before each lookup, so the first
     * null names the view that is missing. For example, if btnLanguage is absent the exception
     * reads "Missing required view with ID: " followed by the result of getResourceName, such as
     * "package:id/btnLanguage".
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.menu_buttons, container, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.btnHistory
        // return@run leaves only this block, not the function, so any missing view falls through
        // to the throw below.
        run {
            val historyView = ViewBindings.findChildViewById<View>(view, R.id.btnHistory) ?: return@run
            val btnHistory = ItemTvMoreCardBinding.bind(historyView)
            missingId = R.id.btnLanguage
            val languageView = ViewBindings.findChildViewById<View>(view, R.id.btnLanguage) ?: return@run
            val btnLanguage = ItemTvMoreCardBinding.bind(languageView)
            missingId = R.id.btnLoginAction
            val btnLoginAction = ViewBindings.findChildViewById<Button>(view, R.id.btnLoginAction) ?: return@run
            missingId = R.id.btnSettings
            val settingsView = ViewBindings.findChildViewById<View>(view, R.id.btnSettings) ?: return@run
            val btnSettings = ItemTvMoreCardBinding.bind(settingsView)
            missingId = R.id.btnVersion
            val versionView = ViewBindings.findChildViewById<View>(view, R.id.btnVersion) ?: return@run
            val btnVersion = ItemTvMoreCardBinding.bind(versionView)
            missingId = R.id.clProfile
            val clProfile = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.clProfile) ?: return@run
            missingId = R.id.ivProfile
            val ivProfile = ViewBindings.findChildViewById<ImageView>(view, R.id.ivProfile) ?: return@run
            missingId = R.id.llMenu
            // llMenu is only checked for presence and is not passed into the binding.
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.llMenu) ?: return@run
            missingId = R.id.tvSyncStatus
            val tvSyncStatus = ViewBindings.findChildViewById<TextView>(view, R.id.tvSyncStatus) ?: return@run
            missingId = R.id.tvUserName
            val tvUserName = ViewBindings.findChildViewById<TextView>(view, R.id.tvUserName) ?: return@run
            // Assumes the layout root is a ConstraintLayout; any other root type throws
            // ClassCastException.
            val root = view as ConstraintLayout
            binding = MenuButtonsBinding(root, btnHistory, btnLanguage, btnLoginAction, btnSettings, btnVersion,
                clProfile, ivProfile, tvSyncStatus, tvUserName)
            // A successful return here skips the error path entirely.
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references so the fragment does not hold the destroyed hierarchy.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs before refreshAccountStatus, which reads whatever value loginStatus holds at that
        // moment; later values reach the observer registered in onViewCreated.
        moreViewModel.checkLoginStatus()
        refreshAccountStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView either assigned binding or threw, so it is non-null here.
        val b = binding!!

        // The profile image can take neither focus nor clicks, so D-pad focus moves between the
        // login button and the cards instead.
        b.ivProfile.isFocusable = false
        b.ivProfile.isClickable = false
        b.btnLoginAction.apply {
            onFocusChangeListener = FocusScaleListener(this@MoreFragment2)
            setOnClickListener(LoginActionClickListener(this@MoreFragment2))
        }

        val appVersion = try { "1.8.4" } catch (e: Exception) { null }
        // The version string fills the format argument of more_version_update.
        bindMenuItem(b.btnVersion, getString(R.string.more_version_update, appVersion), getString(R.string.more_check_for_update), R.drawable.ic_update, VersionCheckLambda(this))
        bindMenuItem(b.btnHistory, getString(R.string.more_viewing_history), getString(R.string.more_access_your_history), R.drawable.ic_history, OpenHistoryAction(this))
        
        // Maps the stored language to its label, and else covers every remaining enum value.
        // SPANISH_V2 uses the string resource while a context is attached and falls back to the
        // literal otherwise.
        val lang = when(Prefs.language) {
            AppLanguage.ENGLISH -> "English 1 🇺🇸"
            AppLanguage.MULTILANGUAGE -> "Multilanguage 🌐"
            AppLanguage.PORTUGUESE -> "Português 🇵🇹"
            AppLanguage.FRENCH -> "Français 🇫🇷"
            AppLanguage.ENGLISH_V2 -> "English 2 🇺🇸"
            AppLanguage.ENGLISH_V3 -> "English 3 🇺🇸"
            AppLanguage.SPANISH_V2 -> context?.getString(R.string.language_spanish_v2) ?: "Español 2 🇲🇽"
            else -> "Español 🇪🇸"
        }
        bindMenuItem(b.btnLanguage, getString(R.string.more_language), lang, R.drawable.ic_language, SubtitleMenuLambda(this, 2))

        bindMenuItem(b.btnSettings, getString(R.string.more_settings_config), getString(R.string.more_customize_app), R.drawable.ic_setting, SettingsMenuLambda(this, 2))

        // Both observers are bound to viewLifecycleOwner, so they stop once the view is destroyed
        // and the binding is null.
        moreViewModel.loginStatus.observe(viewLifecycleOwner, Observer(FragmentRefreshLambda(1, this)))
        
        Prefs.trackerLoginEvent.observe(viewLifecycleOwner, Observer(MultiActionLambda(this, 1)))

        // Both lookups return null when the fragment is detached, and the listeners below then
        // receive null views.
        val mainNav = activity?.findViewById<View>(R.id.nav_view)
        val fragContainer = activity?.findViewById<View>(R.id.vertical_grid_frag)

        // Only the version and history cards receive the grid container and main navigation views.
        b.clProfile.setOnKeyListener(PrimaryNavKeyListener(this))
        b.btnVersion.root.setOnKeyListener(FullNavKeyListener(this, fragContainer, mainNav))
        b.btnHistory.root.setOnKeyListener(PartialNavKeyListener(this, fragContainer, mainNav))
        b.btnLanguage.root.setOnKeyListener(ThreeWayNavKeyListener(this))
        b.btnSettings.root.setOnKeyListener(TwoWayNavKeyListener(this))
    }

    /**
     * Saves the preference first and shows the toast, then posts ActionRunnable after 800 ms.
     * Nothing is posted if the view is already gone.
     */
    fun changeLanguage(language: AppLanguage) {
        Prefs.language = language
        showCustomToast(getString(R.string.language_changed))
        view?.postDelayed(ActionRunnable(this, 2), 800L)
    }

    /**
     * A drawableRes of 0 means no icon, and any exception while setting the icon also hides it.
     * SRC_IN paints the icon white while keeping its alpha shape. The click handler discards
     * onClick's return value.
     */
    fun bindMenuItem(item: ItemTvMoreCardBinding, title: String, subtitle: String, drawableRes: Int, onClick: () -> Any) {
        item.tvTitle.text = title
        item.tvSubtitle.text = subtitle
        try {
            if (drawableRes != 0) {
                item.ivIcon.setImageResource(drawableRes)
                item.ivIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                item.ivIcon.visibility = View.VISIBLE
            } else {
                item.ivIcon.visibility = View.GONE
            }
        } catch (e: Exception) {
            item.ivIcon.visibility = View.GONE
        }

        item.root.apply {
            onFocusChangeListener = FocusScaleListener(this@MoreFragment2)
            setOnClickListener { onClick() }
        }
    }

    /**
     * Returns silently when the fragment is not attached. The toast layout is inflated without a
     * parent and is shown for the short duration.
     */
    fun showCustomToast(message: String) {
        val context = context ?: return
        val toastView = LayoutInflater.from(context).inflate(R.layout.custom_toast, null)
        toastView.findViewById<TextView>(R.id.toast_text).text = message
        val toast = Toast(context)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = toastView
        toast.show()
    }

    /**
     * Treats a user as signed in only when a Firebase user exists and is not anonymous; anonymous
     * users get the guest view. The avatar comes from the view model's loginStatus value, not from
     * the Firebase user, and both branches load it the same way.
     */
    fun refreshAccountStatus() {
        val b = binding ?: return
        val user = FirebaseAuth.getInstance().currentUser
        val trackerProfile = moreViewModel.loginStatus.value
        val photoUrl = trackerProfile?.avatarUrl

        if (user != null && !user.isAnonymous) {
            // Falls back to the fixed name when the Firebase account has no display name.
            b.tvUserName.text = user.displayName ?: "Usuario de Wapp"
            b.tvSyncStatus.text = "SINCRONIZADO"
            b.tvSyncStatus.setTextColor(Color.parseColor("#4CAF50"))
            b.tvSyncStatus.setBackgroundResource(R.drawable.default_gray_rounded_background)
            
            b.btnLoginAction.text = getString(R.string.more_sync_logout)
            b.btnLoginAction.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FF4B4B"))
            
            val imageUrl = if (photoUrl.isNullOrEmpty()) R.drawable.akiyama_loading_indicator else photoUrl
            b.ivProfile.load(imageUrl) {
                crossfade(true)
                transformations(CircleCropTransformation())
                error(R.drawable.wapp_logo_circle)
                placeholder(R.drawable.akiyama_loading_indicator)
            }
        } else {
            b.tvUserName.text = getString(R.string.more_guest_mode)
            b.tvSyncStatus.text = getString(R.string.more_not_synced)
            b.tvSyncStatus.setTextColor(Color.parseColor("#F44336"))
            b.tvSyncStatus.setBackgroundResource(R.drawable.shape_badge_red)
            
            b.btnLoginAction.text = getString(R.string.more_sync)
            b.btnLoginAction.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#26272E"))
            
            // Guests get the same avatar handling, so a tracker avatar still shows when there is
            // no Firebase sign-in.
            val imageUrl = if (photoUrl.isNullOrEmpty()) R.drawable.akiyama_loading_indicator else photoUrl
            b.ivProfile.load(imageUrl) {
                crossfade(true)
                transformations(CircleCropTransformation())
                error(R.drawable.wapp_logo_circle)
                placeholder(R.drawable.akiyama_loading_indicator)
            }
        }
    }

    companion object {
        /**
         * Slides mainNav back to translationY 0 over 250 ms and skips null views through safe
         * calls. Focus is requested at once, not after the animation ends.
         */
        fun slideInAndFocus(mainNav: View?, targetFocus: View?) {
            mainNav?.animate()?.translationY(0f)?.setDuration(250)?.start()
            targetFocus?.requestFocus()
        }
    }
}
