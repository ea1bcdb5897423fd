// Stand-in for androidx.appcompat.app.AppCompatDelegate: the app-wide language. The chosen
// locales become the process default, so resources and formatting read from now on use them.
package androidx.appcompat.app;

import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

public final class AppCompatDelegate {
    public static void setApplicationLocales(LocaleListCompat locales) {
        LocaleList list = locales.unwrap();
        if (list.isEmpty()) {
            return;
        }
        LocaleList.setDefault(list);
    }
}
