// Stand-in for the billing kit (com.drarania.purchase): what the app hands it at start.
package com.drarania.purchase;

import android.content.Context;

import java.util.List;

import com.drarania.purchase.listener.ConnectedCallback;
import com.drarania.purchase.listener.PurchaseRestoredListener;

public class PurchaseInitParameter {
    final Context context;
    List<String> subscriptions, entitled, consumable;
    boolean showLog, debug, customVerify;
    String productionId;
    PurchaseRestoredListener restoredListener;
    ConnectedCallback connectedCallback;

    private PurchaseInitParameter(Context context) { this.context = context; }

    public static class Builder {
        private final PurchaseInitParameter p;

        public Builder(Context context) { p = new PurchaseInitParameter(context); }

        public Builder setSubscriptionProductList(List<String> v) { p.subscriptions = v; return this; }
        public Builder setEntitledProductList(List<String> v) { p.entitled = v; return this; }
        public Builder setConsumableProductList(List<String> v) { p.consumable = v; return this; }
        public Builder setShowLog(boolean v) { p.showLog = v; return this; }
        public Builder setDebug(boolean v) { p.debug = v; return this; }
        public Builder setCustomVerify(boolean v) { p.customVerify = v; return this; }
        public Builder setProductionId(String v) { p.productionId = v; return this; }
        public Builder setPurchaseRestoredListener(PurchaseRestoredListener v) { p.restoredListener = v; return this; }
        public Builder setConnectedCallback(ConnectedCallback v) { p.connectedCallback = v; return this; }
        public PurchaseInitParameter build() { return p; }
    }
}
