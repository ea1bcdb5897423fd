// Stand-in for Crashlytics' CommonUtils resource lookup (renamed library class).
package crash;

import android.content.Context;

public final class ResourceLookup {
    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
