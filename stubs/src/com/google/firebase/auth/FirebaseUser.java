// Stand-in for Firebase Auth's FirebaseUser (firebase-auth is served by no registry here): a user
// of the local sign-in service in FirebaseAuth; one with no e-mail is anonymous.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return null;
    }

    public boolean isAnonymous() {
        return email == null;
    }

    /** An ID token shaped as Firebase's (a JWT whose payload names the user in "user_id"), unsigned. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64.encodeToString(("{\"user_id\":\"" + uid + "\"}").getBytes(StandardCharsets.UTF_8));
        return Tasks.forResult(new GetTokenResult(header + "." + payload + "."));
    }
}
