// Stand-in for a renamed library relay (R8-merged): Crashlytics' analytics event receiver and the
// success continuation that sends the cached reports once the gate opens.
package relay;

import android.os.Bundle;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import events.EventReceiver;

public class EventRelay implements EventReceiver, SuccessContinuation<Object, Object> {
    public final Object owner;
    public final int kind;

    public EventRelay(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onEvent(String name, Bundle params) {
    }

    /** No report upload exists in this build; the chain completes at once. */
    @Override
    public Task<Object> then(Object result) {
        return Tasks.forResult(null);
    }
}
