package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;

/**
 * Three booleans parceled as one byte each.
 */
public final class SettingFlags implements Parcelable {

    public static final Parcelable.Creator<SettingFlags> CREATOR = new ParcelCreator(2);
    public boolean enabled;
    public boolean visible;
    public boolean active;

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcel) {
        // The order enabled, visible, active is the wire format. CREATOR must read the bytes in
        // this same order.
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeByte((byte) (this.active ? 1 : 0));
    }
}
