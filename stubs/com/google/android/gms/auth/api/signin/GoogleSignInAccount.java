// Stand-in for Google sign-in's GoogleSignInAccount: the signed-in account's id and ID token.
package com.google.android.gms.auth.api.signin;

/**
 * Carries only an id and an ID token; Google's account also has an e-mail, a display name and a
 * photo.
 */
public class GoogleSignInAccount {
    // ID tokens issued here last one hour.
    private static final long LIFETIME_MS = 60L * 60 * 1000;

    private final String id;
    private final String idToken;
    private final long expires;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
        this.expires = System.currentTimeMillis() + LIFETIME_MS;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }
}
