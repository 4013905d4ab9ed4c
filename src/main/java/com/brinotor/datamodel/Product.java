package com.brinotor.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One food item with its variants; the same shape comes from the catalogue, the wish list and the
 * local cart.
 */
public class Product implements Serializable {

    private String productId;
    private String productName;
    private String description;
    private String productPrimaryImage;
    private int item_type;
    private String status;
    private boolean favourite;
    private ArrayList<Variants> variants;

    public Product() {
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDescription() {
        return description;
    }

    public String getProductPrimaryImage() {
        return productPrimaryImage;
    }

    /**
     * 1 is veg; any other value is non-veg.
     */
    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    /**
     * "Available" when the product can be ordered.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public ArrayList<Variants> getVariants() {
        return variants;
    }

    public void setVariants(ArrayList<Variants> variants) {
        this.variants = variants;
    }
}
