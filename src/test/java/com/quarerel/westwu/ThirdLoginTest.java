/*
 * Tests Google and Facebook sign-in. Each is used to log in from the panel and to bind to a
 * logged-in guest from account management. Google is answered by returning a result to the sign-in
 * intent the screen started. Facebook answers with the user set through LoginManager.setNextUser.
 * bound() finds the server user whose thirds hold "type:id", where type 1 is Google and type 2 is
 * Facebook.
 */
package com.quarerel.westwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.blackcat.championsdk.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;

import standin.SdkServer;

public class ThirdLoginTest extends SdkTestBase {
    private SdkServer.User guest;

    /** The panel as the player gets it: init, login(), then "not now" on the countdown. */
    private Activity panel() throws Exception {
        init();
        Activity panel = openPanel();
        // Stops the countdown's auto-login so the panel's sign-in buttons can be used.
        click(panel, R.id.intervene_tv);
        return panel;
    }

    /** The panel's account management screen after a guest login. */
    private Activity manage() throws Exception {
        // Kept so the bind tests can check that this guest is the user who gained the binding.
        guest = guestLogin();
        Activity panel = openPanel();
        click(panel, R.id.btn_setting);
        return panel;
    }

    private static void googleAnswers(Activity screen, String accountId) {
        // The screen must have started Google's sign-in for a result. Answering RESULT_OK with a
        // null account id is how googleSignInFailure makes the sign-in fail.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, asked.getAction());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, accountId));
    }

    private SdkServer.User bound(String third) {
        synchronized (server) {
            return server.users.values().stream().filter(u -> u.thirds.contains(third)).findFirst().orElse(null);
        }
    }

    @Test
    public void googleLogin() throws Exception {
        Activity panel = panel();
        click(panel, R.id.linear_gg);
        googleAnswers(panel, "g-42");
        // The first check keeps the second from reading openId on null while the server has no
        // bound user yet.
        waitFor(() -> bound("1:g-42") != null && heard.contains("login " + bound("1:g-42").openId));
        assertTrue(panel.isFinishing());
    }

    @Test
    public void googleBind() throws Exception {
        Activity panel = manage();
        click(panel, R.id.bind_google);
        googleAnswers(panel, "g-7");
        waitForToast(panel.getString(R.string.bind));
        assertEquals(guest, bound("1:g-7"));
    }

    @Test
    public void googleSignInFailure() throws Exception {
        Activity panel = panel();
        click(panel, R.id.linear_gg);
        googleAnswers(panel, null);
        // A failed Google sign-in shows a toast ending with its code and creates no user.
        assertTrue(toast().endsWith("failed code=12501"));
        assertEquals(0, server.users.size());
    }

    @Test
    public void facebookLogin() throws Exception {
        Activity panel = panel();
        LoginManager.setNextUser("fb-9", "Fay");
        click(panel, R.id.linear_fb);
        waitFor(() -> bound("2:fb-9") != null && heard.contains("login " + bound("2:fb-9").openId));
        assertTrue(panel.isFinishing());
    }

    @Test
    public void facebookBind() throws Exception {
        Activity panel = manage();
        LoginManager.setNextUser("fb-3", "Fay");
        click(panel, R.id.bind_facebook);
        waitForToast(panel.getString(R.string.bind));
        assertEquals(guest, bound("2:fb-3"));
    }

    @Test
    public void facebookCancelled() throws Exception {
        Activity panel = panel();
        click(panel, R.id.linear_fb);
        // No next Facebook user was set, so the login cancels and shows login_cancal.
        assertEquals(panel.getString(R.string.login_cancal), toast());
        assertTrue(server.users.isEmpty());
    }
}
