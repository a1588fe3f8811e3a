// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), which no registry here serves.
// A local sign-in service: accounts and the signed-in user are kept in the app's own
// SharedPreferences, and every call completes at once on a finished Task.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps accounts and the signed-in user in this app's SharedPreferences and ends every call on an
 * already finished Task with no network, unlike Firebase Auth, whose tasks finish later after a
 * server call.
 */
public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        // One sign-in state per installed app: a new application (a new install) starts signed out.
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseAuth(context);
        }
        return instance;
    }

    private final Context context;

    private FirebaseAuth(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
        String uid = prefs.getString("current", null);
        if (uid != null) {
            currentUser = new FirebaseUser(uid, prefs.getString("email_" + uid, null));
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null || !currentUser.isAnonymous()) {
            signIn(new FirebaseUser(newUid(), null));
        }
        return result();
    }

    /**
     * No check of the password's length or the address's form is made here, unlike Firebase Auth,
     * which fails a password under six characters with FirebaseAuthWeakPasswordException.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = "account_" + email.toLowerCase(Locale.ROOT);
        if (prefs.contains(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(
                    "The email address is already in use by another account."));
        }
        String uid = newUid();
        prefs.edit().putString(key, uid + ":" + hash(password)).putString("email_" + uid, email).apply();
        signIn(new FirebaseUser(uid, email));
        return result();
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String account = prefs.getString("account_" + email.toLowerCase(Locale.ROOT), null);
        if (account == null || !account.endsWith(":" + hash(password))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The supplied auth credential is incorrect, malformed or has expired."));
        }
        String uid = account.substring(0, account.indexOf(':'));
        signIn(new FirebaseUser(uid, prefs.getString("email_" + uid, email)));
        return result();
    }

    public synchronized void signOut() {
        currentUser = null;
        prefs.edit().remove("current").apply();
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        mainHandler.post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void signIn(FirebaseUser user) {
        currentUser = user;
        prefs.edit().putString("current", user.getUid()).apply();
        notifyListeners();
    }

    private Task<AuthResult> result() {
        FirebaseUser user = currentUser;
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            mainHandler.post(() -> listener.onAuthStateChanged(this));
        }
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return new BigInteger(1, digest).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
