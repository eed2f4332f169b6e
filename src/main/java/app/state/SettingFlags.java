/*
 * Three tooltip flags that can travel in a Parcel, each written as one byte, 1 for true and 0 for
 * false, and read back by CREATOR.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import app.qualadex.ParcelableCreator;

public final class SettingFlags implements Parcelable {

    public static final Parcelable.Creator<SettingFlags> CREATOR = new ParcelableCreator<>(SettingFlags.class, source -> {
        SettingFlags flags = new SettingFlags();
        // Any nonzero byte reads back as true, so a written 1 restores true and 0 restores false.
        flags.showInfoTooltip = source.readByte() != 0;
        flags.showOnTooltip = source.readByte() != 0;
        flags.showOffTooltip = source.readByte() != 0;
        return flags;
    });
    public boolean showInfoTooltip;
    public boolean showOnTooltip;
    public boolean showOffTooltip;

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are written, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcel) {
        // The order info, on, off is the wire format. CREATOR reads the bytes in this same order.
        dest.writeByte((byte) (this.showInfoTooltip ? 1 : 0));
        dest.writeByte((byte) (this.showOnTooltip ? 1 : 0));
        dest.writeByte((byte) (this.showOffTooltip ? 1 : 0));
    }
}
