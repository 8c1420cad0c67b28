/*
 * Starts the billing manager from the product lists and flags in ModuleConfig, and forwards
 * purchase queries, product lookups and buys to PurchaseManager. doInit builds a
 * PurchaseInitParameter whose restore and connection listeners log each event and forward it to
 * the ModuleCallback, then hands it to initPurchase. When the config asks for delayed init, doInit
 * returns early but init still marks the module initialized. In that case the app must call
 * initPurchase itself with its own parameter.
 */
package modules;

import com.drarania.purchase.ProductData;
import com.drarania.purchase.PurchaseDispatcher;
import com.drarania.purchase.PurchaseError;
import com.drarania.purchase.PurchaseInitParameter;
import com.drarania.purchase.PurchaseManager;
import com.drarania.purchase.listener.ConnectedCallback;
import com.drarania.purchase.listener.PurchaseDataListener;

import app.logging.KitLog;
import config.ModuleCallback;
import config.ModuleConfig;

public class PurchaseModule {
    /**
     * Set after doInit returns without throwing, including after the delayed-init early return.
     */
    private static volatile boolean initialized = false;

    static void init(ModuleConfig config) {
        try {
            if (initialized) {
                return;
            }
            doInit(config);
            initialized = true;
        } catch (Throwable e) {
            KitLog.error(PurchaseModule.class.getSimpleName(), "init PurchaseModule error", e);
        }
    }

    private static void doInit(ModuleConfig config) {
        // The early return still counts as a finished init, so later init calls from the manager
        // skip purchase setup entirely.
        if (config.isDelayInit()) {
            KitLog.info(PurchaseModule.class.getSimpleName(), "init PurchaseModule delay");
            return;
        }
        ModuleCallback callback = config.getCallback();
        initPurchase(new PurchaseInitParameter.Builder(config.getContext())
                .setSubscriptionProductList(config.getSubscriptionProductList())
                .setEntitledProductList(config.getEntitledProductList())
                .setConsumableProductList(config.getConsumableProductList())
                .setShowLog(config.isShowLog())
                .setDebug(config.isDebug())
                .setCustomVerify(config.isCustomVerify())
                .setProductionId(config.getProductionId())
                .setPurchaseRestoredListener(purchaseData -> {
                    // Restored purchases are logged and forwarded as they arrive; the callback may
                    // be null.
                    KitLog.warn(PurchaseModule.class.getSimpleName(), "onPurchaseRestored: " + purchaseData);
                    if (callback != null) {
                        callback.onPurchaseRestored(purchaseData);
                    }
                })
                .setConnectedCallback(new ConnectedCallback() {
                    @Override
                    public void onSuccess() {
                        // Connection success or failure is reported only through these two
                        // callbacks, because init itself returns no result.
                        KitLog.warn(PurchaseModule.class.getSimpleName(),"onPurchaseInitSuccess");
                        if (callback != null) {
                            callback.onPurchaseInitSuccess();
                        }
                    }

                    @Override
                    public void onFail(PurchaseError error) {
                        KitLog.warn(PurchaseModule.class.getSimpleName(),"onPurchaseInitFail: " + error);
                        if (callback != null) {
                            callback.onPurchaseInitFail(error);
                        }
                    }
                })
                .build());
    }

    /**
     * 查询全部已购买商品
     */
    public static void queryAllPurchases(final PurchaseDataListener listener) {
        PurchaseManager.queryAllPurchases(listener);
    }

    /**
     * 调用初始化
     */
    public static void initPurchase(final PurchaseInitParameter parameter) {
        // Can be called directly once delayed init has skipped setup; this path neither checks nor
        // sets PurchaseModule's flag.
        PurchaseManager.init(parameter);
    }

    /**
     * 获取商品信息
     */
    public static ProductData getProductData(final String productId) {
        return PurchaseManager.getProductData(productId);
    }

    /**
     * 购买
     */
    public static void buy(PurchaseDispatcher.BuyParams params) {
        PurchaseManager.buy(params);
    }
}
