/*
 * Looks up a string resource id by name in the app's own package; getIdentifier returns 0 when no
 * resource has that name.
 */
package champion.sdk;

import android.content.Context;

/*
 * 按名称取应用包内的资源id
 */
public class ResourceHelper {
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
