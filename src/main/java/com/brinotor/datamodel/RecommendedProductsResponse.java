/*
 * Reply of the recommended products call: a success string and the products, each a full Product.
 */
package com.brinotor.datamodel;

import java.util.ArrayList;

public class RecommendedProductsResponse {

    private String success;
    private ArrayList<Product> productList;

    public String getSuccess() {
        return success;
    }

    public ArrayList<Product> getProductList() {
        return productList;
    }
}
