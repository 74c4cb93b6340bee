// Stand-in for Play Billing Library 1.x's BillingClient: a store that answers "unpaid". Setup
// finishes with OK (0), nothing is owned, and a purchase flow buys nothing (USER_CANCELED, 1).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BillingClient {

    private static List<String> ownedSkus = new ArrayList<>();

    /** Test hook: the product of the last purchase flow launched. */
    public static String launchedSkuForTest;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test hook, for tests only: the products the store reports as owned from now on. */
    public static void setOwnedForTest(String... skus) {
        ownedSkus = new ArrayList<>(Arrays.asList(skus));
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(0);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        launchedSkuForTest = params.getSku();
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(1, null));
        return 0;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : ownedSkus) {
            purchases.add(new Purchase(sku));
        }
        return new Purchase.PurchasesResult(0, purchases);
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
