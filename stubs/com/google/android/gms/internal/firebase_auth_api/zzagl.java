// Stand-in for Firebase Auth's token state (obfuscated library class), parsed from its JSON form.
package com.google.android.gms.internal.firebase_auth_api;

import org.json.JSONException;
import org.json.JSONObject;

public class zzagl {
    public final JSONObject json;

    public zzagl(JSONObject json) {
        this.json = json;
    }

    public static zzagl zzb(String json) {
        try {
            return new zzagl(new JSONObject(json));
        } catch (JSONException e) {
            throw new zzzh();
        }
    }
}
