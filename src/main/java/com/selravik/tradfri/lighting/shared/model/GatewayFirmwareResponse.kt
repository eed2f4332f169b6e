/*
 * Holds the gateway firmware description that Gson parses from JSON keys such as fw_major_version,
 * with every field optional, and carries it across Android components as a Parcelable.
 * writeToParcel emits the fields in declaration order, writing strings directly and each nullable
 * Int as a presence flag followed by its value when set. createFromParcel reads the same sequence
 * back and rebuilds the object through the constructor, so the two methods must be changed
 * together and keep an identical field order.
 */
package com.selravik.tradfri.lighting.shared.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GatewayFirmwareResponse(
        @SerializedName("fw_binary_url") var fwBinaryUrl: String? = null,
        @SerializedName("fw_filesize") var fwFilesize: Int? = null,
        @SerializedName("fw_hotfix_version") var fwHotfixVersion: Int? = null,
        @SerializedName("fw_major_version") var fwMajorVersion: Int? = null,
        @SerializedName("fw_minor_version") var fwMinorVersion: Int? = null,
        @SerializedName("fw_req_hotfix_version") var fwReqHotfixVersion: Int? = null,
        @SerializedName("fw_req_major_version") var fwReqMajorVersion: Int? = null,
        @SerializedName("fw_req_minor_version") var fwReqMinorVersion: Int? = null,
        @SerializedName("fw_type") var fwType: Int? = null,
        @SerializedName("fw_update_prio") var fwUpdatePrio: Int? = null,
        @SerializedName("fw_weblink_relnote") var fwWeblinkRelnote: String? = null) :
        Parcelable {
    /**
     * Zero reports that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Parcel.writeString accepts null, so the URL and the release-note link need no presence
        // flag, and readString gives null back.
        writeString(fwBinaryUrl)
        // Parcel has no nullable Int, so each one becomes a flag and an optional value: a file
        // size of 2048 writes 1 then 2048, while null writes only 0, and the reader then skips
        // reading a value.
        if (fwFilesize == null) (writeInt(0)) else {
            writeInt(1)
            writeInt(fwFilesize!!)
        }
        if (fwHotfixVersion == null) (writeInt(0)) else {
            writeInt(1)
            writeInt(fwHotfixVersion!!)
        }
        if (fwMajorVersion == null) (writeInt(0)) else {
            writeInt(1)
            writeInt(fwMajorVersion!!)
        }
        if (fwMinorVersion == null) (writeInt(0)) else {
            writeInt(1)
            writeInt(fwMinorVersion!!)
        }
        if (fwReqHotfixVersion == null) (writeInt(0)) else {
            writeInt(1)
            writeInt(fwReqHotfixVersion!!)
        }
        if (fwReqMajorVersion == null) (writeInt(0)) else {
            writeInt(1)
            writeInt(fwReqMajorVersion!!)
        }
        if (fwReqMinorVersion == null) (writeInt(0)) else {
            writeInt(1)
            writeInt(fwReqMinorVersion!!)
        }
        if (fwType == null) (writeInt(0)) else {
            writeInt(1)
            writeInt(fwType!!)
        }
        if (fwUpdatePrio == null) (writeInt(0)) else {
            writeInt(1)
            writeInt(fwUpdatePrio!!)
        }
        writeString(fwWeblinkRelnote)
    }

    companion object CREATOR : Parcelable.Creator<GatewayFirmwareResponse> {
        override fun createFromParcel(parcel: Parcel): GatewayFirmwareResponse = with(parcel) {
            // Reads mirror the write order one for one; a flag of 0 leaves the field null without
            // consuming another int, so reading a field out of turn would misalign every later
            // value.
            val fwBinaryUrl = readString()
            var fwFilesize: Int? = null
            val fwSize = readInt()
            if (fwSize != 0) {
                fwFilesize = readInt()
            }
            var fwHotfixVersion: Int? = null
            val fwHotfix = readInt()
            if (fwHotfix != 0) {
                fwHotfixVersion = readInt()
            }
            var fwMajorVersion: Int? = null
            val fwMajor = readInt()
            if (fwMajor != 0) {
                fwMajorVersion = readInt()
            }
            var fwMinorVersion: Int? = null
            val fwMinor = readInt()
            if (fwMinor != 0) {
                fwMinorVersion = readInt()
            }
            var fwReqHotfixVersion: Int? = null
            val fwReqHotfix = readInt()
            if (fwReqHotfix != 0) {
                fwReqHotfixVersion = readInt()
            }
            var fwReqMajorVersion: Int? = null
            val fwReqMajor = readInt()
            if (fwReqMajor != 0) {
                fwReqMajorVersion = readInt()
            }
            var fwReqMinorVersion: Int? = null
            val fwReqMinor = readInt()
            if (fwReqMinor != 0) {
                fwReqMinorVersion = readInt()
            }
            var fwType: Int? = null
            val type = readInt()
            if (type != 0) {
                fwType = readInt()
            }
            var fwUpdatePrio: Int? = null
            // This is the same flag check as the fields above, done without a named local.
            if (readInt() != 0) {
                fwUpdatePrio = readInt()
            }
            val fwWeblinkRelnot = readString()
            // The arguments are positional, so they must follow the constructor's parameter order,
            // not just the order in which they were read.
            GatewayFirmwareResponse(fwBinaryUrl, fwFilesize, fwHotfixVersion, fwMajorVersion,
                    fwMinorVersion, fwReqHotfixVersion, fwReqMajorVersion, fwReqMinorVersion,
                    fwType, fwUpdatePrio, fwWeblinkRelnot)
        }

        /**
         * Parcelable.Creator requires this to build typed arrays, and every slot starts as null.
         */
        override fun newArray(size: Int): Array<GatewayFirmwareResponse?> {
            return arrayOfNulls(size)
        }
    }
}
