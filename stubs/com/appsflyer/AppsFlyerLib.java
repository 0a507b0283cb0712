// Stand-in for AppsFlyer's AppsFlyerLib: an attribution client that sends nothing and keeps what
// it is given (readable by tests), with one id per install kept in the app's preferences.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public volatile String devKey;
    public volatile String imei;
    public volatile String androidId;
    public volatile boolean debugLog;
    public volatile boolean started;
    /** Names of the events logged, in order; eventValues holds their values at the same index. */
    public final List<String> eventNames = Collections.synchronizedList(new ArrayList<String>());
    public final List<Map<String, Object>> eventValues = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * The conversion listener and context are ignored.
     */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void setImeiData(String imei) {
        this.imei = imei;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    /**
     * Only sets a flag; the AppsFlyer SDK starts tracking and sends launch data here.
     */
    public void start(Context context) {
        started = true;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer_stand_in", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    /**
     * Records the event instead of sending it to AppsFlyer.
     */
    public synchronized void logEvent(Context context, String eventName, Map<String, Object> eventValue) {
        eventNames.add(eventName);
        eventValues.add(eventValue);
    }
}
