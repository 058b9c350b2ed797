package com.peltatro.mobileapp.purchase;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the "getpurchaserequests" reply: the signed-in user's requests under "purchases".
 */
public class PurchaseParser {

    @SerializedName("purchases")
    private ArrayList<Purchase> purchaseList;

    public ArrayList<Purchase> getPurchaseList() {
        return purchaseList;
    }
}
