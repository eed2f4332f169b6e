/*
 * Log entry that adds one integer, written by Gson under the key "notificationType", to the
 * ProdLogModel fields; setNotificationType fills it.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class PushNotificationTypeModel extends ProdLogModel {



    public PushNotificationTypeModel(Context _context) {
        super(_context);
    }

    @SerializedName("notificationType")
    int notificationType;

    public void setNotificationType(int rs) {
        notificationType = rs;
    }
}
