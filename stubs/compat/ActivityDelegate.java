// Stand-in for appcompat's AppCompatDelegateImpl (renamed library class): the action-mode fields.
package compat;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;

public class ActivityDelegate {
    public Object actionMode;
    public Object actionModePopup;
    public View actionModeView;
    public ViewPropertyAnimator fadeAnimator;
    public Runnable showActionModePopup;
    public View subDecor;
    public Window window;

    public void updateBackCallbackState() {
    }
}
