/*
 * Holds one purchase request as the server sends it. Gson sets the private fields from the
 * SerializedName keys, and the getters return them untouched.
 */
package com.peltatro.mobileapp.purchase;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one purchase request, as listed by "getpurchaserequests" and returned under
 * "purchase" by "showpurchaserequest/{id}".
 */
public class Purchase {

    /**
     * id and customerId are ints, so a reply missing either key leaves 0 rather than null.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("customer_id")
    private int customerId;
    @SerializedName("customer_notes")
    private String customerNotes;
    @SerializedName("admin_notes")
    private String adminNotes;
    @SerializedName("status")
    private String status;
    @SerializedName("created_at")
    private String createdAt;

    public int getId() {
        return id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerNotes() {
        return customerNotes;
    }

    public String getAdminNotes() {
        return adminNotes;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
