/*
 * Robolectric tests drive LoginActivity through its form and check the results in FirebaseAuth,
 * Firestore and the local favourites database, which is reached through a Hilt entry point. Each
 * test begins with AppHost started and no user signed in. open sets the device id before it
 * launches a login or register screen. submit fills that screen, clicks it and blocks until the
 * screen either closes or shows its error again. account makes a fresh user and then signs out, so
 * each login goes through the screen, and syncedFavoriteIds reads back what the sync stored for a
 * user.
 */
package com.belvidor.akiyama.ui.activities.login

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belvidor.akiyama.AppHost
import com.belvidor.akiyama.R
import com.belvidor.akiyama.data.persistence.SyncEntryPoint
import com.belvidor.akiyama.data.persistence.entities.FavoritesEntity
import com.belvidor.akiyama.ui.activities.main.MainActivity
import com.belvidor.akiyama.ui.activities.main.fragments.more.MoreFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Account jobs from LoginActivity: register, log in with device registration and sync, log out. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the instance is looked up on each use rather than once when the test object is
     * built, which is before host() runs.
     */
    private val auth get() = FirebaseAuth.getInstance()
    /**
     * Also a getter: on each access the DAO is reached through SyncEntryPoint from the
     * application's Hilt graph.
     */
    private val favorites get() = EntryPointAccessors.fromApplication(app, SyncEntryPoint::class.java).database().favoritesDao()

    @Before
    fun host() {
        AppHost.start()
        // Signing out here means no session from an earlier test carries over, and the null checks
        // on currentUser depend on it.
        auth.signOut()
    }

    @After
    fun close() = AppHost.closeAll()

    /**
     * The nanoTime suffix keeps emails, usernames and favourite ids apart across tests and runs;
     * for example, unique("ana") gives "ana" followed by digits.
     */
    private fun unique(prefix: String) = prefix + System.nanoTime()

    private fun open(device: String, register: Boolean): LoginActivity {
        // The id is written before launch, so each screen logs in as the device named, such as
        // "phone-1" or "dev-3".
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, device)
        // The "extra_is_register" extra chooses between the register form and the login form.
        return AppHost.launch(Intent(app, LoginActivity::class.java).putExtra("extra_is_register", register)) as LoginActivity
    }

    /** Fills the form and submits it; waits until the screen closes or shows an error. */
    private fun submit(login: LoginActivity, email: String, password: String, username: String = "") {
        login.binding.emailInput.setText(email)
        login.binding.passwordInput.setText(password)
        login.binding.confirmInput.setText(username)
        login.binding.submitButton.performClick()
        // The wait also requires the button to be enabled, so an error still shown from the
        // previous submit does not end the wait while the new request is still pending.
        assertTrue(AppHost.waitFor { login.isFinishing || (login.binding.errorText.visibility == View.VISIBLE && login.binding.submitButton.isEnabled) })
    }

    private fun account(): Pair<String, String> {
        val email = unique("u") + "@gmail.com"
        auth.createUserWithEmailAndPassword(email, "secret1")
        // Signing out right after creating the account means the session a test sees comes from
        // its own login through the screen.
        auth.signOut()
        return email to "secret1"
    }

    private fun syncedFavoriteIds(uid: String): List<Any?> {
        // The path read is users/{uid}/sync/data; each entry of its "favorites" list is mapped to
        // its "id".
        val doc = FirebaseFirestore.getInstance().collection("users").document(uid).collection("sync").document("data").get().result
        // If the field is missing, the safe cast yields null, so the result is an empty list and
        // waitFor can keep polling until the first sync lands.
        return (doc.get("favorites") as? List<*>)?.map { (it as Map<*, *>)["id"] } ?: emptyList()
    }

    @Test
    fun registerRefusesAForeignDomainAndATakenUsernameThenCreatesTheAccount() {
        val login = open("phone-1", register = true)
        submit(login, "ana@example.org", "secret1", "ana")
        assertEquals(login.getString(R.string.err_domain_not_allowed), login.binding.errorText.text.toString())
        submit(login, "ana@gmail.com", "secret1", "premium") // data.json lists "premium" as taken
        assertEquals(login.getString(R.string.err_generic), login.binding.errorText.text.toString())
        // Neither refused attempt leaves anyone signed in.
        assertNull(auth.currentUser?.email)

        val email = unique("ana") + "@gmail.com"
        val username = unique("ana")
        submit(login, email, "secret1", username)
        // A finishing screen is the sign that registration succeeded; on an error the screen stays
        // open.
        assertTrue(login.isFinishing)
        val user = auth.currentUser!!
        assertEquals(email, user.email)
        // The username is stored on the user's profile document at users/{uid}.
        val profile = FirebaseFirestore.getInstance().collection("users").document(user.uid).get().result
        assertEquals(username, profile.get("username"))
    }

    @Test
    fun loginSyncsFavouritesUpAndAFreshDeviceGetsThemBackDown() {
        val (email, password) = account()
        val favorite = FavoritesEntity(id = unique("sky-garden"), title = "Sky Garden", type = "TV")
        // The favourite is inserted before login, so it exists locally when the post-login sync
        // uploads.
        runBlocking { favorites.insertFavorites(favorite) }

        val wrong = open("phone-1", register = false)
        submit(wrong, email, "wrong-password")
        assertEquals(wrong.getString(R.string.err_generic), wrong.binding.errorText.text.toString())

        // A new screen is opened, because the refused one stays open showing its error.
        val login = open("phone-1", register = false)
        submit(login, email, password)
        assertTrue(login.isFinishing)
        val uid = auth.currentUser!!.uid
        assertTrue(AppHost.waitFor { favorite.id in syncedFavoriteIds(uid) })

        // Another device: nothing local, signed out; logging in brings the favourite down.
        runBlocking { favorites.removeAllFavorites(favorites.getFavorites()) }
        auth.signOut()
        submit(open("phone-2", register = false), email, password)
        // The download is polled, because it completes after the login screen has closed.
        assertTrue(AppHost.waitFor { runBlocking { favorites.getFavoriteById(favorite.id) }?.title == "Sky Garden" })
    }

    @Test
    fun aThirdDeviceIsRefusedAndSignedOutUntilLogoutFreesAPlace() {
        val (email, password) = account()
        submit(open("dev-1", register = false), email, password)
        auth.signOut()
        submit(open("dev-2", register = false), email, password)
        auth.signOut()

        val third = open("dev-3", register = false)
        submit(third, email, password)
        assertFalse(third.isFinishing)
        // The screen shows the raw "LIMIT_EXCEEDED" text, and the user is signed out again.
        assertEquals("LIMIT_EXCEEDED", third.binding.errorText.text.toString())
        assertNull(auth.currentUser)

        // dev-2 logs out on the More tab, which frees its place.
        submit(open("dev-2", register = false), email, password)
        var main = AppHost.launch(Intent(app, MainActivity::class.java)) as MainActivity
        main.binding.bottomNavigation.selectedItemId = R.id.nav_more
        // The fragment is looked up again on each call, because recreating the activity replaces
        // the fragment instances.
        val more = { main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.firstOrNull() as? MoreFragment }
        val dialogs = { more()!!.parentFragmentManager.fragments.filterIsInstance<DialogFragment>() }
        assertTrue(AppHost.waitFor { more()?.view != null })
        more()!!.requireView().findViewById<View>(R.id.authButton).performClick()
        assertTrue(AppHost.waitFor { dialogs().isNotEmpty() })
        // A turn of the screen makes the dialog again without its callbacks, and that copy closes.
        main = AppHost.controller(main).recreate().get() as MainActivity
        assertTrue(AppHost.waitFor { more()?.view != null && dialogs().isEmpty() })
        more()!!.requireView().findViewById<View>(R.id.authButton).performClick()
        assertTrue(AppHost.waitFor { dialogs().firstOrNull()?.dialog != null })
        (dialogs().single().dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHost.waitFor { auth.currentUser == null })

        val again = open("dev-3", register = false)
        submit(again, email, password)
        assertTrue(again.isFinishing)
    }
}
