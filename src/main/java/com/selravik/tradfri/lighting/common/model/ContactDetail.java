/*
 * Read-only Gson model of one contact entry, filled from the JSON keys DescriptionPhone, Email and
 * Phone; a missing key leaves its field null.
 */
package com.selravik.tradfri.lighting.common.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ContactDetail {

    @SerializedName(value = "DescriptionPhone")
    private String descriptionPhone;

    @SerializedName(value = "Email")
    private String email;

    @SerializedName(value = "Phone")
    private String phone;

    public String getDescriptionPhone() {
        return descriptionPhone;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
