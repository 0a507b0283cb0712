// Stand-in for Google sign-in's GoogleSignInClient: the intent that opens the sign-in screen, and
// sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    /** Action of the sign-in intent; its result comes back through onActivityResult. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    /** Extra of the sign-in intent carrying the server client id asked for with requestIdToken. */
    public static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }

    /**
     * Clears the account at once and returns nothing; Google's signOut returns a Task that
     * finishes later.
     */
    public void signOut() {
        GoogleSignIn.setLastSignedInAccount(null);
    }
}
