package com.peltatro.mobileapp.structure;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the "login" reply. A status of "success" comes with the session token that every
 * later request sends; any other status means the credentials were refused.
 */
public class LoginResponse {

    @SerializedName("status")
    private String status;
    @SerializedName("token")
    private String token;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
