/*
 * Tests the pay screen that AgXjlSDK.pay() opens. It checks which channel buttons the init
 * channels show, the order each channel creates on the server, and where each leads. The
 * destinations are the e-coin screen with its balance check and deduction, that screen's top-up
 * page, a wallet app or its store page, and a web pay page. payScreen() logs a guest in on first
 * use and then reuses that user. choose() taps a channel and polls until the screen starts its
 * next activity.
 */
package com.quarerel.westwu.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebSettings;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.SdkTestBase;
import com.quarerel.westwu.utils.Cons;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

public class PayScreenTest extends SdkTestBase {
    SdkServer.User user;

    Activity payScreen() throws Exception {
        // Logs in only once, so a test that opens the pay screen twice keeps one user and one
        // login.
        if (user == null) {
            user = guestLogin();
        }
        AgXjlSDK.pay(game, "1", "role-1", "cp-1", "gem_pack_1", "", 1, "Gems", "", 0.99, "", 1, "USD");
        return next(game);
    }

    static Activity choose(Activity screen, int channel) throws Exception {
        click(screen, channel);
        // The next activity starts only after the server answers, so the test polls for it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return screen;
    }

    SdkServer.Order lastOrder() {
        // The last order in the map's iteration order is taken as the one just created.
        return new ArrayList<>(server.orders.values()).get(server.orders.size() - 1);
    }

    @Test
    public void payScreenShowsInitChannelsAndCreatesOrder() throws Exception {
        Activity screen = payScreen();
        assertTrue(screen instanceof ToCostActivity);
        for (int id : new int[] {R.id.img_google, R.id.btn_ebi, R.id.btn_money_bag, R.id.btn_xsolla}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
        choose(screen, R.id.btn_ebi);
        assertEquals("gem_pack_1", lastOrder().productId);
        assertEquals(user.userId, lastOrder().userId);
        // Channel btn_ebi creates an order with pType 3.
        assertEquals(3, lastOrder().pType);
    }

    @Test
    public void singleChannelIsChosenByItself() throws Exception {
        server.stop();
        // With channel 3 alone, the Google button is hidden, and the screen moves on to
        // VMoneyActivity without a tap.
        server = new SdkServer(URI.create(Cons.SERVER_INIT_URL).getPort(), AgXjlSDK.paramAppKey, List.of(3)).start();
        server.addProduct("gem_pack_1", "0.99", "USD", 100);
        Activity screen = payScreen();
        assertEquals(View.GONE, screen.findViewById(R.id.img_google).getVisibility());
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(next(screen) instanceof VMoneyActivity);
    }

    @Test
    public void ecoinPayWaitsForBalanceThenDeductsIt() throws Exception {
        Activity screen = payScreen();
        // A balance of 50 is below the cost of 100, so the pay button starts disabled.
        server.setBalance(user.openId, 50);
        VMoneyActivity coins = (VMoneyActivity) next(choose(screen, R.id.btn_ebi));
        assertEquals("100點", coins.costText.getText().toString());
        assertEquals("50點", coins.balanceText.getText().toString());
        assertFalse(coins.payButton.isEnabled());

        server.setBalance(user.openId, 500);
        // Refresh reads the new balance of 500, which updates the text and enables paying.
        click(coins, R.id.balance_flush);
        waitForToast("success");
        assertEquals("500點", coins.balanceText.getText().toString());
        assertTrue(coins.payButton.isEnabled());

        // Clears the earlier "success" toast, so the next one can only come from the payment.
        ShadowToast.reset();
        click(coins, R.id.ebi_fz_btn);
        waitFor(coins::isFinishing);
        assertEquals("success", toast());
        // 500 minus the cost of 100 leaves 400, and the order is marked paid.
        assertEquals(400, user.balance);
        assertTrue(lastOrder().paid);
    }

    @Test
    public void ecoinTopUpOpensItsPageAndBackCloses() throws Exception {
        VMoneyActivity coins = (VMoneyActivity) next(choose(payScreen(), R.id.btn_ebi));
        click(coins, R.id.ebi_to_top_up);
        CnaDatWebActivity web = (CnaDatWebActivity) next(coins);
        // The top-up page is the server's topup URL with the user's id.
        assertEquals(server.base + "/web/topup?user=" + user.userId, shadowOf(web.webView).getLastLoadedUrl());
        assertNotNull(web.getActionBar());
        // back closes the e-coin screen.
        click(coins, R.id.back);
        assertTrue(coins.isFinishing());
    }

    @Test
    public void walletChannelStartsWalletOrItsStorePage() throws Exception {
        // With the wallet not installed, the channel opens the wallet's details page in the Play
        // Store.
        Intent market = shadowOf(choose(payScreen(), R.id.btn_money_bag)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + server.walletPackage, market.getDataString());
        assertEquals("com.android.vending", market.getPackage());

        // Once the wallet package is installed, the same choice starts the wallet activity
        // directly. The order id, product, keys and pay URL travel as extras.
        PackageInfo app = new PackageInfo();
        app.packageName = server.walletPackage;
        shadowOf(game.getPackageManager()).installPackage(app);
        Intent wallet = shadowOf(choose(payScreen(), R.id.btn_money_bag)).getNextStartedActivity();
        assertEquals(new ComponentName(server.walletPackage, server.walletActivity), wallet.getComponent());
        assertEquals(lastOrder().ownOrderId, wallet.getStringExtra("ownOrderId"));
        assertEquals("gem_pack_1", wallet.getStringExtra("productId"));
        assertEquals(server.ak, wallet.getStringExtra("ak"));
        assertEquals(server.sk, wallet.getStringExtra("sk"));
        assertEquals(server.base + "/api/pay", wallet.getStringExtra("pl"));
        // The wallet channel creates an order with pType 5.
        assertEquals(5, lastOrder().pType);
    }

    @Test
    public void webPayOpensTheOrderPage() throws Exception {
        Activity screen = choose(payScreen(), R.id.btn_xsolla);
        CnaDatWebActivity web = (CnaDatWebActivity) next(screen);
        // The web pay page loads the order's URL with mixed content disallowed, and the pay screen
        // closes.
        assertEquals(server.base + "/web/pay?order=" + lastOrder().ownOrderId, shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.getSettings().getMixedContentMode());
        assertTrue(screen.isFinishing());
        // The web channel creates an order with pType 7.
        assertEquals(7, lastOrder().pType);
    }
}
