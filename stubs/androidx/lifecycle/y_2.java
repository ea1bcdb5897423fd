// Stand-in for the R8 name androidx.lifecycle.y_2 (LiveData): k is its "no value set yet" marker.
package androidx.lifecycle;

public abstract class y_2 {
    public static final Object k = new Object();
}
