package com.peltatro.mobileapp.purchase;

import com.google.gson.annotations.SerializedName;
import com.peltatro.mobileapp.order.OrderInvoices;

import java.util.ArrayList;

/**
 * Gson model of the "showpurchaserequest/{id}" reply: the request under "purchase", its products
 * under "items" and its uploaded payment receipts under "files".
 */
public class PurchaseDetails {

    @SerializedName("purchase")
    private Purchase purchase;
    @SerializedName("items")
    private ArrayList<PurchaseItem> itemList;
    @SerializedName("files")
    private ArrayList<OrderInvoices> orderInvoices;

    public Purchase getPurchase() {
        return purchase;
    }

    public ArrayList<PurchaseItem> getItemList() {
        return itemList;
    }

    public ArrayList<OrderInvoices> getOrderInvoices() {
        return orderInvoices;
    }
}
