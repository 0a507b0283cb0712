/*
 * Plays the whole example under Robolectric: an SdkServer listens on the port of
 * Cons.SERVER_INIT_URL, then the test walks from the splash through permissions, the game, guest
 * login, role submission and an e-coin payment. Each hop uses next to build the activity whose
 * intent the previous one queued. Between hops, waitFor pumps the main looper until a condition
 * holds. The server is stopped in finally, so a failed step still frees the port.
 */
package demo.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.utils.Cons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.SdkServer;

/**
 * The start: runs the example game on Robolectric, the host here, against the server stand-in on
 * the port that gzrparam names, and plays the player where the SDK waits for one.
 * mvn -q test -Dtest=DemoRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {
    @Test
    public void play() throws Exception {
        // The server takes the SDK's own init port and app key, so both sides share the same
        // settings.
        SdkServer server = new SdkServer(URI.create(Cons.SERVER_INIT_URL).getPort(), AgXjlSDK.paramAppKey,
                Arrays.asList(1, 3, 5, 7)).start();
        server.addProduct("gem_pack_1", "0.99", "USD", 100);
        try {
            Activity splash = Robolectric.buildActivity(DemoSplashActivity.class).setup().get();
            // Three idle seconds let the splash reach its permission request before the test reads
            // it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            // Drops any activity queued so far, so next(splash) below picks the one started after
            // the grant.
            shadowOf(splash).getNextStartedActivity();
            System.out.println("[player] grants " + Arrays.toString(asked));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            int[] granted = new int[asked.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // Feeds the grant back with request code 110 and one PERMISSION_GRANTED per requested
            // permission, as the system would.
            splash.onRequestPermissionsResult(110, asked, granted);

            Activity game = next(splash);
            waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
            Activity panel = next(game);
            System.out.println("[player] waits for the guest auto-login");
            // Five idle seconds let the guest login run; the second activity the game starts after
            // that is treated as the pay screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
            SdkServer.User user = server.users.values().iterator().next();
            System.out.println("[server] role submitted for " + user.account + ": "
                    + user.roles.get(0).optString("roleName") + ", level " + user.roles.get(0).optInt("roleLevel"));
            Activity payScreen = next(game);
            System.out.println("[game] pay screen shown: " + payScreen.getClass().getSimpleName());
            // A balance of 500 is set before the e-coin button is pressed, so the coin screen has
            // a balance to show and spend.
            server.setBalance(user.openId, 500);
            payScreen.findViewById(R.id.btn_ebi).performClick();
            waitFor(() -> shadowOf(payScreen).peekNextStartedActivity() != null);
            Activity coins = next(payScreen);
            waitFor(() -> ((TextView) coins.findViewById(R.id.balance_tv)).getText().length() > 0);
            System.out.println("[game] e-coin order " + coins.getIntent().getStringExtra("orderId") + ": cost "
                    + ((TextView) coins.findViewById(R.id.cost_tv)).getText() + ", balance "
                    + ((TextView) coins.findViewById(R.id.balance_tv)).getText());
            coins.findViewById(R.id.ebi_fz_btn).performClick();
            // The coin screen finishes itself only after a reply with code 0, which marks the end
            // of the flow.
            waitFor(coins::isFinishing);
            System.out.println("[server] order paid, balance now " + user.balance);
        } finally {
            server.stop();
        }
    }

    /**
     * Pops the next queued intent of from, builds the activity class it names with that intent,
     * and runs setup, which creates, starts and resumes it. With nothing queued the intent is null
     * and the call throws.
     */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /**
     * Alternates a main-looper idle with a 50 ms sleep up to 200 times, so it gives up after about
     * 10 seconds without failing. The last idle runs anything posted when the condition turned
     * true.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
