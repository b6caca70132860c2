// Stand-in for the Google Play Billing library: buying a product through Google Play.
// It answers unpaid (the user cancelled, nothing bought) unless a test's own call to setPurchase
// has put a purchase for that product; such a purchase is answered once.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class BillingClient {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;

    public interface PurchaseListener {
        /**
         * On the main thread; purchaseToken is null unless the code is RESULT_OK.
         */
        void onPurchaseResult(int responseCode, String purchaseToken);
    }

    private static final Map<String, String> purchases = new HashMap<>();

    /**
     * For tests: the next billing flow for productId ends in a purchase with this token.
     */
    public static synchronized void setPurchase(String productId, String purchaseToken) {
        purchases.put(productId, purchaseToken);
    }

    public static synchronized void clearPurchases() {
        purchases.clear();
    }

    private static synchronized String takePurchase(String productId) {
        return purchases.remove(productId);
    }

    public static void launchBillingFlow(Activity activity, final String productId,
                                         final PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String token = takePurchase(productId);
                if (token != null) {
                    listener.onPurchaseResult(RESULT_OK, token);
                } else {
                    listener.onPurchaseResult(RESULT_USER_CANCELED, null);
                }
            }
        });
    }
}
