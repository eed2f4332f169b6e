/*
 * Gson wrapper holding the list under the JSON key ContactDetails; the getter returns null if that
 * key is absent.
 */
package com.selravik.tradfri.lighting.common.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ContactDetails {

    @SerializedName(value = "ContactDetails")
    private List<ContactDetail> contactDetails;

    public List<ContactDetail> getContactDetails() {
        return contactDetails;
    }
}
