/*
 * Sets up every SDK test. Before each test it clears the SDK's static state, restarts the server
 * on the init URL's port with channels 1, 3, 5 and 7 and product gem_pack_1, and builds a fresh
 * host activity. The helpers then act as the game would. Replies arrive on network threads, while
 * the UI runs on Robolectric's paused main looper. So tests pair each action with waitFor polling,
 * or with idle() to move the looper clock forward.
 */
package com.quarerel.westwu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import app.dialog.RequestLogger;
import app.payment.VolleyRequestTask;
import billing.BillingManager;
import billing.GooglePayHelper;
import billing.ProcessedOrderStore;
import champion.sdk.Preferences;

import com.android.billingclient.api.BillingClient;
import com.appsflyer.AppsFlyerLib;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.quarerel.westwu.listener.MountainSdkLoginListener;
import com.quarerel.westwu.listener.SdkInitListener;
import com.quarerel.westwu.ui.activity.GaFaceActivity;
import com.quarerel.westwu.ui.fragment.LoginFragment2;
import com.quarerel.westwu.ui.fragment.RegFrag;
import com.quarerel.westwu.utils.Cons;

import db.AccountDbHelper;
import demo.game.DemoRun;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import standin.SdkServer;

/**
 * Runs the SDK as a game does: a host activity calls its API with listeners that record what they
 * hear, against the server stand-in on the port that the example game's gzrparam names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected Activity game;
    /** What the game's listeners heard, in order: "init ok", "init fail <msg>", "login <openId>". */
    protected final List<String> heard = new ArrayList<>();
    protected final SdkInitListener initListener = new SdkInitListener() {
        @Override
        public void onSuccess(boolean success) {
            heard.add("init ok");
        }

        @Override
        public void onFailure(int code, String msg) {
            heard.add("init fail " + msg);
        }
    };
    protected final MountainSdkLoginListener loginListener = (openId, sign) -> heard.add("login " + openId);

    @Before
    public void startServer() throws Exception {
        // Static fields outlive a test within one JVM. Without these resets, the next test would
        // start already initialized or logged in.
        AgXjlSDK.instance = null;
        AgXjlSDK.initialized = false;
        AgXjlSDK.loggedIn = false;
        AgXjlSDK.needLogin = false;
        AgXjlSDK.localSessionId = "";
        AgXjlSDK.usingBackupInit = false;
        LoginFragment2.userIntervened = false;
        GaFaceActivity.facebookLogin = true;
        RegFrag.goToPrivacy = false;
        // Closes the database helper before dropping it, so its open connection does not carry
        // into the next test.
        if (AccountDbHelper.instance != null) {
            AccountDbHelper.instance.close();
            AccountDbHelper.instance = null;
        }
        Preferences.instance = null;
        RequestLogger.dialog = null;
        Cons.LAST_GOOGLE_CLICK_TIME = 0;
        // Stops the previous test's request queue so its threads deliver nothing into this test.
        if (VolleyRequestTask.requestQueue != null) {
            VolleyRequestTask.requestQueue.stop();
            VolleyRequestTask.requestQueue = null;
        }
        if (BillingManager.instance != null) {
            // Cancels the billing timer so work scheduled in the previous test cannot fire here.
            BillingManager.instance.timer.cancel();
            BillingManager.instance = null;
        }
        GooglePayHelper.instance = null;
        GooglePayHelper.retryCounts.clear();
        GooglePayHelper.pendingConsumeTokens.clear();
        // An emptied store means no token counts as already processed.
        ProcessedOrderStore.INSTANCE.orderMd5s.clear();
        BillingClient.reset();
        // No next Facebook user is set, so a Facebook login cancels unless a test sets one.
        LoginManager.setNextUser(null, null);
        LoginManager.getInstance().logOut();
        FirebaseAuth.getInstance().signOut();
        AppsFlyerLib.getInstance().eventNames.clear();
        AppsFlyerLib.getInstance().eventValues.clear();
        // Uses the port of Cons.SERVER_INIT_URL, so the SDK's built-in init address reaches this
        // server.
        server = new SdkServer(URI.create(Cons.SERVER_INIT_URL).getPort(), AgXjlSDK.paramAppKey,
                Arrays.asList(1, 3, 5, 7)).start();
        // gem_pack_1 costs 0.99 USD, or 100 points on the e-coin screen.
        server.addProduct("gem_pack_1", "0.99", "USD", 100);
        // setup() takes the host activity through create, start and resume, as a running game
        // would be.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Stopping frees the port for the next test's server.
        server.stop();
    }

    /** initSDK as the game calls it, waiting for the listener to hear the answer. */
    protected void init() throws Exception {
        AgXjlSDK.initSDK(game, initListener);
        // Any entry means init has answered, whether with success or failure.
        waitFor(() -> !heard.isEmpty());
    }

    /** login(): the panel opens; with nobody stepping in, the countdown's auto-login runs. */
    protected GaFaceActivity openPanel() throws Exception {
        AgXjlSDK.login(loginListener);
        return (GaFaceActivity) next(game);
    }

    /** Init, the panel, and the guest's auto-login after the countdown; returns the server's user. */
    protected SdkServer.User guestLogin() throws Exception {
        init();
        openPanel();
        // Five seconds of looper time covers the whole countdown from 4.
        idle(5);
        // lastUserOpenId is null until the server has a user, so this waits for the newest user's
        // login to reach the listener.
        waitFor(() -> heard.contains("login " + lastUserOpenId()));
        return server.users.values().iterator().next();
    }

    /** The requests the server got with this protocol number, in order. */
    protected List<JSONObject> sent(int protocol) {
        // Copies the requests while holding the server's lock, giving a consistent snapshot.
        synchronized (server) {
            return server.requests.stream().filter(r -> r.optInt("protocol") == protocol).collect(Collectors.toList());
        }
    }

    protected String lastUserOpenId() {
        // Takes the last user in the map's iteration order, or null when there are none.
        return server.users.isEmpty() ? null : new ArrayList<>(server.users.values()).get(server.users.size() - 1).openId;
    }

    protected static Activity next(Activity from) throws Exception {
        return DemoRun.next(from);
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        DemoRun.waitFor(done);
    }

    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast is the given text. */
    protected static void waitForToast(String text) throws InterruptedException {
        // The toast may follow a network reply, so this polls instead of reading once.
        waitFor(() -> text.equals(toast()));
    }
}
