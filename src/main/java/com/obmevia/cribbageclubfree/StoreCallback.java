/*
 * Receives Play services task results and billing responses for a GooglePlayManager and writes the
 * results back into it. For tasks, action 0 treats the task as a sign-in, and any other action
 * marks the player signed out.
 */
package com.obmevia.cribbageclubfree;

import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public final class StoreCallback implements OnCompleteListener, SkuDetailsResponseListener, ConsumeResponseListener
{
    public final int action;
    public final GooglePlayManager owner;


    public StoreCallback(GooglePlayManager aPlayManager, int anAction)
    {
        action = anAction;
        owner = aPlayManager;
    }


    @Override
    public void onComplete(Task task) {
        switch (action) {
            case 0:
                // A successful result is stored as the sign-in account and firebaseSignin
                // continues from there; a failed task marks the player signed out.
                try {
                    if (task.isSuccessful()) {
                        owner.googleSignInAccount = (GoogleSignInAccount)task.getResult();
                        owner.firebaseSignin();
                    } else {
                        owner.setSignedIn(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                owner.setSignedIn(false);
                break;
        }
    }


    public void onSkuDetails(W0.f_2 billingResult, ArrayList<SkuDetails> aList)
    {
        try {
            int responseCode;
            responseCode = billingResult.a;
            // A non-zero response code or a null list returns early, leaving the earlier
            // pendingItems and prices in place.
            if (responseCode != 0) {
                return;
            } else if (null == aList) {
                return;
            } else {
                // Otherwise pendingItems is replaced by every returned entry. Each price is stored
                // at every index whose productIds entry equals the trimmed productId. The loop
                // assumes at least 12 productIds and productTokens. An error stops at the current
                // entry and keeps the prices already stored.
                owner.pendingItems = new ArrayList<SkuDetails>();
                for (SkuDetails details : aList)
                {
                    owner.pendingItems.add(details);
                    String productToken = details.b.optString("productId");
                    if (null != productToken) {
                        productToken = productToken.trim();
                    }
                    String price = details.b.optString("price");
                    for (int i = 0; i < 12; i++) {
                        if (GooglePlayManager.productIds[i].equals(productToken)) {
                            GooglePlayManager.productTokens[i] = price;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPriceLookup(W0.f_2 billingResult, String aToken)
    {
        // The billing result is not checked. The trimmed tag, or null when the token is not in the
        // map, is passed to grantProductReward.
        String productTag = owner.tokenToProductMap.get(aToken);
        if (null != productTag) {
            productTag = productTag.trim();
        }
        GooglePlayManager.grantProductReward(owner, productTag);
    }
}
