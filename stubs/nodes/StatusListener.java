// Stand-in for a renamed library node-status listener interface (CallbackHub implements it).
package nodes;

public interface StatusListener {
    void onNodeChanged(Node node, boolean cached);

    boolean isTracked(Node node);
}
