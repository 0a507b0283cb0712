// Stand-in for Facebook's LoginManager: nobody signs in (the callback hears onCancel) unless a
// test's own call (setNextUser) names the user who does. The answer is posted on the main looper,
// where the Facebook screen's result would arrive.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private static String nextUserId;
    private static String nextUserName;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Test-only: the user who signs in at the next login (once). */
    public static synchronized void setNextUser(String userId, String name) {
        nextUserId = userId;
        nextUserName = name;
    }

    /**
     * The callback manager is ignored; in Facebook's SDK the callback is registered with it and
     * hears the login activity's result through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * Starts no login screen and ignores the activity and permissions, unlike Facebook's, which
     * opens its login activity.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken token;
        synchronized (LoginManager.class) {
            token = nextUserId == null ? null
                    : new AccessToken(UUID.randomUUID().toString(), nextUserId, nextUserName);
            nextUserId = null;
            nextUserName = null;
        }
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                target.onCancel();
            } else {
                AccessToken.setCurrentAccessToken(token);
                target.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
