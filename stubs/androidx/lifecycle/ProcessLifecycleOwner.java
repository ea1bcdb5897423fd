// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (lifecycle-process, served only as an AAR):
// the lifecycle of the app as a whole. init(Context) (done by a content provider in the real
// library; here the Application calls it) follows the activities: ON_START when the first one
// starts, ON_RESUME when the first one resumes, ON_PAUSE and ON_STOP when the last one pauses or
// stops. A new Application (each Robolectric test has one) starts a new lifecycle.
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();

    private LifecycleRegistry registry = new LifecycleRegistry(this);
    private Application application;
    private int startedCount;
    private int resumedCount;

    public static LifecycleOwner get() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.attach((Application) context.getApplicationContext());
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    private void attach(Application application) {
        if (application == this.application) {
            return;
        }
        this.application = application;
        registry = new LifecycleRegistry(this);
        startedCount = 0;
        resumedCount = 0;
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // As in the library, start and resume count after the activity's own callbacks ran.
            @Override
            public void onActivityPostStarted(Activity activity) {
                if (++startedCount == 1) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityPostResumed(Activity activity) {
                if (++resumedCount == 1) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedCount > 0 && --resumedCount == 0) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedCount > 0 && --startedCount == 0) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
