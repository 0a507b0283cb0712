/*
 * Tests the guest path. The login panel counts down from 4 and then registers a guest. A saved
 * account logs in again on a later open without creating a user. With no network, login stops at a
 * toast and opens no screen.
 */
package com.quarerel.westwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import account.AccountStore;
import com.blackcat.championsdk.R;
import com.quarerel.westwu.ui.activity.GaFaceActivity;

import org.json.JSONObject;
import org.junit.Test;

import standin.SdkServer;

public class GuestLoginTest extends SdkTestBase {
    private JSONObject request(int protocol) {
        // The reduce keeps the last element, so this is the newest request with that protocol
        // number, or null if none was sent.
        return sent(protocol).stream().reduce((a, b) -> b).orElse(null);
    }

    @Test
    public void guestRegistersAfterCountdown() throws Exception {
        init();
        GaFaceActivity panel = openPanel();
        TextView timer = panel.findViewById(R.id.loading_msg);
        // The countdown moves one step per idle second: 4 when the panel opens, 3 after one
        // second, and three more seconds reach the auto-login.
        assertEquals(panel.getString(R.string.timer_auto_login, 4), timer.getText().toString());
        idle(1);
        assertEquals(panel.getString(R.string.timer_auto_login, 3), timer.getText().toString());
        idle(3);
        waitFor(() -> request(100014) != null);
        SdkServer.User user = server.users.get(10001);
        // autoFlag 1 marks the registration request that the countdown sent.
        assertEquals(1, request(100004).optInt("autoFlag"));
        // Index 1 because heard.get(0) is "init ok".
        assertEquals("login " + user.openId, heard.get(1));
        assertTrue(panel.isFinishing());
        assertEquals(user.account, new AccountStore(game).loadAccounts().get(0).account);
        assertEquals(user.userId, request(100014).optInt("userId"));
    }

    @Test
    public void savedAccountLogsInOnSecondOpen() throws Exception {
        SdkServer.User user = guestLogin();
        // Clearing the SDK's static state acts like a new start of the game, while the stored
        // accounts remain.
        AgXjlSDK.instance = null;
        AgXjlSDK.initialized = false;
        AgXjlSDK.loggedIn = false;
        heard.clear();
        init();
        openPanel();
        idle(5);
        waitFor(() -> heard.size() == 2);
        assertEquals("login " + user.openId, heard.get(1));
        // The second open logs in with the saved account through protocol 100002, so the server
        // still holds one user.
        assertEquals(user.account, request(100002).optString("account"));
        assertEquals(1, server.users.size());
    }

    @Test
    public void noNetworkToastsAndOpensNothing() throws Exception {
        init();
        // With no active network, login() shows open_network and starts no activity.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AgXjlSDK.login(loginListener);
        assertEquals(game.getString(R.string.open_network), toast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
