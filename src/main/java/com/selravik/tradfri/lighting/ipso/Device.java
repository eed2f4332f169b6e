/*
 * Gson-mapped device metadata: manufacturer, model, serial number, firmware version, power source,
 * battery level and image type, under short numeric keys. The numeric power source and battery
 * level are returned as strings. equals and hashCode cover the same seven fields null-safely, so a
 * Device works as a map key or set member as long as it is not changed while stored. clone yields
 * an independent copy, since every field is either a primitive or an immutable String.
 */
package com.selravik.tradfri.lighting.ipso;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.SneakyThrows;

/**
 * 
 * Class that represents the IPSO Device Module. This class provides a
 * functionality to obtain and set details related to the device parameters.
 * 
 * 
 */
public class Device implements Serializable, Cloneable {

	@SerializedName("3")
	private String FirmwareVersion;

	@SerializedName("0")
	private String Manufacture;

	@SerializedName("2")
	private String SerialNumber;

	@SerializedName("6")
	private int powerSource;

	@SerializedName("9")
	private int batteryLevel;

	/**
	 * Starts as an empty string rather than null when the object is built through its constructor.
	 */
	@SerializedName("1")
	private String ModelNumber = "";
	
	/**
	 * There is no setter here, so this and powerSource change only by assignment within this
	 * class, such as in clone.
	 */
	@SerializedName("7")
	private String otaImageType;

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final Device device = (Device) o;

		if (this.powerSource != device.powerSource) {
			return false;
		}
		if (this.batteryLevel != device.batteryLevel) {
			return false;
		}
		// Each String comparison treats two nulls as equal and null against a value as different.
		if (this.Manufacture != null ? !this.Manufacture
				.equals(device.Manufacture) : device.Manufacture != null) {
			return false;
		}
		if (this.ModelNumber != null ? !this.ModelNumber
				.equals(device.ModelNumber) : device.ModelNumber != null) {
			return false;
		}
		if (this.otaImageType != null ? !this.otaImageType
				.equals(device.otaImageType) : device.otaImageType != null) {
					return false;
			}
		if (this.SerialNumber != null ? !this.SerialNumber
				.equals(device.SerialNumber) : device.SerialNumber != null) {
			return false;
		}

		// Returns true only when every earlier check passed and the firmware versions also match
		// under the same null rule.
		return !(this.FirmwareVersion != null ? !this.FirmwareVersion
				.equals(device.FirmwareVersion) : device.FirmwareVersion != null);

	}

	public String getBatteryLevel() {
		// Converts the int to decimal text, so 87 becomes "87".
		return this.batteryLevel + "";
	}

	public String getFirmwareVersion() {
		return this.FirmwareVersion;
	}

	public String getManufacture() {
		return this.Manufacture;
	}

	public String getModelNumber() {
		return this.ModelNumber;
	}
	
	public String getOtaImageType() {
		return this.otaImageType;
	}

	public String getPowerSource() {
		return this.powerSource + "";
	}

	public String getSerialNumber() {
		return this.SerialNumber;
	}

	@Override
	public int hashCode() {
		// Folds the same seven fields that equals compares, in order, multiplying by 31 between
		// them, with null Strings counting as 0.
		int result = this.Manufacture != null ? this.Manufacture.hashCode()
				: 0;
		result = 31 * result
				+ (this.ModelNumber != null ? this.ModelNumber.hashCode() : 0);
		result = 31
				* result
				+ (this.SerialNumber != null ? this.SerialNumber.hashCode() : 0);
		result = 31
				* result
				+ (this.FirmwareVersion != null ? this.FirmwareVersion
						.hashCode() : 0);
		result = 31 * result + this.powerSource;
		result = 31 * result + this.batteryLevel;
		result = 31 * result + (this.otaImageType != null ? this.otaImageType.hashCode() : 0);
		return result;
	}

	public void setBatteryLevel(final int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public void setFirmwareVersion(final String firmwareVersion) {
		this.FirmwareVersion = firmwareVersion;
	}

	public void setManufacture(final String manufacture) {
		this.Manufacture = manufacture;
	}

	public void setModelNumber(final String modelNumber) {
		this.ModelNumber = modelNumber;
	}

	public void setSerialNumber(final String serialNumber) {
		this.SerialNumber = serialNumber;
	}

	@Override
	@SneakyThrows
	public Device clone() {
		// super.clone already copies every field, powerSource included. The assignments that
		// follow copy the same values again, and powerSource reaches the copy only through
		// super.clone.
		final Device d = (Device) super.clone();

		d.batteryLevel = this.batteryLevel;
		d.FirmwareVersion = this.FirmwareVersion;
		d.Manufacture = this.Manufacture;
		d.SerialNumber = this.SerialNumber;
		d.ModelNumber = this.ModelNumber;
		d.otaImageType = this.otaImageType;
		return d;
	}

}
