// Stand-in for AndroidX's Toolbar: the platform's android.widget.Toolbar, inflatable from layouts.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Platform Toolbar subclass, unlike AndroidX's.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
