// Stand-in for the R8-merged static helper class androidx.datastore.preferences.protobuf.g_2:
// the game calls its window-background, int-to-text and concatenation helpers.
package androidx.datastore.preferences.protobuf;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public final class g_2 {
    // Fills the dialog window with one colour (0: transparent, so only the content view shows).
    public static void n(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public static String g(int value, String suffix) {
        return value + suffix;
    }

    public static String i(String first, String second) {
        return first + second;
    }
}
