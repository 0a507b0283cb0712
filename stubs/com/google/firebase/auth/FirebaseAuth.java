// Stand-in for Firebase Auth's FirebaseAuth: a sign-in with a credential succeeds and its user
// stays current until sign-out.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Succeeds at once without checking the credential; Firebase verifies it with its servers and
     * can fail.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        currentUser = new FirebaseUser(credential);
        return new Task<>(new AuthResult(currentUser), null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
