/*
 * Extends ProdLogModel with a product key that GSON writes under product_key; the key stays null
 * until setProductKey is called.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class WhatsNewLogModel extends ProdLogModel {

    @SerializedName("product_key")
    private String productKey;

    public WhatsNewLogModel(Context context) {
        super(context);
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
