// Stand-in for androidx.appcompat.app.AlertDialog (the game also names it h.g_2, Dialog2 and
// PopupDialog): a plain android.app.Dialog that shows the view set on the builder's params.
package popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class PopupDialog extends Dialog {
    public PopupDialog(Context context, DialogParams params) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(params.cancelable);
        if (params.view != null) {
            setContentView(params.view);
        }
    }
}
