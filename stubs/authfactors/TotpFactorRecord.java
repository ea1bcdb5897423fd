// Stand-in for a Firebase Auth stored totp entry (renamed library class).
package authfactors;

import org.json.JSONObject;

public class TotpFactorRecord {
    public final JSONObject json;

    public TotpFactorRecord(JSONObject json) {
        this.json = json;
    }

    public static TotpFactorRecord fromJson(JSONObject json) {
        return new TotpFactorRecord(json);
    }
}
