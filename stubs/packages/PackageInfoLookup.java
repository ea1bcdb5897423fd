// Stand-in for Play services Wrappers/PackageManagerWrapper (renamed library class).
package packages;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoLookup {
    public final Context context;

    public PackageInfoLookup(Context context) {
        this.context = context;
    }

    /**
     * A new lookup is made on each call, whereas the Play services wrappers reuse one cached
     * wrapper.
     */
    public static PackageInfoLookup forContext(Context context) {
        return new PackageInfoLookup(context);
    }

    public PackageInfo getPackageInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }
}
