/*
 * The constructor sends the Context and local error code to CiBaseLogModel and stores the market
 * code and claim flag, which have no setters and so cannot change afterwards.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class FetchCiMarketsLogModel extends CiBaseLogModel {

    /**
     * Serialized under the key markateCode, which differs from the field name.
     */
    @SerializedName("markateCode")
    private String marketCode;
    @SerializedName("isMarketClaimed")
    private boolean isMarketClaimed;


    public FetchCiMarketsLogModel(Context context, String marketCode, boolean isMarketClaimed, int localErrCode) {
        super(context, localErrCode);
        this.marketCode = marketCode;
        this.isMarketClaimed = isMarketClaimed;
    }
}
