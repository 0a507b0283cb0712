/*
 * Answers device and network questions from system services. getImei returns an empty string
 * instead of failing, and both network methods go through activeNetwork, so they look at the same
 * connection.
 */
package champion.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/*
 * 网络与设备信息
 */
public class NetUtil {
    /**
     * 没有读取手机状态的权限或取不到时为空串
     */
    public static String getImei(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // getImei can still throw, for example a SecurityException, so any RuntimeException also
        // yields the empty string.
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // With no active network the result is "NONE"; otherwise it is the type name NetworkInfo
        // reports, such as "WIFI".
        return info == null ? "NONE" : info.getTypeName();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }
}
