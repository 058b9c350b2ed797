package com.peltatro.mobileapp.order;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the "getorders" reply: the signed-in user's orders under "orders", oldest first.
 */
public class OrderListParser {

    @SerializedName("orders")
    private ArrayList<OrderList> orderLists;

    public ArrayList<OrderList> getOrderLists() {
        return orderLists;
    }
}
