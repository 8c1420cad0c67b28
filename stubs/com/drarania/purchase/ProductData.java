// Stand-in for the billing kit (com.drarania.purchase): a product the store sells.
package com.drarania.purchase;

public class ProductData {
    private final String productId, displayPrice;

    public ProductData(String productId, String displayPrice) {
        this.productId = productId;
        this.displayPrice = displayPrice;
    }

    public String getProductId() { return productId; }
    public String getDisplayPrice() { return displayPrice; }
}
