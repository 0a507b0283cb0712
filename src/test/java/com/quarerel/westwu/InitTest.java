package com.quarerel.westwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class InitTest extends SdkTestBase {
    @Test
    public void initKeepsKeysUrlsAndChannels() throws Exception {
        init();
        assertEquals(Arrays.asList("init ok"), heard);
        AgXjlSDK sdk = AgXjlSDK.instance;
        assertEquals(server.ak, sdk.appKey);
        assertEquals(server.sk, sdk.secretKey);
        assertEquals(server.base + "/api/account", sdk.appLabel);
        assertEquals(server.base + "/api/pay", sdk.platform);
        assertEquals(Arrays.asList(1, 3, 5, 7), sdk.paymentTypeList);
        assertTrue(AgXjlSDK.initialized);
    }
}
