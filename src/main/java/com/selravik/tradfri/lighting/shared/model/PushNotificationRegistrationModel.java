/*
 * Log entry that adds one integer, written by Gson under the key "state", to the fields
 * ProdLogModel already provides.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class PushNotificationRegistrationModel extends ProdLogModel {



    public PushNotificationRegistrationModel(Context _context) {
        super(_context);
    }

    @SerializedName("state")
    int state;




    public void setState(int rs) {
        state = rs;
    }
}
