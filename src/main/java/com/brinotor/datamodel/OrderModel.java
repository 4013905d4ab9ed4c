/*
 * Gson fills it from the orders reply; amount and order_date stay as the server's strings, to be
 * parsed by whoever needs numbers or dates.
 */
package com.brinotor.datamodel;

import java.util.List;

/**
 * One placed order with its lines.
 */
public class OrderModel {

    private String order_id;
    private String order_date;
    private String amount;
    private int delivery_type;
    private String address;
    private String payment_method;
    private String status;
    /**
     * The same OrderVariants shape placeOrder sends as JSON, so sent and returned lines match.
     */
    private List<OrderVariants> products;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * 1 pickup, 2 delivery.
     */
    public int getDelivery_type() {
        return delivery_type;
    }

    public String getAddress() {
        return address;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getStatus() {
        return status;
    }

    public List<OrderVariants> getProducts() {
        return products;
    }
}
