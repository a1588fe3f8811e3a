// Stand-in for Firebase Auth's AuthResult (firebase-auth is served by no registry here).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
