// Stand-in for Crashlytics' AnalyticsEventReceiver (renamed library interface).
package events;

import android.os.Bundle;

public interface EventReceiver {
    void onEvent(String name, Bundle params);
}
