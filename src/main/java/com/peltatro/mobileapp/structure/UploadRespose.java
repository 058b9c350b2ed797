package com.peltatro.mobileapp.structure;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the plain reply of the posting endpoints: result is "success" or "failed", and
 * message is the text for the user.
 */
public class UploadRespose {

    @SerializedName("result")
    private String result;
    @SerializedName("message")
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
