/*
 * Tests how initSDK handles the server's init reply. Keys, account and pay URLs, and pay channels
 * are kept on the SDK instance. A reply without channels still initializes, with an empty list.
 * The older initSDK form keeps its login listener. When the server is down, each failure is
 * toasted and reported to the listener, and the SDK retries and then moves to the backup URL.
 */
package com.quarerel.westwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quarerel.westwu.utils.Cons;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.net.URI;
import java.util.Collections;

import standin.SdkServer;

public class InitTest extends SdkTestBase {
    @Test
    public void initKeepsKeysUrlsAndChannels() throws Exception {
        init();
        // A successful init is heard exactly once.
        assertEquals(Arrays.asList("init ok"), heard);
        AgXjlSDK sdk = AgXjlSDK.instance;
        assertEquals(server.ak, sdk.appKey);
        assertEquals(server.sk, sdk.secretKey);
        assertEquals(server.base + "/api/account", sdk.accountUrl);
        assertEquals(server.base + "/api/pay", sdk.payUrl);
        assertEquals(Arrays.asList(1, 3, 5, 7), sdk.paymentTypeList);
        assertTrue(AgXjlSDK.initialized);
    }

    @Test
    public void initReplyWithoutPayChannelsStillInitializes() throws Exception {
        server.stop();
        // Passing null channels makes the server reply without a channel list.
        server = new SdkServer(URI.create(Cons.SERVER_INIT_URL).getPort(), AgXjlSDK.paramAppKey, null).start();
        init();
        assertEquals(Arrays.asList("init ok"), heard);
        assertEquals(Collections.emptyList(), AgXjlSDK.instance.paymentTypeList);
    }

    @Test
    public void deprecatedInitKeepsLoginListener() throws Exception {
        AgXjlSDK.initSDK(game, loginListener);
        waitFor(() -> AgXjlSDK.initialized);
        assertSame(loginListener, AgXjlSDK.loginListener);
        // Init is the server's first request and goes out as protocol 100001.
        assertEquals(100001, server.requests.get(0).optInt("protocol"));
        assertEquals(server.sk, AgXjlSDK.instance.secretKey);
        assertEquals(Arrays.asList(1, 3, 5, 7), AgXjlSDK.instance.paymentTypeList);
    }

    @Test
    public void initFailureToastsTellsAndRetries() throws Exception {
        server.stop();
        AgXjlSDK.initSDK(game, initListener);
        // first failure retries the init URL, the second goes to the backup URL, which fails too
        waitFor(() -> heard.size() == 3);
        // Each of the three failures reaches the listener as "init fail " plus a message that
        // itself reads "init fail", and each also shows a toast.
        assertEquals(Collections.nCopies(3, "init fail init fail"), heard);
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(toast().startsWith("init fail:"));
        assertTrue(AgXjlSDK.usingBackupInit);
        assertFalse(AgXjlSDK.initialized);
    }
}
