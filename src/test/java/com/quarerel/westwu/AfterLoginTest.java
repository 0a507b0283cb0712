/*
 * Covers what follows a login. The SDK consumes the tokens the server lists as unconsumed, and
 * submitRole is refused before login and stored after it. onResume and onPause set the resumed
 * flag, and a connectivity broadcast resets networkReady.
 */
package com.quarerel.westwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.blackcat.championsdk.R;

import billing.GooglePayHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import standin.SdkServer;

public class AfterLoginTest extends SdkTestBase {
    @Test
    public void loginConsumesTheServersUnconsumedTokens() throws Exception {
        SdkServer.User user = guestLogin();
        // The first login sends one 100014 request. The tokens are added only afterwards, so the
        // second login is the one that meets them.
        waitFor(() -> sent(100014).size() == 1);
        // Changes the user under the server's lock, the same lock that sent() and bound() take to
        // read it.
        synchronized (server) {
            user.unconsumedTokens.addAll(Arrays.asList("tok-1", "tok-2"));
        }
        AgXjlSDK.loggedIn = false; // the game's next start: the saved account logs in again
        openPanel();
        idle(5);
        // Each token gets a retryCounts entry once the SDK starts consuming it, so two entries
        // mean both tokens were taken up.
        waitFor(() -> GooglePayHelper.retryCounts.size() == 2);
        assertEquals(2, sent(100014).size());
        assertEquals(new HashSet<>(Arrays.asList("tok-1", "tok-2")), GooglePayHelper.retryCounts.keySet());
    }

    @Test
    public void roleSubmitNeedsALogin() throws Exception {
        init();
        AgXjlSDK.submitRole("s1", "r1", "Hero", 12, 3, 900);
        // Before any login, submitRole only shows no_login_msg.
        assertEquals(game.getString(R.string.no_login_msg), toast());
        openPanel();
        idle(5);
        waitFor(() -> heard.contains("login " + lastUserOpenId()));
        SdkServer.User user = server.users.values().iterator().next();
        AgXjlSDK.submitRole("s1", "r1", "Hero", 12, 3, 900);
        // Role data goes out as protocol 100008, and the server keeps its fields on the user.
        waitFor(() -> sent(100008).size() == 1);
        assertEquals(1, sent(100008).size());
        assertEquals("Hero", user.roles.get(0).optString("roleName"));
        assertEquals(12, user.roles.get(0).optInt("roleLevel"));
    }

    @Test
    public void resumePauseAndNetworkChange() throws Exception {
        init();
        AgXjlSDK.onResume();
        assertTrue(AgXjlSDK.instance.resumed);
        AgXjlSDK.onPause();
        assertFalse(AgXjlSDK.instance.resumed);
        // Setting the flag to true first lets the assertion show that the broadcast changed it.
        AgXjlSDK.networkReady = true;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle(1);
        assertFalse(AgXjlSDK.networkReady);
    }
}
