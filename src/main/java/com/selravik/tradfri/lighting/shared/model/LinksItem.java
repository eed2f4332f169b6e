/*
 * Gson-read pair of a language code and a link, exposed only through getters, so the values come
 * from deserialization.
 */
package com.selravik.tradfri.lighting.shared.model;

import com.google.gson.annotations.SerializedName;

public class LinksItem {


	@SerializedName("languageCode")
	private String languageCode;

	@SerializedName("link")
	private String link;

	public String getLanguageCode() {
		return languageCode;
	}

	public String getLink() {
		return link;
	}
}
