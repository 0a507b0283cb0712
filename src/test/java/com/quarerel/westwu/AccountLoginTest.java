/*
 * Tests the account-and-password form on the login panel and its saved-accounts popup. alice()
 * places a user on the server; logIn() fills the form and submits it; accountRow() opens the popup
 * and returns one row from it. The popup test depends on order: the guest's login saves that
 * account first and alice's login second, so the rows and the prefilled name follow from that
 * sequence.
 */
package com.quarerel.westwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import account.AccountStore;
import com.blackcat.championsdk.R;
import com.quarerel.westwu.network.TipsCode;
import com.quarerel.westwu.ui.activity.GaFaceActivity;
import com.quarerel.westwu.ui.fragment.LoginFragment;
import com.quarerel.westwu.utils.Rsa;

import org.junit.Test;

import standin.SdkServer;

public class AccountLoginTest extends SdkTestBase {
    private SdkServer.User alice() {
        SdkServer.User user = new SdkServer.User();
        user.userId = 20001;
        user.account = "alice";
        // The server holds the MD5 of "secret1", while logIn types the plain text.
        user.password = Rsa.getMD5("secret1");
        user.openId = "openAlice";
        server.users.put(user.userId, user);
        return user;
    }

    private void logIn(GaFaceActivity panel, String account, String password) {
        type(panel, R.id.login_name_et, account);
        type(panel, R.id.login_psd_et, password);
        click(panel, R.id.login_btn);
    }

    private View accountRow(GaFaceActivity panel, LoginFragment form, int position) {
        click(panel, R.id.iv_more_account);
        // Lets the main looper run a second so the popup's list is laid out before its rows are
        // read.
        idle(1);
        return ((ListView) form.moreAccountPopup.getContentView()).getChildAt(position);
    }

    @Test
    public void accountFormLogsIn() throws Exception {
        SdkServer.User alice = alice();
        init();
        GaFaceActivity panel = openPanel();
        // intervene_tv stops the countdown's auto-login, which leaves the account form usable.
        click(panel, R.id.intervene_tv);
        for (int id : new int[]{R.id.ib_tourist_login, R.id.linear_login, R.id.btn_register}) {
            assertTrue(panel.findViewById(id).isShown());
        }
        click(panel, R.id.linear_login);
        // Submitting the form with both fields empty shows login_commit_notice.
        click(panel, R.id.login_btn);
        assertEquals(panel.getString(R.string.login_commit_notice), toast());
        TextView password = panel.findViewById(R.id.login_psd_et);
        // Each tap toggles the password field between shown and masked.
        click(panel, R.id.login_showpsd_iv);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(panel, R.id.login_showpsd_iv);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        logIn(panel, "alice", "wrong");
        // The reply comes back over the network, so the test waits for the PASSWORD_ERROR toast.
        waitForToast(TipsCode.PASSWORD_ERROR.message);
        logIn(panel, "alice", "secret1");
        // Success closes the panel, and the listener's newest entry carries alice's openId.
        waitFor(panel::isFinishing);
        assertEquals("login " + alice.openId, heard.get(heard.size() - 1));
    }

    @Test
    public void savedAccountsPopupPicksAndDeletes() throws Exception {
        SdkServer.User guest = guestLogin();
        alice();
        GaFaceActivity panel = openPanel();
        click(panel, R.id.linear_login);
        logIn(panel, "alice", "secret1");
        waitFor(panel::isFinishing);
        panel = openPanel();
        click(panel, R.id.linear_login);
        LoginFragment form = (LoginFragment) panel.currentFragment;
        // The form prefills alice, the latest login. Row 0 of the popup is alice and row 1 is the
        // guest saved before her.
        assertEquals("alice", form.accountInput.getText().toString());
        // Picking a row fills both fields with that saved account and closes the popup.
        accountRow(panel, form, 1).findViewById(R.id.tv_content).performClick();
        idle(1);
        assertEquals(guest.account, form.accountInput.getText().toString());
        assertEquals(guest.pwd, form.passwordInput.getText().toString());
        assertFalse(form.moreAccountPopup.isShowing());
        // Deleting row 1 removes the guest from both the adapter and AccountStore, which leaves
        // alice alone.
        accountRow(panel, form, 1).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, form.accountAdapter.getCount());
        assertEquals("alice", new AccountStore(game).loadAccounts().get(0).account);
        assertEquals(1, new AccountStore(game).loadAccounts().size());
    }
}
