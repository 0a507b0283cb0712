/*
 * Sends analytics events through AppsFlyerLib and answers small device questions. reportEvent
 * derives the event name and user id and hands off to reportChampEvent. reportChampEvent puts
 * status first and the extra strings after it as param1, param2 and so on.
 */
package com.quarerel.westwu.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.appsflyer.AppsFlyerLib;
import com.quarerel.westwu.AgXjlSDK;
import com.quarerel.westwu.bean.MountainAppEvent;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class NormalUtil {
    /**
     * 打点：事件名，状态 1 成功 0 失败，其余参数依次上报
     */
    public static void reportChampEvent(Context context, String event, int status, String... params) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("status", status);
        for (int i = 0; i < params.length; i++) {
            // Example: reportChampEvent(ctx, "e", 1, "u", "o") sends status 1, param1 "u" and
            // param2 "o", in that order because the map is a LinkedHashMap.
            values.put("param" + (i + 1), params[i]);
        }
        AppsFlyerLib.getInstance().logEvent(context, event, values);
    }

    /**
     * 以事件类型的小写名打点，首个参数为当前账号的用户id
     */
    public static void reportEvent(Context context, int status, MountainAppEvent.EventType type, AgXjlSDK sdk,
                                   String ownOrderId, String orderId, String extra) {
        AgXjlSDK current = AgXjlSDK.instance;
        // The user id is empty when there is no SDK instance or current account yet, so events
        // before login are still sent.
        String userId = current != null && current.currentAccount != null ? current.currentAccount.userId : "";
        reportChampEvent(context, type.name().toLowerCase(Locale.ROOT), status, userId, ownOrderId, orderId, extra);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
