// Stand-in for a Firebase Auth stored passkey entry (renamed library class).
package authfactors;

import org.json.JSONObject;

public class PasskeyRecord {
    public final JSONObject json;

    public PasskeyRecord(JSONObject json) {
        this.json = json;
    }

    public static PasskeyRecord fromJson(JSONObject json) {
        return new PasskeyRecord(json);
    }
}
