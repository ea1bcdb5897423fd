// Stand-in for com.android.billingclient.api.Purchase: one owned purchase, kept as the JSON the
// store sends (c); a() is getPurchaseToken. Tests make one to put into
// W0.c_2.setOwnedPurchases, e.g. {"productId":"board_love","purchaseToken":"t1",
// "purchaseState":1,"acknowledged":false}.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        this.c = new JSONObject(jsonPurchaseInfo);
    }

    public String a() {
        return c.optString("token", c.optString("purchaseToken"));
    }
}
