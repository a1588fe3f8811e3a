// Stand-in for Firebase Auth's GetTokenResult (firebase-auth is served by no registry here): the
// local sign-in service's ID token (see FirebaseUser.getIdToken).
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
