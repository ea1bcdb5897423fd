// Stand-in for the R8 name W0.c_2 (com.android.billingclient.api.BillingClientImpl), including the
// internals the game inlined (c isReady, e querySkuDetailsAsync, f startConnection, g/t/j the
// async helpers, h the result when the store cannot be reached, v failure logging). A local store:
// it connects at once, lists the asked products with a price derived from each id, answers every
// purchase flow "user cancelled" (nothing is bought), and owns only what a test put in with
// setOwnedPurchases. Results reach the listeners on the main looper.
package W0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import billingflow.FlowParams;

public class c_2 {
    private static final String TAG = "BillingClient";
    private static final ArrayList<Purchase> ownedPurchases = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public c_2(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /** Test hook: the purchases the store reports as owned from now on (none by default). */
    public static void setOwnedPurchases(List<Purchase> purchases) {
        synchronized (ownedPurchases) {
            ownedPurchases.clear();
            ownedPurchases.addAll(purchases);
        }
    }

    public boolean c() {
        return ready;
    }

    public void f(final BillingClientStateListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new f_2(0));
            }
        });
    }

    public void e(h_2 params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            listener.onSkuDetails(u_2.l, null);
            return;
        }
        final ArrayList<SkuDetails> list = new ArrayList<>();
        try {
            for (String id : params.b) {
                list.add(new SkuDetails(productJson(id)));
            }
        } catch (JSONException e) {
            listener.onSkuDetails(u_2.g, null);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetails(new f_2(0), list);
            }
        });
    }

    public f_2 launchBillingFlow(Activity activity, FlowParams params) {
        if (!ready) {
            return u_2.l;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(new f_2(1), null);
            }
        });
        return new f_2(0);
    }

    public void acknowledgePurchase(a_2 params, final AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = owned(params.a);
        final f_2 result = new f_2(purchase == null ? 8 : 0);
        if (purchase != null) {
            try {
                purchase.c.put("acknowledged", true);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        Purchase purchase = owned(purchaseToken);
        final f_2 result = new f_2(purchase == null ? 8 : 0);
        synchronized (ownedPurchases) {
            ownedPurchases.remove(purchase);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPriceLookup(result, purchaseToken);
            }
        });
    }

    public List<Purchase> queryPurchases() {
        synchronized (ownedPurchases) {
            return new ArrayList<>(ownedPurchases);
        }
    }

    public void v(int reason, int operation, f_2 result) {
        Log.w(TAG, "operation " + operation + " failed (reason " + reason + "): response code " + result.a);
    }

    public f_2 h() {
        return ready ? new f_2(6) : u_2.l;
    }

    public Handler t() {
        return handler;
    }

    // Store calls are answered in place, so the work runs on the calling thread.
    public ExecutorService j() {
        return new AbstractExecutorService() {
            private boolean shutdown;

            @Override
            public void execute(Runnable command) {
                command.run();
            }

            @Override
            public void shutdown() {
                shutdown = true;
            }

            @Override
            public List<Runnable> shutdownNow() {
                shutdown = true;
                return Collections.emptyList();
            }

            @Override
            public boolean isShutdown() {
                return shutdown;
            }

            @Override
            public boolean isTerminated() {
                return shutdown;
            }

            @Override
            public boolean awaitTermination(long timeout, TimeUnit unit) {
                return true;
            }
        };
    }

    // Runs the call on the executor; if it has not finished within the timeout, it is cancelled
    // and onTimeout runs on the handler. null when the call could not be started.
    public static Future g(Callable call, long timeoutMillis, final Runnable onTimeout, Handler handler, ExecutorService executor) {
        final Future future;
        try {
            future = executor.submit(call);
        } catch (Exception e) {
            Log.w(TAG, "Async task throws exception!", e);
            return null;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
            }
        }, (long) (timeoutMillis * 0.95));
        return future;
    }

    private Purchase owned(String purchaseToken) {
        synchronized (ownedPurchases) {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.a().equals(purchaseToken)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    // The price tier is the id's trailing number when that is 1 to 9 (shop_gems_3: tier 3), else
    // 1; a tier costs its number of dollars less one cent (tier 3: $2.99).
    private String productJson(String id) throws JSONException {
        int digits = id.length();
        while (digits > 0 && Character.isDigit(id.charAt(digits - 1))) {
            digits--;
        }
        int tier = 1;
        if (digits < id.length() && id.length() - digits <= 1) {
            int n = Integer.parseInt(id.substring(digits));
            if (n >= 1) {
                tier = n;
            }
        }
        long micros = tier * 1000000L - 10000L;
        JSONObject json = new JSONObject();
        json.put("productId", id);
        json.put("type", "inapp");
        json.put("price", String.format(Locale.US, "$%d.%02d", micros / 1000000L, (micros / 10000L) % 100));
        json.put("price_amount_micros", micros);
        json.put("price_currency_code", "USD");
        json.put("title", id);
        json.put("description", "");
        json.put("packageName", context.getPackageName());
        return json.toString();
    }
}
