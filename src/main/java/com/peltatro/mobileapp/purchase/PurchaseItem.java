package com.peltatro.mobileapp.purchase;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one product of a purchase request. rate, sfee (shipping fee), pfee (processing
 * fee), tax and total are the quoted amounts, "" until the request is quoted.
 */
public class PurchaseItem {

    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("qty")
    private String qty;
    @SerializedName("rate")
    private String rate;
    @SerializedName("sfee")
    private String sfee;
    @SerializedName("pfee")
    private String pfee;
    @SerializedName("tax")
    private String tax;
    @SerializedName("total")
    private String total;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getQty() {
        return qty;
    }

    public String getRate() {
        return rate;
    }

    public String getSfee() {
        return sfee;
    }

    public String getPfee() {
        return pfee;
    }

    public String getTax() {
        return tax;
    }

    public String getTotal() {
        return total;
    }
}
