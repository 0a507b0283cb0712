// Stand-in for Firebase Auth's FirebaseUser: the user a credential signed in.
package com.google.firebase.auth;

/**
 * No uid or profile getters, unlike Firebase's user.
 */
public class FirebaseUser {
    final AuthCredential credential;

    FirebaseUser(AuthCredential credential) {
        this.credential = credential;
    }
}
