// Stand-in for com.google.firebase.FirebaseApp as the decompiled Auth/reCAPTCHA pieces name it
// (renamed library class): named app instances and their application context.
package appcore;

import android.content.Context;

import java.util.HashMap;

public class AppInstance {
    private static final HashMap<String, AppInstance> instances = new HashMap<>();

    public final String name;
    public Context applicationContext;
    public boolean deleted;

    public AppInstance(String name) {
        this.name = name;
    }

    public static synchronized AppInstance getInstance(String name) {
        AppInstance app = instances.get(name);
        if (app == null) {
            throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
        }
        return app;
    }

    public void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }
}
