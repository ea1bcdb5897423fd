// Stand-in for com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams: the game
// buys no subscription, so it replaces nothing.
package billingupdate;

public class UpdateParams {
    // The game's one call passes 3; the value selects nothing here.
    public UpdateParams(int unused) {
    }
}
