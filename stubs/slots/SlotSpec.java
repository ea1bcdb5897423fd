// Stand-in for Play services DynamiteModule.VersionPolicy.SelectionResult (renamed library class).
package slots;

public class SlotSpec {
    public int primaryStatus;
    public int fallbackStatus;
    /** 1 remote, -1 local, 0 none. */
    public int source;
}
