/*
 * Extends the base saved state with one nested Parcelable, written after the base fields and read
 * back in that same order.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state that carries one nested Parcelable.
 */
public final class ParcelableState extends o3.b_2 {
        public Parcelable childParcelable;

        public ParcelableState(Parcel in, ClassLoader loader) {
            super(in, loader);
            // A null loader falls back to CustomLayoutManager's class loader.
            childParcelable = in.readParcelable(loader != null ? loader : CustomLayoutManager.class.getClassLoader());
        }

        /**
         * Leaves childParcelable null until the owner assigns it.
         */
        public ParcelableState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeParcelable(childParcelable, 0);
        }

        public static final Parcelable.Creator<ParcelableState>
                CREATOR = new ParcelableCreator(0);
    }
