// Stand-in for Play services DynamiteModule.VersionPolicy.IVersions (renamed library class).
package slots;

import android.content.Context;

public interface SlotLookup {
    int lookupPrimary(Context context, String moduleId, boolean forceStaging);

    int lookupFallback(Context context, String moduleId);
}
