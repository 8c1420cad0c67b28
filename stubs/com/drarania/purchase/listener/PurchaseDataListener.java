// Stand-in for the billing kit (com.drarania.purchase): a listener the app implements.
package com.drarania.purchase.listener;

import com.drarania.purchase.PurchaseData;
import com.drarania.purchase.PurchaseError;

public interface PurchaseDataListener {
    void onSuccess(java.util.List<PurchaseData> purchaseList);
    void onFail(PurchaseError error);
}
