// Stand-in for appcompat's MenuWrapperICS (renamed library class): an android.view.Menu for a MenuModel.
package menus;

import android.content.Context;

import com.android.internal.view.menu.MenuBuilder;

public class MenuAdapter extends MenuBuilder {
    public final MenuModel model;

    public MenuAdapter(Context context, MenuModel model) {
        super(context);
        this.model = model;
    }
}
