/*
 * Exercises the settings screens of the GaFaceActivity panel after a guest login against
 * SdkServer. It covers binding the guest to a named account, changing its password, switching
 * account, opening the contact page and leaving the panel. settings() opens the panel and taps the
 * settings button, and each test then drives views by id. The tests check the server's user
 * record, the entries saved by AccountStore, the toast text and the lines gathered in heard.
 */
package com.quarerel.westwu.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import account.AccountStore;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.SdkTestBase;
import com.quarerel.westwu.ui.activity.GaFaceActivity;
import com.quarerel.westwu.utils.Rsa;

import org.junit.Test;

import java.util.Arrays;

import standin.SdkServer;

public class AccountManageTest extends SdkTestBase {
    GaFaceActivity settings() throws Exception {
        GaFaceActivity panel = openPanel();
        idle(0);
        click(panel, R.id.btn_setting);
        return panel;
    }

    @Test
    public void guestUpgradesToNamedAccount() throws Exception {
        SdkServer.User guest = guestLogin();
        GaFaceActivity panel = settings();
        click(panel, R.id.band_btn);
        TextView psd = panel.findViewById(R.id.regist_psd_edx);
        // The bind form is prefilled with the guest's stored password and both password fields are
        // locked, so the test types only the name.
        assertEquals(guest.pwd, psd.getText().toString());
        assertFalse(psd.isEnabled());
        assertFalse(panel.findViewById(R.id.regist_psd_edx_copy).isEnabled());
        type(panel, R.id.regist_name_edx, "hero2024");
        click(panel, R.id.regist_bt);
        // The checks below read server and store state, so they wait until the panel has moved on
        // to LoginFragment2.
        waitFor(() -> panel.currentFragment instanceof LoginFragment2);
        // The existing guest record is renamed and its touristFlag drops to 0, so the same user is
        // upgraded rather than a second one created.
        assertEquals("hero2024", guest.account);
        assertEquals(0, guest.touristFlag);
        // get(0) relies on the guest being the only saved account.
        assertEquals("hero2024", new AccountStore(panel).loadAccounts().get(0).upgradedAccount);
    }

    @Test
    public void guestChangesPassword() throws Exception {
        SdkServer.User guest = guestLogin();
        GaFaceActivity panel = settings();
        click(panel, R.id.update_psd_btn);
        assertEquals(View.GONE, panel.findViewById(R.id.cc_line).getVisibility());
        click(panel, R.id.changpsd_submit_bt);
        // Submitting with both new-password fields empty must give the changepsd_psd_et_str2
        // toast.
        assertEquals(game.getString(R.string.changepsd_psd_et_str2), toast());
        type(panel, R.id.et_change_psd_new_psd, "newpass1");
        type(panel, R.id.et_change_psd_confirm, "newpass1");
        click(panel, R.id.changpsd_submit_bt);
        waitForToast(game.getString(R.string.change_succ));
        // The server holds Rsa.getMD5 of the new password, so comparing with the plain text would
        // fail.
        assertEquals(Rsa.getMD5("newpass1"), guest.password);
    }

    @Test
    public void switchAccountContactAndExit() throws Exception {
        guestLogin();
        // Built before the switch because the expected login line carries this guest's open id.
        String login = "login " + lastUserOpenId();
        GaFaceActivity panel = settings();
        click(panel, R.id.change_account_btn);
        assertTrue(panel.currentFragment instanceof LoginFragment);
        assertNotNull(panel.findViewById(R.id.login_btn));

        // A new panel is needed because the old one now shows LoginFragment.
        panel = openPanel();
        idle(0);
        click(panel, R.id.tv_contact);
        Intent view = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(game.getString(R.string.official_website), view.getDataString());
        click(panel, R.id.ib_back);
        // After init ok the login line must appear exactly twice, and the switch, contact and back
        // taps must add no line.
        assertEquals(Arrays.asList("init ok", login, login), heard);
        assertTrue(panel.isFinishing());
    }
}
