/*
 * Opens CnaDatWebActivity on top of the e-coin screen, passing an empty title and the activity's
 * rvcl as the url extra; the e-coin screen stays underneath.
 */
package listener;

import android.content.Intent;
import android.view.View;

import com.quarerel.westwu.ui.activity.CnaDatWebActivity;
import com.quarerel.westwu.ui.activity.VMoneyActivity;

/**
 * 打开E币充值页面
 */
public class TopUpClickListener implements View.OnClickListener {

    public final VMoneyActivity activity;

    public TopUpClickListener(VMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CnaDatWebActivity.class).putExtra("title", "").putExtra("url", activity.rvcl));
    }
}
