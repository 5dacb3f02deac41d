/*
 * Stand-in for Google Play Billing. This machine has no Play Store, so every purchase answers
 * unpaid (no purchase token). Only test code may answer paid, by a subclass that sets instance.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.util.Log;

public class BillingClient {
    protected static BillingClient instance = new BillingClient();

    public static BillingClient getInstance() {
        return instance;
    }

    /** Buys productId on activity; returns the purchase token, or null when it was not paid. */
    public String purchase(Activity activity, String productId) {
        Log.d("BillingClient", "purchase " + productId + ": no Play Store here, not paid");
        return null;
    }
}
