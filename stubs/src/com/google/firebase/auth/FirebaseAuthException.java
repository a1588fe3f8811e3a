// Stand-in for Firebase Auth's FirebaseAuthException (firebase-auth is served by no registry here).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {
    public FirebaseAuthException(String message) {
        super(message);
    }
}
