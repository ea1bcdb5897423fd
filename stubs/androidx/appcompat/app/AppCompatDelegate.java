// Stand-in for androidx.appcompat.app.AppCompatDelegate: the app-wide language. The chosen
// locales become the process default and the application's resource configuration (the app's
// activities share its resources), so texts and formatting read from now on use them. As the real
// one does, a change of language recreates the started activities, so what they show switches at
// once; asking for the language already in use recreates nothing.
package androidx.appcompat.app;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

import java.lang.reflect.Field;
import java.util.Map;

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
            boolean changed = !list.get(0).getLanguage().equals(resources.getConfiguration().getLocales().get(0).getLanguage());
            Configuration config = new Configuration(resources.getConfiguration());
            config.setLocales(list);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
            if (changed) {
                recreateActivities();
            }
        }
    }

    // The activities the process runs are the records of ActivityThread.mActivities.
    private static void recreateActivities() {
        try {
            Field records = ActivityThread.class.getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object record : ((Map<?, ?>) records.get(ActivityThread.currentActivityThread())).values().toArray()) {
                Field activity = record.getClass().getDeclaredField("activity");
                activity.setAccessible(true);
                ((Activity) activity.get(record)).recreate();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
