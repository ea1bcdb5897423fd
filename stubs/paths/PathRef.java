// Stand-in for Firestore's ResourcePath (renamed library class): a path as a list of segments.
package paths;

import java.util.ArrayList;
import java.util.List;

public class PathRef {
    public final List<String> segments;

    public PathRef(List<String> segments) {
        this.segments = segments;
    }

    public String lastSegment() {
        return segments.get(segments.size() - 1);
    }

    /** The path without its last segment. */
    public PathRef parent() {
        return new PathRef(new ArrayList<>(segments.subList(0, segments.size() - 1)));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PathRef && segments.equals(((PathRef) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }
}
