// Stand-in for androidx ContextCompat (renamed library class).
package contextcompat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ContextSupport {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
