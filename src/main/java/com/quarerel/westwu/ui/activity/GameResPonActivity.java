/*
 * Splash screen base class: onCreate loads numbered splash images from assets and works out which
 * permissions in PERMISSION_REQUESTS the app declares, and each resume plays the images in turn.
 * After the last image the missing permissions are requested once, and the game activity supplied
 * by the subclass through getGameMainActivity starts when all are granted. Denials lead to an
 * explanatory dialog, or to the app's settings page once retryCount exceeds 1. Back presses are
 * ignored throughout.
 */
package com.quarerel.westwu.ui.activity;

import app.model.AccountKey;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.blackcat.championsdk.R;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.ui.dialog.AlertDialogBuilder;
import com.quarerel.westwu.utils.NormalUtil;

import app.sdk.login.ExitOnClickListener;
import app.sdk.login.PermissionRequestClickListener;
import champion.sdk.Logger;
import champion.sdk.NetUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class GameResPonActivity extends FragmentActivity {
    /**
     * Static, so it is shared by every instance and outlives the activity; each entry pairs a
     * permission name (key) with the text shown when it is denied (value).
     */
    public static final List<AccountKey> PERMISSION_REQUESTS = new ArrayList<>();
    public boolean resumed;
    /**
     * Permissions from PERMISSION_REQUESTS that the manifest also declares; it is left empty below
     * API 23, so there the game starts right after the slides.
     */
    public List<String> requiredPermissions;
    public List<Bitmap> splashBitmaps = new ArrayList<>();
    public ImageView imageView;
    /**
     * Index of the image on screen; once it reaches splashBitmaps.size() the slides are over.
     */
    public int slideIndex = 0;

    public List<String> deniedPermissions = new ArrayList<>();
    /**
     * Becomes 1 when the permission check first runs, which limits that check to a single run and
     * decides between dialog and settings page on denial.
     */
    public int retryCount = 0;

    /**
     * Opens this app's system details page, where permissions can be granted by hand, and closes
     * the splash.
     */
    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);

        finish();
    }

    /**
     * The splash always finishes here; when the subclass returns null, only a log line is written
     * and no game activity starts.
     */
    public final void launchGameMain() {
        Class<? extends Activity> gameMainActivityClass = getGameMainActivity();
        if (gameMainActivityClass == null) {
            Logger.debugToFile("KnightSDK", "请继承 SuperChannelSplashActivity 并重写 getGameActivityClass() 方法");
        } else {
            startActivity(new Intent(this, gameMainActivityClass));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public final void showNextSlide() {
        // Each slide's animation end advances slideIndex and calls back in here; once past the
        // last image the required permissions not yet granted are requested (code 110), and the
        // game starts when none is missing. With no images this happens on the first resume.
        if (slideIndex < splashBitmaps.size()) {
            imageView.setImageBitmap(splashBitmaps.get(slideIndex));

            // A lone image fades in over 2000 ms and advances once it is fully shown, with no
            // fade-out.
            if (splashBitmaps.size() == 1) {
                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setDuration(2000);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        slideIndex++;
                        showNextSlide();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imageView.startAnimation(animation);
            } else {
                // With several images each one fades in, stays, then fades out: two images use 750
                // ms fades, three or more use 500 ms. The fade-out starts 1500 ms in, so a slide
                // lasts 2250 ms with two images and 2000 ms with three.
                int animTime = 500;
                if (splashBitmaps.size() == 2) {
                    animTime = 750;
                }

                AlphaAnimation inAnimation = new AlphaAnimation(0, 1);
                inAnimation.setInterpolator(new DecelerateInterpolator());
                inAnimation.setDuration(animTime);

                AlphaAnimation outAnimation = new AlphaAnimation(1, 0);
                outAnimation.setInterpolator(new AccelerateInterpolator());
                outAnimation.setStartOffset(1500);
                outAnimation.setDuration(animTime);

                // false keeps each child's own interpolator instead of one interpolator shared by
                // the set.
                AnimationSet animationSet = new AnimationSet(false);
                animationSet.addAnimation(inAnimation);
                animationSet.addAnimation(outAnimation);

                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        slideIndex++;
                        showNextSlide();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                imageView.startAnimation(animationSet);
            }
        } else if (retryCount == 0) {
            retryCount++;
            for (String permission : requiredPermissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                    // Each missing permission is reported as a permission_req event carrying its
                    // name.
                    NormalUtil.reportChampEvent(this, "permission_req", 1, "", "", "", permission);
                }
            }
            if (deniedPermissions.isEmpty()) {
                launchGameMain();
            } else {
                // The answer comes back in onRequestPermissionsResult under request code 110.
                requestPermissions(deniedPermissions.toArray(new String[0]), 110);
            }
        }
    }

    public abstract Class<? extends Activity> getGameMainActivity();

    @Override
    public void onCreate(Bundle bundle) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        String pkg = "";
        // The package lookup runs under the lock on NetUtil.class, shared with any other code that
        // synchronises on that class; if it throws, the trace is printed and pkg keeps its initial
        // value before being published to AgXjlSDK.packageName.
        synchronized (NetUtil.class) {
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                pkg = info.packageName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AgXjlSDK.packageName = pkg;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // register the permission descriptions shown when a request is denied
            AccountKey[] permissionRequests = {new AccountKey(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.storage_permission)), new AccountKey(Manifest.permission.READ_PHONE_STATE, getString(R.string.phone_state))};
            for (AccountKey request : permissionRequests) {
                // Because the list is static, this check keeps re-created activities from adding
                // the same entries again; it relies on AccountKey's equals.
                if (!PERMISSION_REQUESTS.contains(request)) {
                    PERMISSION_REQUESTS.add(request);
                }
            }

            List<String> requiredPermissions = new ArrayList<>();
            /** permissions declared in the manifest */
            List<String> permissions = new ArrayList<>();
            PackageManager pm = this.getPackageManager();
            try {
                String[] requirePermissions = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                // requestedPermissions is null when the manifest declares none, which leaves the
                // list empty.
                if (requirePermissions != null) {
                    permissions.addAll(Arrays.asList(requirePermissions));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The result follows PERMISSION_REQUESTS order; for example, if the manifest declares
            // only READ_PHONE_STATE, requiredPermissions holds just that one.
            for (AccountKey permission : PERMISSION_REQUESTS) {
                if (permissions.contains(permission.key)) {
                    requiredPermissions.add(permission.key);
                }
            }

            this.requiredPermissions = requiredPermissions;
        } else {
            this.requiredPermissions = new ArrayList<>();
        }

        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int assetIndex = 0;
        InputStream inputStream;
        // Tries champ_N.jpg, then champ_N.png, for N = 0, 1, 2 and so on, and continues only while
        // every index so far has yielded a decoded bitmap. With champ_0.jpg and champ_1.png
        // present and no champ_2, it stops after index 2 with two images; a missing or undecodable
        // champ_0 leaves the list empty.
        do {
            String assetName = "champ_" + assetIndex;
            inputStream = null;

            try {
                inputStream = getResources().getAssets().open(assetName + ".jpg");
            } catch (IOException e) {
            }
            if (inputStream == null) {
                try {
                    inputStream = getResources().getAssets().open(assetName + ".png");
                } catch (IOException e) {
                }
            }

            if (inputStream != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    splashBitmaps.add(bitmap);
                }
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            assetIndex++;
        } while (assetIndex == splashBitmaps.size());

        // A full-screen ImageView built in code is the whole layout; CENTER_CROP fills the screen
        // and may cut off the image edges.
        imageView = new ImageView(this);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        setContentView(imageView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the platform delivers when the request is interrupted, is
        // ignored.
        if (110 == requestCode && grantResults.length>0) {
            // deniedPermissions is rebuilt from this answer alone, and every result is reported
            // with 1 for granted and 0 for denied.
            deniedPermissions.clear();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
                NormalUtil.reportChampEvent(this,"permission_resp", grantResults[i] != PackageManager.PERMISSION_GRANTED?0:1,"","","",permissions[i]);
            }
            if (deniedPermissions.isEmpty()) {
                // Once everything is granted, the int 1 is stored under app_use_privacy_agreement
                // in the private "agreement" preferences before the game starts.
                SharedPreferences preferences = getSharedPreferences("agreement", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("app_use_privacy_agreement", 1).apply();

                launchGameMain();
            } else {
                CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
                // The message is a header naming the app, then one bullet line per description of
                // a denied permission, then a footer naming the app.
                StringBuilder stringBuilder = new StringBuilder(getString(R.string.permission_header_format, appName));

                List<String> deniedPermissionDescription = new ArrayList<String>();
                // Descriptions are looked up by key and de-duplicated, so two denied permissions
                // sharing one description give a single bullet.
                for(String permission:deniedPermissions) {
                    for(AccountKey request: PERMISSION_REQUESTS) {
                        if (TextUtils.equals(request.key, permission)) {
                            if (!deniedPermissionDescription.contains(request.value)) {
                                deniedPermissionDescription.add(request.value);
                            }
                        }
                    }
                }
                for (String description: deniedPermissionDescription) {
                    stringBuilder.append(" • ").append(description).append("\n");
                }

                stringBuilder.append(getString(R.string.permission_configure_paths_format, appName));

                // The dialog cannot be cancelled, so the user must choose between exit and the
                // listener behind the complete button; a retryCount above 1 skips the dialog and
                // opens the settings page.
                if (this.retryCount <= 1) {
                    String completeText = getString(R.string.complete);
                    AlertDialogBuilder.AlertDialogParams cancelParam = new AlertDialogBuilder.AlertDialogParams(this);
                    cancelParam.title = getString(R.string.permission_required);
                    cancelParam.message = stringBuilder.toString();
                    cancelParam.cancelable = false;
                    cancelParam.canceledOnTouchOutside = false;
                    String exitText = getString(R.string.exit);
                    ExitOnClickListener exitListener = new ExitOnClickListener(this);
                    cancelParam.negativeButtonText = exitText;
                    cancelParam.negativeButtonListener = exitListener;
                    PermissionRequestClickListener requestListener = new PermissionRequestClickListener(this);
                    cancelParam.positiveButtonText = completeText;
                    cancelParam.positiveButtonListener = requestListener;
                    AlertDialogBuilder dialog = new AlertDialogBuilder(cancelParam.context, cancelParam);
                    dialog.show();
                } else {
                    openAppSettings();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // resumed is true only between onResume and onPause.
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        NormalUtil.reportChampEvent(this, "show_splash_page", 1);

        // Runs on every resume, including the first one after onCreate, which starts the first
        // slide.
        showNextSlide();
    }

    /**
     * Empty override, so the back key does nothing on the splash screen.
     */
    @Override
    public void onBackPressed() {
    }
}
