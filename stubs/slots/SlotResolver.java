// Stand-in for Play services DynamiteModule.VersionPolicy (renamed library class).
package slots;

import android.content.Context;

public interface SlotResolver {
    SlotSpec resolve(Context context, String moduleId, SlotLookup lookup);
}
