/*
 * Checks how the demo splash activity asks for the read-storage and phone-state permissions and
 * what it does with the answer. answer() builds the splash, checks that the request uses code 110
 * for exactly those two permissions, and clears any activity already started. It then delivers one
 * result for both permissions. A grant must start DemoMainActivity and finish the splash. A denial
 * must show a dialog whose exit button finishes the splash without starting anything.
 */
package com.quarerel.westwu.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Button;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.SdkTestBase;

import demo.game.DemoMainActivity;
import demo.game.DemoSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class SplashTest extends SdkTestBase {
    /**
     * Set only by answer(), so each test must call answer() before it reads this field.
     */
    GameResPonActivity splash;

    void answer(int result) {
        // DemoSplashActivity is assigned to a GameResPonActivity field, so the demo splash is a
        // subclass of it.
        splash = Robolectric.buildActivity(DemoSplashActivity.class).setup().get();
        idle(3);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(110, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                asked.requestedPermissions);
        // Drains any activity started before the answer, so later getNextStartedActivity calls see
        // only what the permission result caused; a leftover would break the assertNull in the
        // denied test.
        shadowOf(splash).getNextStartedActivity();
        int[] results = new int[2];
        // Both permissions get the same value, e.g. PERMISSION_DENIED (-1) gives {-1, -1}.
        Arrays.fill(results, result);
        // The shadow only records the request, so the test must deliver the answer itself, with
        // the request code checked above.
        splash.onRequestPermissionsResult(110, asked.requestedPermissions, results);
    }

    @Test
    public void grantedPermissionsStartTheGame() {
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(DemoMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsAreExplainedAndExitCloses() {
        answer(PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.permission_required), shadowOf(dialog).getTitle());
        assertEquals(splash.getString(R.string.complete), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        Button exit = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(splash.getString(R.string.exit), exit.getText());
        exit.performClick();
        idle(1);
        // Tapping exit alone must finish the splash.
        assertTrue(splash.isFinishing());
        // Null proves exit did not also launch the game.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
