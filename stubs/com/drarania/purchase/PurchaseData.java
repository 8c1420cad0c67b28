// Stand-in for the billing kit (com.drarania.purchase): a purchase the store holds.
package com.drarania.purchase;

public class PurchaseData {
    private final String productId, orderId;

    public PurchaseData(String productId, String orderId) {
        this.productId = productId;
        this.orderId = orderId;
    }

    public String getProductId() { return productId; }
    public String getOrderId() { return orderId; }

    @Override public String toString() { return "PurchaseData{" + productId + ", " + orderId + "}"; }
}
