// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException (firebase-auth is served by no
// registry here): registering an e-mail address that already has an account fails with it.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
