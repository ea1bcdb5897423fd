// Stand-in for androidx.fragment Fragment (renamed library class): its parent, host and manager.
package fragments;

import android.app.Activity;

public class FragmentNode {
    /** The fragment host. */
    public static class Host {
        public Activity activity;
    }

    public FragmentNode parentFragment;
    public Host host;
    public FragmentManagerCore manager;

    public FragmentManagerCore parentManager() {
        return manager;
    }
}
