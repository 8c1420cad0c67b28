// Stand-in for the billing kit (com.drarania.purchase) and the app store behind it: no store is called; the store answers unpaid.
package com.drarania.purchase;

import java.util.ArrayList;
import java.util.List;

import com.drarania.purchase.listener.PurchaseDataListener;

public final class PurchaseManager {
    /** The app store. The one installed here owns nothing, sells nothing and knows no product. */
    public interface Store {
        List<PurchaseData> owned();
        /** The purchase made, or null when the store refuses it. */
        PurchaseData buy(String productId);
        ProductData product(String productId);
    }

    public static final Store UNPAID = new Store() {
        @Override public List<PurchaseData> owned() { return new ArrayList<>(); }
        @Override public PurchaseData buy(String productId) { return null; }
        @Override public ProductData product(String productId) { return null; }
    };

    private static Store store = UNPAID;
    private static PurchaseInitParameter parameter;

    private PurchaseManager() {}

    public static void setStore(Store s) { store = s == null ? UNPAID : s; }

    public static void init(PurchaseInitParameter p) {
        parameter = p;
        for (PurchaseData d : store.owned()) {
            if (p.restoredListener != null) p.restoredListener.onPurchaseRestored(d);
        }
        if (p.connectedCallback != null) p.connectedCallback.onSuccess();
    }

    public static void queryAllPurchases(PurchaseDataListener listener) {
        if (parameter == null) {
            listener.onFail(new PurchaseError(PurchaseError.NOT_INIT, "billing not initialised"));
            return;
        }
        listener.onSuccess(store.owned());
    }

    public static ProductData getProductData(String productId) {
        return store.product(productId);
    }

    public static void buy(PurchaseDispatcher.BuyParams params) {
        if (params.callback == null) return;
        PurchaseData d = parameter == null ? null : store.buy(params.productId);
        if (d == null) params.callback.onFail(new PurchaseError(PurchaseError.ITEM_UNAVAILABLE, "item unavailable: " + params.productId));
        else params.callback.onSuccess(d);
    }
}
