/*
 * Holds the VMoneyActivity it closes; a click only calls finish, with no request sent and no
 * result passed back.
 */
package listener;

import android.view.View;

import com.quarerel.westwu.ui.activity.VMoneyActivity;

/**
 * 关闭E币界面
 */
public class BackClickListener implements View.OnClickListener {

    public final VMoneyActivity activity;

    public BackClickListener(VMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
