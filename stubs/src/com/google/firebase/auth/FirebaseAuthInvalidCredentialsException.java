// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (firebase-auth is served by
// no registry here): an e-mail sign-in with an unknown address or a wrong password fails with it.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
