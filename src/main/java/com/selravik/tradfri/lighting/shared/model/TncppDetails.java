/*
 * Holds a title, a description, three last-updated timestamps and a nested passcode block that
 * GSON fills from the keys named by the string constants, and carries the same data between
 * Android components as a Parcelable. The parcel constructor and writeToParcel must stay in
 * lockstep: both handle title, description, then the PP, TnC and cookie timestamps, then the
 * nested PasscodeDetails. If one order changes without the other, every later field reads the
 * wrong bytes. PasscodeDetails follows the same pattern with two strings, and turns its text flag
 * into a boolean when read.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TncppDetails implements Parcelable {

    /**
     * GSON constants for serialisation.
     */
    private static final String TITLE_TEXT = "titleText";
    private static final String DESCRIPTION_TEXT = "descriptionText";
    private static final String LAST_UPDATED_TIMESTAMP_TNC = "lastUpdatedTimestampTnC";
    private static final String LAST_UPDATED_TIMESTAMP_CP = "lastUpdatedTimestampCookie";
    private static final String LAST_UPDATED_TIME_STAMP_PP = "lastUpdatedTimestampPP";
    private static final String PASSCODE_ENABLED = "passcodeEnabled";

    /**
     * Required by the Parcelable contract: createFromParcel delegates to the parcel constructor,
     * and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<TncppDetails> CREATOR = new Parcelable.Creator<TncppDetails>() {
        public TncppDetails createFromParcel(Parcel in) {
            return new TncppDetails(in);
        }

        public TncppDetails[] newArray(int size) {
            return new TncppDetails[size];
        }
    };
    /**
     * GSON Annotations
     */
    @SerializedName(TITLE_TEXT)
    private String mTitleText;
    @SerializedName(DESCRIPTION_TEXT)
    private String mDescription;
    /**
     * In the parcel the PP timestamp comes first among the three longs, ahead of TnC and cookie,
     * whatever order the fields are declared in.
     */
    @SerializedName(LAST_UPDATED_TIME_STAMP_PP)
    private long mPpTimeStamp;
    @SerializedName(LAST_UPDATED_TIMESTAMP_TNC)
    private long mTnCTimeStamp;
    @SerializedName(LAST_UPDATED_TIMESTAMP_CP)
    private long mCpTimeStamp;

    /**
     * The JSON key is passcodeEnabled, but its value is mapped to a PasscodeDetails object, not a
     * boolean; when the key is absent, GSON leaves this field null, so callers of
     * getPasscodeDetails must handle null.
     */
    @SerializedName(PASSCODE_ENABLED)
    private PasscodeDetails mPasscodeDetails;


    /**
     * Constructor to use when re-constructing object from a parcel.
     *
     * @param in a parcel from which to read this object
     */
    public TncppDetails(Parcel in) {
        this.mTitleText = in.readString();
        this.mDescription = in.readString();
        this.mPpTimeStamp = in.readLong();
        this.mTnCTimeStamp = in.readLong();
        this.mCpTimeStamp = in.readLong();
        // readParcelable needs a class loader that can resolve PasscodeDetails; a null written by
        // writeParcelable reads back as null here.
        this.mPasscodeDetails = in.readParcelable(PasscodeDetails.class.getClassLoader());
    }

    public String getDescription() {
        return mDescription;
    }

    public PasscodeDetails getPasscodeDetails() {
        return mPasscodeDetails;
    }

    public long getPpTimeStamp() {
        return mPpTimeStamp;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public long getTnCTimeStamp() {
        return mTnCTimeStamp;
    }

    public long getmCpTimeStamp() {
        return mCpTimeStamp;
    }

    /**
     * Only the passcode block and the cookie and TnC timestamps have setters; the title, the
     * description and the PP timestamp are set only by GSON or by the parcel constructor.
     */
    public void setPasscodeDetails(PasscodeDetails passcodeDetails) {
        mPasscodeDetails = passcodeDetails;
    }

    public void setmCpTimeStamp(long mCpTimeStamp) {
        this.mCpTimeStamp = mCpTimeStamp;
    }

    public void setmTnCTimeStamp(long mTnCTimeStamp) {
        this.mTnCTimeStamp = mTnCTimeStamp;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the contents this object writes.
        return 0;
    }

    /**
     * Writes the fields in the same order the parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mTitleText);
        out.writeString(mDescription);
        out.writeLong(mPpTimeStamp);
        out.writeLong(mTnCTimeStamp);
        out.writeLong(mCpTimeStamp);
        // The flags are passed through, so the nested object is written under the same conditions
        // as this one.
        out.writeParcelable(mPasscodeDetails, flags);
    }

    public static class PasscodeDetails implements Parcelable {

        private static final String MINIMUM_APP_VERSION = "minimumAppVersion";
        private static final String ENABLE_PASSCODE_FLOW = "enablePasscodeFlow";
        public static final Parcelable.Creator<PasscodeDetails> CREATOR = new Parcelable.Creator<PasscodeDetails>() {
            public PasscodeDetails createFromParcel(Parcel in) {
                return new PasscodeDetails(in);
            }

            public PasscodeDetails[] newArray(int size) {
                return new PasscodeDetails[size];
            }
        };
        @SerializedName(MINIMUM_APP_VERSION)
        private String appVersion;
        /**
         * Kept as text rather than a boolean; isPasscodeEnable interprets it on each call.
         */
        @SerializedName(ENABLE_PASSCODE_FLOW)
        private String passcodeEnable;

        /**
         * Constructor to use when re-constructing object from a parcel.
         *
         * @param in a parcel from which to read this object
         */
        public PasscodeDetails(Parcel in) {
            this.appVersion = in.readString();
            this.passcodeEnable = in.readString();
        }

        public String getAppVersion() {
            return appVersion;
        }

        public boolean isPasscodeEnable() {
            // Compares from the literal's side, so a null field gives false instead of throwing;
            // "TRUE" or "True" give true, while "yes", "1" or null give false.
            return "true".equalsIgnoreCase(passcodeEnable);
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setPasscodeEnable(String passcodeEnable) {
            this.passcodeEnable = passcodeEnable;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the same order the parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(appVersion);
            out.writeString(passcodeEnable);
        }
    }
}
