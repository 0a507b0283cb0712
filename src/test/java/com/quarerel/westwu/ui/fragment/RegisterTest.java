/*
 * Drives the register form of the GaFaceActivity panel against SdkServer. A new account must log
 * in and save a PNG to the shared pictures folder. The terms and privacy links must open pages
 * under the server base. A name that is already taken must show the server's tip. regPanel() opens
 * the panel and, only when the server has no users, taps intervene_tv before tapping register.
 * fill() types a name and two matching passwords and submits.
 */
package com.quarerel.westwu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.SdkTestBase;
import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.ui.activity.GaFaceActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import standin.SdkServer;

public class RegisterTest extends SdkTestBase {
    GaFaceActivity regPanel() throws Exception {
        GaFaceActivity panel = openPanel();
        idle(0);
        // The intervene_tv tap is made only while the server has no users; after guestLogin, as in
        // takenAccountShowsServerTips, the register button is tapped straight away.
        if (server.users.isEmpty()) {
            click(panel, R.id.intervene_tv);
        }
        click(panel, R.id.btn_register);
        return panel;
    }

    void fill(GaFaceActivity panel, String account) {
        type(panel, R.id.regist_name_edx, account);
        // Both password fields always get the same value, leaving the account name as the only
        // input a test varies.
        type(panel, R.id.regist_psd_edx, "secret12");
        type(panel, R.id.regist_psd_edx_copy, "secret12");
        click(panel, R.id.regist_bt);
    }

    @Test
    public void registerLogsInAndSavesCredentialsImage() throws Exception {
        init();
        GaFaceActivity panel = regPanel();
        // An empty form is submitted first and must give the account_null toast before the real
        // fill.
        click(panel, R.id.regist_bt);
        assertEquals(game.getString(R.string.account_null), toast());
        fill(panel, "player01");
        // Waits for the login line because the checks below need the registration to have
        // finished.
        waitFor(() -> heard.contains("login " + lastUserOpenId()));
        // Takes the first user, relying on this registration being the only one on the server.
        SdkServer.User user = server.users.values().iterator().next();
        assertEquals("player01", user.account);
        assertEquals(0, user.touristFlag);
        // requests.get(1) is the second request the server saw, which must carry protocol 100004
        // and autoFlag 0.
        JSONObject req = server.requests.get(1);
        assertEquals(100004, req.getInt("protocol"));
        assertEquals(0, req.getInt("autoFlag"));
        assertTrue(panel.isFinishing());
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "player01.png");
        assertTrue(png.exists());
        // & 0xff turns the signed byte -119 into 137 (0x89), the first byte of the PNG signature,
        // so this checks the file's format as well as its existence.
        assertEquals(0x89, Files.readAllBytes(png.toPath())[0] & 0xff);
    }

    @Test
    public void termsAndPrivacyPagesLoadFromInitServer() throws Exception {
        init();
        GaFaceActivity panel = regPanel();
        // Span 0 is taken as the terms link and span 1 as the privacy link, in the order getSpans
        // returns them.
        clickSpan(panel, 0);
        assertEquals(server.base + "/html/agreement/en.html", lastUrl(panel));
        click(panel, R.id.back);
        clickSpan(panel, 1);
        assertEquals(server.base + "/html/privacy/en.html", lastUrl(panel));
        click(panel, R.id.back);
        // The second back leaves the register form, reaching the screen that holds
        // f_newer_privacy.
        click(panel, R.id.back);
        click(panel, R.id.f_newer_privacy);
        assertEquals(server.base + "/html/privacy/en.html", lastUrl(panel));

        // A ProtocolFragment started by hand with initNum 3 must still load the agreement page and
        // keep 3 in mode.
        ProtocolFragment agreement = new ProtocolFragment();
        Bundle args = new Bundle();
        args.putInt("initNum", 3);
        agreement.setArguments(args);
        ((BaseFragment) panel.currentFragment).startFragment(agreement);
        idle(0);
        assertEquals(server.base + "/html/agreement/en.html", lastUrl(panel));
        assertEquals(3, agreement.mode);
    }

    static void clickSpan(GaFaceActivity panel, int i) {
        TextView text = panel.findViewById(R.id.txt_services);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[i].onClick(text);
        idle(0);
    }

    String lastUrl(GaFaceActivity panel) {
        // Fails unless a ProtocolFragment is showing, so a URL left from an earlier page cannot
        // pass.
        assertTrue(panel.currentFragment instanceof ProtocolFragment);
        return shadowOf((WebView) panel.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void takenAccountShowsServerTips() throws Exception {
        SdkServer.User guest = guestLogin();
        GaFaceActivity panel = regPanel();
        fill(panel, guest.account);
        // The server's ACCOUNT_EXISTS tip must come up as a toast while the panel stays open.
        waitForToast(TipsCode.ACCOUNT_EXISTS.message);
        assertFalse(panel.isFinishing());
    }
}
