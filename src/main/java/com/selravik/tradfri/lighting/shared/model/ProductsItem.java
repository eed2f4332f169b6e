/*
 * Gson-read product entry pairing a product id with its per-language LinksItem list; both stay
 * null when absent from the JSON.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductsItem {


	@SerializedName("links")
	private List<LinksItem> links;

	@SerializedName("productId")
	private String productId;

	public List<LinksItem> getLinks() {
		return links;
	}

	public String getProductId() {
		return productId;
	}
}
