// Stand-in for datatransport's MetadataBackendRegistry (renamed library class).
package backends;

import android.content.Context;

/**
 * Only keeps its two arguments; unlike the library registry, it looks up no transport backends.
 */
public class MetadataRegistry {
    public final Context context;
    public final CreationContext creationContext;

    public MetadataRegistry(Context context, CreationContext creationContext) {
        this.context = context;
        this.creationContext = creationContext;
    }
}
