package com.quarerel.westwu;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.ui.activity.GaFaceActivity;
import com.quarerel.westwu.ui.fragment.LoginFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginPanelTest {
    @Test
    public void loginPanelShowsItsViews() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AgXjlSDK.getInstance(game);
        LoginFragment2.userIntervened = true;

        GaFaceActivity panel = Robolectric.buildActivity(GaFaceActivity.class).setup().get();

        assertEquals(View.VISIBLE, panel.findViewById(R.id.ib_tourist_login).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.linear_login).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.btn_register).getVisibility());
    }
}
