/*
 * Wraps one private SharedPreferences file for string values, reached through a lazily created
 * shared instance.
 */
package champion.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/*
 * 配置文件操作类
 */
public class Preferences {
    private static final String TABLE_NAME = "CHAMP";

    public SharedPreferences preferences;
    public static Preferences instance;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
    }
    public static Preferences getInstance(Context context) {
        // The Context passed on the first call builds the instance. Later calls ignore their
        // argument.
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    /**
     * apply
     */
    public void putString(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        preferences.edit().putString(key, value).apply();
    }
    /**
     * An empty key returns null. Otherwise a missing key returns the first default, or an empty
     * string if none is passed, so getString("k") gives an empty string for an unknown k.
     */
    public String getString(String key, String... defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String value = defaultValue.length >= 1 ? defaultValue[0] : "";
        return preferences.getString(key, value);
    }
}
