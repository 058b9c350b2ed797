package com.peltatro.mobileapp.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one uploaded file of an order or a purchase request: "files" is the file's URL,
 * whose path ends in "/{id}/{file name}".
 */
public class OrderInvoices implements Serializable {

    @SerializedName("files")
    private String files;

    public String getFiles() {
        return files;
    }
}
