// Stand-in for androidx.appcompat.app.AppCompatDelegate: the app-wide language. The chosen
// locales become the process default and the application's resource configuration (the app's
// activities share its resources), so texts and formatting read from now on use them.
package androidx.appcompat.app;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

public final class AppCompatDelegate {
    public static void setApplicationLocales(LocaleListCompat locales) {
        LocaleList list = locales.unwrap();
        if (list.isEmpty()) {
            return;
        }
        LocaleList.setDefault(list);
        Application app = ActivityThread.currentApplication();
        if (app != null) {
            Resources resources = app.getResources();
            Configuration config = new Configuration(resources.getConfiguration());
            config.setLocales(list);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
