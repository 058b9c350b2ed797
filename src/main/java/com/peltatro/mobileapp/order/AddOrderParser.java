package com.peltatro.mobileapp.order;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the "createorder" reply: the created order is the one entry under "orders"; the
 * list is empty when the order was refused.
 */
public class AddOrderParser {

    @SerializedName("orders")
    private ArrayList<OrderList> orderLists;

    public ArrayList<OrderList> getOrderLists() {
        return orderLists;
    }
}
