/*
 * Carries an air-quality and fan reading for logging on top of the shared ProdLogModel data, and
 * Gson writes each field under the key in its annotation.
 */
package com.selravik.tradfri.lighting.shared.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class StvLogModel extends ProdLogModel{



        @SerializedName("aqiLevel")
        private String aqiLevel;

        @SerializedName("aqiValue")
        private int aqiValue;

        /**
         * Written under "fanLevel" rather than the Java field name, and kept as a float so a
         * fractional level is not rounded.
         */
        @SerializedName("fanLevel")
        private float stvFanLevel;

        /**
         * The version, state and status fields drop the stv prefix in JSON, so readers see plain
         * "version", "state" and "status" keys.
         */
        @SerializedName("version")
        private String stvVersion;

        @SerializedName("instanceId")
        private String instanceId;

        /**
         * State and status are separate int keys and nothing here links one to the other.
         */
        @SerializedName("state")
        private int stvState;

        @SerializedName("status")
        private int stvStatus;

    /**
     * Needs an Android Context only to hand it to ProdLogModel; this class adds no setup of its
     * own.
     */
    public StvLogModel(Context context) {
        super(context);
    }

        public String getAqiLevel() {
            return aqiLevel;
        }

        public int getAqiValue() {
            return aqiValue;
        }

        public String getInstanceId() {
            return instanceId;
        }

        public float getStvFanLevel() {
            return stvFanLevel;
        }

        public int getStvState() {
            return stvState;
        }

        public int getStvStatus() {
            return stvStatus;
        }

        public String getStvVersion() {
            return stvVersion;
        }

        public void setAqiLevel(String aqiLevel) {
            this.aqiLevel = aqiLevel;
        }

        public void setAqiValue(int aqiValue) {
            this.aqiValue = aqiValue;
        }

        public void setInstanceId(String instanceId) {
            this.instanceId = instanceId;
        }

        public void setStvFanLevel(float stvFanLevel) {
            this.stvFanLevel = stvFanLevel;
        }

        public void setStvState(int stvState) {
            this.stvState = stvState;
        }

        public void setStvStatus(int stvStatus) {
            this.stvStatus = stvStatus;
        }

        public void setStvVersion(String stvVersion) {
            this.stvVersion = stvVersion;
        }


}
