// Stand-in for a Firebase Auth stored phone entry (renamed library class).
package authfactors;

import org.json.JSONObject;

public class PhoneFactorRecord {
    public final JSONObject json;

    public PhoneFactorRecord(JSONObject json) {
        this.json = json;
    }

    public static PhoneFactorRecord fromJson(JSONObject json) {
        return new PhoneFactorRecord(json);
    }
}
