/*
 * Holds a serializable cart item's product count and favourite flag; a new instance starts with a
 * count of 2 and is not a favourite.
 */
package com.brinotor.datamodel;

import java.io.Serializable;

public class MyCartItemModel implements Serializable {

    private int productCount=2;
    private boolean isFavourite;


    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }
}
