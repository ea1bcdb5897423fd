// Stand-in for androidx.fragment FragmentManager (renamed library class): its parent fragment,
// host and lifecycle-callbacks dispatcher.
package fragments;

import android.app.Activity;

import app.handlers.ActionDispatcher;

public class FragmentManagerCore {
    /** The fragment host. */
    public static class Host {
        public Activity hostActivity;
    }

    public FragmentNode parent;
    public Host host = new Host();
    public final ActionDispatcher callbacksDispatcher = new ActionDispatcher(this);
}
