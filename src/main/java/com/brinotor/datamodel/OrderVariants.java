package com.brinotor.datamodel;

/**
 * One line of an order: a product's variant, its quantity and price. The app sends the cart as
 * these and gets them back with each order.
 */
public class OrderVariants {

    private String productid;
    private String productname;
    private String varientid;
    private String variantname;
    private String varquantity;
    private String varprice;
    private int item_type;

    public OrderVariants(Product product, Variants variants) {
        productid = product.getProductId();
        productname = product.getProductName();
        item_type = product.getItem_type();
        varientid = variants.getVarientid();
        variantname = variants.getVariantname();
        varprice = variants.getVarprice();
        varquantity = String.valueOf(variants.getVarientCount());
    }

    public String getProductname() {
        return productname;
    }

    public String getVariantname() {
        return variantname;
    }

    public String getVarquantity() {
        return varquantity;
    }

    public String getVarprice() {
        return varprice;
    }

    public int getItem_type() {
        return item_type;
    }
}
