// Stand-in for Firebase Auth's stored user-info entry (renamed library class in app.handlers).
package app.handlers;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRecord {
    public final JSONObject json;

    public UserInfoRecord(JSONObject json) {
        this.json = json;
    }

    public static UserInfoRecord fromJson(String json) throws JSONException {
        return new UserInfoRecord(new JSONObject(json));
    }
}
