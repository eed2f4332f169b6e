/*
 * Rebuilds an ActionBroadcastReceiver from a parcel laid out as tagged fields. It reads the object
 * header to learn where the data ends and walks each field header. It keeps the Bundle found under
 * field id 2, skips every other field, then checks that reading stopped exactly at that end.
 */
package messaging.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import common.SafeParcelReader;

public final class BundleCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Bundle extras = null;
        int totalSize = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < totalSize) {
            int header = parcel.readInt();
            // field id 2 holds the bundle
            if ((65535 & header) != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                // A later field 2 replaces an earlier one; if none appears, extras stays null and
                // the receiver is built with null.
                extras = SafeParcelReader.createBundle(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, totalSize);
        return new ActionBroadcastReceiver(extras);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ActionBroadcastReceiver[size];
    }
}
