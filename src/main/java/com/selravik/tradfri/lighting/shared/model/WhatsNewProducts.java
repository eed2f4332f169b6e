/*
 * Receives a GSON-parsed products array of ProductsItem entries; getProducts returns that list,
 * which is null when the key is missing.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WhatsNewProducts {

    @SerializedName("products")
    private List<ProductsItem> products;

    public List<ProductsItem> getProducts() {
        return products;
    }

}
