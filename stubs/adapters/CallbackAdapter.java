// Stand-in for a renamed library callback wrapper (R8-merged): appcompat's ActionMode callback
// wrapper (context, callback, menus, wrapMode) and Crashlytics' breadcrumb event receiver.
package adapters;

import android.os.Bundle;
import android.view.ActionMode;

import actionmode.CompatActionMode;
import containers.SimpleMap;
import events.EventReceiver;

public class CallbackAdapter implements EventReceiver {
    public Object context;
    public Object callback;
    public SimpleMap<Object, Object> menus = new SimpleMap<>();

    /** There is no framework ActionMode behind the support one in this build. */
    public ActionMode wrapMode(CompatActionMode mode) {
        return null;
    }

    @Override
    public void onEvent(String name, Bundle params) {
    }
}
