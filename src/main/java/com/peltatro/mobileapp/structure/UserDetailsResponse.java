/*
 * Wraps one profile reply. Gson fills response with a nested User built from the keys on its
 * fields, and fills message with the server's text. The getters pass both on unchanged. Apart from
 * the numeric id and the list of address lines, every profile value is the server's own text, so
 * any conversion is left to the code that reads it.
 */
package com.peltatro.mobileapp.structure;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the "get_user_details" reply. The "response" key holds the profile, whose keys
 * are the same names the profile is stored under in the preferences; "message" carries the
 * server's text when there is no profile.
 */
public class UserDetailsResponse {

    /**
     * Stays null when the reply has no "response" key, so getResponse can return null and has to
     * be checked before any profile value is read.
     */
    @SerializedName("response")
    private User response;
    @SerializedName("message")
    private String message;

    public User getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * activated is "1" for an account that may sign in and "0" while the e-mail activation is
     * pending. address holds the lines of the shipping address assigned to the user.
     */
    public static class User {

        /**
         * An int, so a profile without "id" reads as 0. Every other scalar field is a String
         * holding the server's text as sent.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        /**
         * The JSON key is "lastname" in lower case, while the field and getter use lastName.
         * Renaming the field does not change the key, because SerializedName fixes it.
         */
        @SerializedName("lastname")
        private String lastName;
        @SerializedName("email")
        private String email;
        @SerializedName("phone")
        private String phone;
        @SerializedName("identity_type")
        private String identityType;
        @SerializedName("identity_no")
        private String identityNo;
        @SerializedName("dob")
        private String dob;
        @SerializedName("nearby_store")
        private String nearbyStore;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("delivery_address")
        private String deliveryAddress;
        /**
         * Read from the plural key "notifications", although the field and getter are singular.
         */
        @SerializedName("notifications")
        private String notification;
        @SerializedName("role")
        private String role;
        /**
         * Text rather than a boolean, so callers compare it with "1" or "0" as strings.
         */
        @SerializedName("activated")
        private String activated;
        @SerializedName("auth_person_1")
        private String authPerson1;
        @SerializedName("auth_person_2")
        private String authPerson2;
        @SerializedName("auth_person_3")
        private String authPerson3;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("updated_at")
        private String updatedAt;
        /**
         * The only list in the profile. It stays null, not empty, when the reply has no "address"
         * key.
         */
        @SerializedName("address")
        private ArrayList<String> address;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdentityType() {
            return identityType;
        }

        public String getIdentityNo() {
            return identityNo;
        }

        public String getDob() {
            return dob;
        }

        public String getNearbyStore() {
            return nearbyStore;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public String getNotification() {
            return notification;
        }

        public String getRole() {
            return role;
        }

        public String getActivated() {
            return activated;
        }

        public String getAuthPerson1() {
            return authPerson1;
        }

        public String getAuthPerson2() {
            return authPerson2;
        }

        public String getAuthPerson3() {
            return authPerson3;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public ArrayList<String> getAddress() {
            return address;
        }
    }
}
