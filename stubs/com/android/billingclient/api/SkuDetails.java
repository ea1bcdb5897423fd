// Stand-in for com.android.billingclient.api.SkuDetails: one product as the store lists it, kept
// as its JSON (b); a() is getType.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final JSONObject b;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.b = new JSONObject(jsonSkuDetails);
    }

    public String a() {
        return b.optString("type");
    }
}
