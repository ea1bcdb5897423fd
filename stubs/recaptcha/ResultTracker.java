// Stand-in for Firebase Auth's reCAPTCHA helper (renamed library class): the config and the
// per-tenant tasks clients, guarded by lock.
package recaptcha;

import java.util.HashMap;

public class ResultTracker {
    public final Object lock = new Object();
    public Object app;
    public Object clientFactory;
    public Object config;
    public HashMap<String, Object> clients = new HashMap<>();
}
