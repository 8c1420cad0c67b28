// Stand-in for the billing kit (com.drarania.purchase): a purchase request.
package com.drarania.purchase;

import android.app.Activity;
import android.os.Bundle;

import com.drarania.purchase.listener.BuyCallback;

public class PurchaseDispatcher {
    public static class BuyParams {
        final Activity activity;
        final String productId;
        BuyCallback callback;
        Bundle extraData;

        public BuyParams(Activity activity, String productId) {
            this.activity = activity;
            this.productId = productId;
        }

        public BuyParams setBuyCallback(BuyCallback callback) { this.callback = callback; return this; }
        public BuyParams setExtraData(Bundle extraData) { this.extraData = extraData; return this; }
    }
}
