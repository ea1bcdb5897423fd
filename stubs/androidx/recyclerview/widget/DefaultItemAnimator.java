// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator: the RecyclerView stand-in
// animates no item changes, so the animator only marks the default.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
