// Stand-in for Firebase Auth's stored user metadata (renamed library class in app.handlers).
package app.handlers;

import org.json.JSONObject;

public class UserMetadataRecord {
    public long lastSignInTimestamp;
    public long creationTimestamp;

    public static UserMetadataRecord fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserMetadataRecord record = new UserMetadataRecord();
        record.lastSignInTimestamp = json.optLong("lastSignInTimestamp");
        record.creationTimestamp = json.optLong("creationTimestamp");
        return record;
    }
}
