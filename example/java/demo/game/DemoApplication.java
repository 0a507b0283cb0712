/*
 * Passes the application to AgXjlSDK.initApplication as soon as the process creates it, before any
 * game activity starts.
 */
package demo.game;

import android.app.Application;

import com.quarerel.westwu.AgXjlSDK;

/**
 * The game's application: hands the SDK its settings (gzrparam and the rest in example/res).
 */
public class DemoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AgXjlSDK.initApplication(this);
    }
}
