// Stand-in for androidx.appcompat.app.AlertController.AlertParams (the game also names it h.c_2,
// AlertParams and DialogParams): what the builder puts into the dialog it creates.
package popup;

import android.view.View;

public class DialogParams {
    // Dialogs can be cancelled unless a caller says otherwise.
    public boolean cancelable = true;
    public View view;
}
