// Stand-in for Firebase Auth's FacebookAuthProvider: turns a Facebook token into a credential.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken);
    }
}
