package com.peltatro.mobileapp.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one entry of an order's timeline ("updates" in the order-details reply).
 * created_at uses the "yyyy-MM-dd HH:mm:ss" form that OrderTracking sorts and formats.
 */
public class OrderStatus implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("status")
    private String status;
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("location")
    private String location;
    @SerializedName("created_at")
    private String createdAt;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getLocation() {
        return location;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
