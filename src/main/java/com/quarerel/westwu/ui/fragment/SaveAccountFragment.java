/*
 * Renders the current account name and stored password into a hidden layout, captures that layout
 * as a bitmap and writes it as a PNG into the public Pictures directory. The name is read in
 * onCreate and the view is inflated hidden in onCreateView. The capture and save run once, in the
 * first onResume. The back key only shows a reminder toast and does not leave the screen.
 */
package com.quarerel.westwu.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.ui.activity.GaFaceActivity;

import java.io.File;
import java.io.FileOutputStream;

public class SaveAccountFragment extends BaseFragment implements GaFaceActivity.KeyDownHandler {
    public View saveView;
    /**
     * Captured in onCreate from the current account; it is also used as the PNG file name.
     */
    public String username;

    public boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        username = sdk.currentAccount.account;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and view ids are resolved by name at runtime through getIdentifier, not
        // through R constants.
        saveView = inflater.inflate(activity.getResources().getIdentifier("save_usn_psd", "layout", activity.getPackageName()),
                container, false);
        // The view is hidden, so the capture below relies on manual measure and layout rather than
        // on-screen drawing.
        saveView.setVisibility(View.GONE);
        return saveView;
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event shows the toast, and held-key repeats are ignored. false
        // is returned in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ToastHelper.showToast(activity, R.string.save_usn_psd, activity, Toast.LENGTH_SHORT);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) {
            TextView account = findViewById(activity.getResources().getIdentifier("txt_save_account", "id", activity.getPackageName()));
            TextView pwd = findViewById(activity.getResources().getIdentifier("txt_save_pwd", "id", activity.getPackageName()));
            account.setText(username);
            // The password is shown exactly as stored in the account. After a password change it
            // may be the 32-character value saved by ChangePasswordCallback.
            pwd.setText(sdk.currentAccount.password);

            // 将账号密码视图截成图片
            saveView.setDrawingCacheEnabled(true);
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

            // UNSPECIFIED specs with size 0 let the view measure its natural size. That size then
            // sets the layout bounds and the bitmap dimensions.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            // 得到视图大小
            Bitmap bitmap = null;
            Bitmap temp = null;
            if (saveView != null) {
                saveView.measure(widthMeasureSpec, heightMeasureSpec);
                saveView.layout(0, 0, saveView.getMeasuredWidth(), saveView.getMeasuredHeight());
                saveView.buildDrawingCache();
                temp = saveView.getDrawingCache();
            }

            if (temp != null) {
                // The bitmap covers the measured area and is created before the drawing cache is
                // destroyed.
                bitmap = Bitmap.createBitmap(temp, 0, 0, saveView.getMeasuredWidth(), saveView.getMeasuredHeight());
                saveView.destroyDrawingCache();
            }

            // 保存到本地
            if (bitmap != null) {
                File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File saveFile = new File(directory, username + ".png");
                // An existing file with the same name is never overwritten, and no toast is shown
                // in that case. For example, username "player1" maps to Pictures/player1.png.
                if (!saveFile.exists()) {
                    System.out.println("--------------------" + saveFile.getAbsolutePath());

                    try (FileOutputStream saveImgOut = new FileOutputStream(saveFile)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, saveImgOut);
                        // 通过发送广播通知系统图库更新
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                        System.out.println("file " + saveFile.getAbsolutePath() + " output done.");
                        Toast.makeText(activity, activity.getString(R.string.save_usn_psd), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // This is set even when capture or saving failed, so each fragment instance attempts
            // the save only once.
            initialized = true;
        }
    }

}
