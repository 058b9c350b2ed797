/*
 * Holds one order exactly as the server sends it. Gson fills the private fields by reflection
 * through their SerializedName keys, and the getters hand them out unchanged. Nothing is parsed or
 * checked: every value except the id stays the server's text, so a key the reply leaves out comes
 * back as null. Every field is an int or a String, which lets the whole object pass through Java
 * serialization with no further Serializable types.
 */
package com.peltatro.mobileapp.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one order, as listed by "getorders" and returned under "order" by "getorder/{id}".
 * Amounts and the weight are text and are "" until the order is priced. Serializable because it
 * travels inside OrderDetailParser as an intent extra.
 */
public class OrderList implements Serializable {

    /**
     * An int, so a reply without "id" leaves it at 0 rather than null.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("type")
    private String type;
    @SerializedName("value")
    private String value;
    @SerializedName("vendor")
    private String vendor;
    @SerializedName("courier_company")
    private String courier_company;
    @SerializedName("tracking_number")
    private String tracking_number;
    @SerializedName("branch")
    private String branch;
    @SerializedName("weight")
    private String weight;
    @SerializedName("status")
    private String status;
    @SerializedName("payment_status")
    private String payment_status;
    /**
     * Kept as the server's text. Callers that total orders have to turn it into a number
     * themselves and decide what an empty or non-numeric value means.
     */
    @SerializedName("payment_total")
    private String payment_total;
    @SerializedName("transport_charges")
    private String transport_charges;
    @SerializedName("customs_fee")
    private String customs_fee;
    @SerializedName("processing_fee")
    private String processing_fee;
    @SerializedName("general_tax")
    private String general_tax;
    @SerializedName("payment_info")
    private String payment_info;
    @SerializedName("customer_id")
    private String customer_id;
    @SerializedName("customer_email")
    private String customer_email;
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("updated_at")
    private String updated_at;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getVendor() {
        return vendor;
    }

    /**
     * Getter names keep the JSON key's underscore, matching the field names, so callers use
     * getCourier_company rather than a camel-case name.
     */
    public String getCourier_company() {
        return courier_company;
    }

    public String getTracking_number() {
        return tracking_number;
    }

    public String getBranch() {
        return branch;
    }

    public String getWeight() {
        return weight;
    }

    public String getStatus() {
        return status;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public String getPayment_total() {
        return payment_total;
    }

    public String getTransport_charges() {
        return transport_charges;
    }

    public String getCustoms_fee() {
        return customs_fee;
    }

    public String getProcessing_fee() {
        return processing_fee;
    }

    public String getGeneral_tax() {
        return general_tax;
    }

    public String getPayment_info() {
        return payment_info;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
