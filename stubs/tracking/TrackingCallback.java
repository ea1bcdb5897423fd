// Stand-in for a renamed library callback that holds a tracking session.
package tracking;

public class TrackingCallback {
    public Object session;
}
