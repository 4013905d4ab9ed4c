package com.brinotor.datamodel;

/**
 * One row of the server cart: a product and the one variant in it, whose varquantity is the
 * quantity.
 */
public class CartProducts {

    private String productId;
    private String productName;
    private Variants variants;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Variants getVariants() {
        return variants;
    }
}
