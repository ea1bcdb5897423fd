// Stand-in for androidx.appcompat.app.AlertDialog.Builder (the game also names it I3.l_2,
// AlertBuilder and DialogBuilder): callers fill params, then create() builds the dialog.
package alert;

import android.content.Context;

import popup.DialogParams;
import popup.PopupDialog;

public class AlertBuilder {
    public final Context context;
    public final DialogParams params = new DialogParams();

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public PopupDialog create() {
        PopupDialog dialog = new PopupDialog(context, params);
        dialog.setCanceledOnTouchOutside(params.cancelable);
        return dialog;
    }
}
