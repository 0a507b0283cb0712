// Stand-in for AndroidX's FragmentActivity: a platform Activity whose fragment manager is the
// platform's own.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        // New wrapper each call, unlike AndroidX.
        return new FragmentManager(getFragmentManager());
    }
}
