// Stand-in for AndroidX's FragmentManager: hands transactions to the platform's FragmentManager,
// which can place these fragments since they are platform fragments.
package androidx.fragment.app;

import android.app.FragmentTransaction;

public class FragmentManager {
    private final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    /**
     * Returns the platform FragmentTransaction, not AndroidX's own type.
     */
    public FragmentTransaction beginTransaction() {
        return platform.beginTransaction();
    }
}
