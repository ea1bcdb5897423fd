// Stand-in for androidx ViewCompat's insets helper (renamed library class).
package viewcompat;

import android.view.View;

public final class InsetsSupport {
    public static void requestApplyInsets(View view) {
        if (view != null) {
            view.requestApplyInsets();
        }
    }
}
