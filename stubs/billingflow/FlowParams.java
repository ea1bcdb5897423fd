// Stand-in for com.android.billingclient.api.BillingFlowParams (as the game fills it in place):
// the products to buy.
package billingflow;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import billingupdate.UpdateParams;

public class FlowParams {
    public boolean hasPackageName;
    public UpdateParams updateParams;
    public ArrayList<SkuDetails> skuDetails;
    public List productDetails;
}
