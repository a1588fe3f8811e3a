// Stand-in for Firebase Auth's internal RecaptchaActivity (firebase-auth is served by no registry
// here). The local sign-in service needs no reCAPTCHA; the program only reads the static field c.
package com.google.firebase.auth.internal;

import android.app.Activity;

public class RecaptchaActivity extends Activity {
    public static String c;
}
