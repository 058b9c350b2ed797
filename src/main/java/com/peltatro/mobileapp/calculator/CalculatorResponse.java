/*
 * Gson model of the calculator reply: each field takes its value from the JSON key named in its
 * annotation, where the keys contain spaces and parentheses. The weight is read as a number, while
 * the charges are kept as strings that the calculator screens show without change.
 */
package com.peltatro.mobileapp.calculator;

import com.google.gson.annotations.SerializedName;

public class CalculatorResponse {

    /**
     * The JSON key must match exactly, spaces included; a missing key leaves the default 0.0.
     */
    @SerializedName("Estimated Shipping Weight")
    private double shippingWeigh;
    /**
     * If this key is missing, the field stays null, like the other string fields.
     */
    @SerializedName("Transport Charges")
    private String transportCharges;
    @SerializedName("Customs Fees")
    private String customsFee;
    @SerializedName("Processing Fee")
    private String processingFee;
    @SerializedName("General Consumption Tax")
    private String generalConsumptionTax;
    /**
     * The key's "(USD)" part must match too.
     */
    @SerializedName("Total (USD)")
    private String total;
    public double getShippingWeigh() {
        return shippingWeigh;
    }

    public void setShippingWeigh(double shippingWeigh) {
        this.shippingWeigh = shippingWeigh;
    }

    public String getTransportCharges() {
        return transportCharges;
    }

    public void setTransportCharges(String transportCharges) {
        this.transportCharges = transportCharges;
    }
    public String getCustomsFee() {
        return customsFee;
    }

    public void setCustomsFee(String customsFee) {
        this.customsFee = customsFee;
    }

    public String getProcessingFee() {
        return processingFee;
    }

    public void setProcessingFee(String processingFee) {
        this.processingFee = processingFee;
    }

    public String getGeneralConsumptionTax() {
        return generalConsumptionTax;
    }

    public void setGeneralConsumptionTax(String generalConsumptionTax) {
        this.generalConsumptionTax = generalConsumptionTax;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
