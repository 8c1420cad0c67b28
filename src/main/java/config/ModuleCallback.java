/*
 * Callbacks that each kit module's start can report back to the app: analytics and its attribution
 * result, user tags, A/B tests, push, purchases and ads. Every method has an empty default body,
 * so an implementer overrides only the events it needs and the rest are dropped.
 */
package config;

import aderror.AdError2;
import com.drarania.purchase.PurchaseData;
import com.drarania.purchase.PurchaseError;
import com.minovex.abtest.AbTestManager;

import java.util.Map;

/**
 * What the kit modules tell the app as each starts. Every method is optional.
 */
public interface ModuleCallback {
    default void onAnalyzeInitSuccess() {}

    default void onAnalyzeAfCallbackSuccess(Map<String, String> conversionData) {}

    default void onAnalyzeAfCallbackFail(String error) {}

    default void onUserTagInitSuccess() {}

    default void onAbTestInit(Map<String, Object> abResult) {}

    default void onAbTestRemoteConfigResult() {}

    /**
     * Unlike onAbTestInit, this carries the kind of update along with the result map.
     */
    default void onAbTestUpdate(AbTestManager.UpdateType updateType, Map<String, Object> abResult) {}

    default void onGrtInitSuccess() {}

    default void onPushInitSuccess() {}

    default void onPurchaseInitSuccess() {}

    default void onPurchaseInitFail(PurchaseError error) {}

    default void onPurchaseRestored(PurchaseData purchaseData) {}

    default void onAdInitSuccess() {}

    default void onAdInitError(AdError2 error) {}
}
