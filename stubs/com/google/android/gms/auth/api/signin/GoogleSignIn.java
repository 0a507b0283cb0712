// Stand-in for Google sign-in's GoogleSignIn: the sign-in screen's result intent names the
// account (extra EXTRA_ACCOUNT_ID); without one the sign-in was cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class GoogleSignIn {
    /** Extra of a sign-in result intent naming the id of the account that signed in. */
    public static final String EXTRA_ACCOUNT_ID = "googleSignInAccountId";
    /** Status code of a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    static synchronized void setLastSignedInAccount(GoogleSignInAccount account) {
        lastAccount = account;
    }

    /**
     * Reads only the EXTRA_ACCOUNT_ID extra and makes a random ID token for it; Google's version
     * parses the result the sign-in screen put in the intent.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_ID);
        if (TextUtils.isEmpty(id)) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, UUID.randomUUID().toString());
        setLastSignedInAccount(account);
        return new Task<>(account, null);
    }
}
