package com.brinotor.datamodel;

import java.util.List;

/**
 * Reply of placing an order (the new order alone) and of the orders list (newest first).
 */
public class OrdersResponse {

    private String success;
    private String message;
    private List<OrderModel> orders;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<OrderModel> getOrders() {
        return orders;
    }
}
