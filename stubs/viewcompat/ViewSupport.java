// Stand-in for androidx ViewCompat (renamed library class).
package viewcompat;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.WeakHashMap;

public final class ViewSupport {
    public static final WeakHashMap<View, Object> trackedViews = new WeakHashMap<>();

    /**
     * Returns the platform animator, not the compat animator wrapper that ViewCompat keeps per
     * view.
     */
    public static ViewPropertyAnimator animate(View view) {
        return view.animate();
    }
}
