// Stand-in for a renamed Play services broadcast receiver that a_2 registers.
package listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AnimationUpdateListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
