/*
 * Holds an order detail response as Gson maps it: the "order" object into orderDetail, the
 * "updates" array into orderUpdatesList and the "files" array into orderInvoices. It is
 * Serializable so EditOrderActivity can receive it whole through the "order" intent extra, which
 * needs the element types to be serializable too.
 */
package com.peltatro.mobileapp.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetailParser implements Serializable {

    @SerializedName("order")
    private OrderList orderDetail;
    @SerializedName("updates")
    private ArrayList<OrderStatus> orderUpdatesList;
    @SerializedName("files")
    private ArrayList<OrderInvoices> orderInvoices;

    public OrderList getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderList orderDetail) {
        this.orderDetail = orderDetail;
    }

    public ArrayList<OrderStatus> getOrderUpdatesList() {
        return orderUpdatesList;
    }

    public void setOrderUpdatesList(ArrayList<OrderStatus> orderUpdatesList) {
        this.orderUpdatesList = orderUpdatesList;
    }

    public ArrayList<OrderInvoices> getOrderInvoices() {
        return orderInvoices;
    }

    public void setOrderInvoices(ArrayList<OrderInvoices> orderInvoices) {
        this.orderInvoices = orderInvoices;
    }
}
