/*
 * Drives the SDK the way a game would. onCreate starts it with this activity as the init listener,
 * a successful init starts login, and a successful login submits a role and then opens payment for
 * one product. onResume and onPause are forwarded to the SDK. Each callback only prints what it
 * received, so a failed init ends the chain there.
 */
package demo.game;

import android.app.Activity;
import android.os.Bundle;

import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.listener.MountainSdkLoginListener;
import com.quarerel.westwu.listener.SdkInitListener;

/**
 * The game's main activity: starts the SDK, logs in, and on login submits its role and opens the
 * pay screen for one product. It prints what the SDK tells it.
 */
public class DemoMainActivity extends Activity implements SdkInitListener, MountainSdkLoginListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgXjlSDK.initSDK(this, (SdkInitListener) this);
    }

    @Override
    public void onSuccess(boolean success) {
        System.out.println("[game] SDK init: " + success);
        AgXjlSDK.login(this);
    }

    @Override
    public void onFailure(int code, String msg) {
        System.out.println("[game] SDK init failed: " + msg);
    }

    @Override
    public void onLoginSucess(String openId, String sign) {
        System.out.println("[game] logged in, openId " + openId);
        AgXjlSDK.submitRole("1", "role-1", "Hero", 10, 1, 1200);
        // The order id joins a fixed prefix with the current millisecond time, so each login
        // produces a new id.
        AgXjlSDK.pay(this, "1", "role-1", "cp-" + System.currentTimeMillis(), "gem_pack_1", "", 1,
                "Gems", "100 gems", 0.99, "", 1, "USD");
    }

    @Override
    public void onResume() {
        super.onResume();
        AgXjlSDK.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        AgXjlSDK.onPause();
    }
}
