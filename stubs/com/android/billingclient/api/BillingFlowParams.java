// Stand-in for Play Billing Library 1.x's BillingFlowParams: the product a purchase flow asks for.
package com.android.billingclient.api;

public final class BillingFlowParams {

    private String sku;

    private BillingFlowParams() {
    }

    public String getSku() {
        return sku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private final BillingFlowParams params = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        /**
         * The type is ignored in this stub, unlike Play Billing, whose builder records it.
         */
        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
