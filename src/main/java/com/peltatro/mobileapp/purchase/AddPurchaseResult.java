package com.peltatro.mobileapp.purchase;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "storepurchaserequest" reply: request_id is the id of the stored request, or 0
 * when the request was refused.
 */
public class AddPurchaseResult {

    @SerializedName("request_id")
    private int requestId;

    public int getRequestId() {
        return requestId;
    }
}
