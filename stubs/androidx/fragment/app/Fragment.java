// Stand-in for AndroidX's Fragment: the platform's android.app.Fragment does the real work
// (arguments, lifecycle, views, activity results).
package androidx.fragment.app;

/**
 * Unlike AndroidX, a platform Fragment.
 */
public class Fragment extends android.app.Fragment {
}
