/*
 * Holds a wishlist reply: a success flag as a string and the list of products.
 */
package com.brinotor.datamodel;

import java.util.List;

public class WishlistResponse {

    private String success;
    private List<Product> products;

    public String getSuccess() {
        return success;
    }

    public List<Product> getProducts() {
        return products;
    }
}
