/*
 * The user's server cart: its id and its rows, each a CartProducts; success is a string, as in the
 * other replies.
 */
package com.brinotor.datamodel;

import java.util.ArrayList;

/**
 * The user's cart as the server holds it.
 */
public class CartistResponse {

    private String success;
    private String cartid;
    private ArrayList<CartProducts> products;

    public String getSuccess() {
        return success;
    }

    public String getCartid() {
        return cartid;
    }

    public ArrayList<CartProducts> getProducts() {
        return products;
    }
}
