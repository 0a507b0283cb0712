/*
 * Names DemoMainActivity as the class GameResPonActivity asks for through getGameMainActivity.
 */
package demo.game;

import android.app.Activity;

import com.quarerel.westwu.ui.activity.GameResPonActivity;

/**
 * The game's splash: the SDK shows the slides in assets and asks for permissions, then opens the
 * game.
 */
public class DemoSplashActivity extends GameResPonActivity {
    @Override
    public Class<? extends Activity> getGameMainActivity() {
        return DemoMainActivity.class;
    }
}
