/*
 * Implements several callback interfaces in one class, with the type fixed at construction
 * choosing the branch in a, b and l; the other methods ignore it. a reports app or device details
 * from a Context, and b rebuilds objects from Bundles keyed by base-36 strings of field indices. c
 * assembles an ib.b_2 around a shared ib.c_2, and l copies four inset values into a view's
 * padding.
 */
package app.player.events;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import b7.g_2;

import com.selravik.tradfri.lighting.startup.activity.QRCodeScannerActivity;

import app.util3.h_2;
import app.util3.i;

import app.scene.i0_2;

import f7.e1_2;
import f7.f1_2;
import f7.w0_2;

import i3.m_2;
import i3.x0_2;

import java.util.ArrayList;
import java.util.Set;

import ma.a0_2;
import ma.d0_2;
import ma.f0;
import ma.r0_2;

import ra.r_2;

import app.handlers.ErrorLogger;

public final class PlayerListenerAdapter implements h_2, i, e6.f, ra.d_2, m_2, g_2, ib.d_2 {
    public final int type;

    public PlayerListenerAdapter(int i) {
        this.type = i;
    }

    @Override
    public String a(Context context) {
        ApplicationInfo applicationInfo;
        // Type 27 gives targetSdkVersion and type 28 gives minSdkVersion as strings, or an empty
        // string when there is no ApplicationInfo; any other type reports a device form.
        switch (this.type) {
            case 27:
                return (applicationInfo = context.getApplicationInfo()) == null ? "" : String.valueOf(applicationInfo.targetSdkVersion);
            case 28:
                return (applicationInfo = context.getApplicationInfo()) == null ? "" : String.valueOf(applicationInfo.minSdkVersion);
            default:
                // Features are tested in the order tv, watch, auto, embedded, and the first one
                // present wins; a device with none of them gives an empty string.
                return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
        }
    }

    @Override
    public e6.g_2 b(Bundle bundle) {
        switch (this.type) {
            case 16: {
                a1.d_2 creator = i0_2.Q;
                // Integer.toString(n, 36) turns field index n into its key, so indices 0 to 9 map
                // to "0" to "9".
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(0, 36));
                d0_2 ignored = f0.k;
                a0_2 emptyList = r0_2.n;
                return new e1_2((i0_2[]) (parcelableArrayList != null ? d8.a_2.s(creator, parcelableArrayList) : emptyList).toArray(new i0_2[0]));
            }
            case 17: {
                ArrayList parcelableArrayList2 = bundle.getParcelableArrayList(Integer.toString(0, 36));
                d0_2 ignored = f0.k;
                a0_2 emptyList2 = r0_2.n;
                return new f1_2((e1_2[]) (parcelableArrayList2 != null ? d8.a_2.s(e1_2.m, parcelableArrayList2) : emptyList2).toArray(new e1_2[0]));
            }
            case 18: {
                ArrayList parcelableArrayList3 = bundle.getParcelableArrayList(Integer.toString(1, 36));
                g7.a_2[] items;
                if (parcelableArrayList3 == null) {
                    items = new g7.a_2[0];
                } else {
                    items = new g7.a_2[parcelableArrayList3.size()];
                    for (int i2 = 0; i2 < parcelableArrayList3.size(); i2++) {
                        // Each entry is itself a Bundle, rebuilt through g7.a_2.q.b in list order.
                        items[i2] = (g7.a_2) g7.a_2.q.b((Bundle) parcelableArrayList3.get(i2));
                    }
                }
                long field2 = bundle.getLong(Integer.toString(2, 36), 0L);
                // Absent keys give 0 for field 2 and this fixed constant for field 3; a missing
                // "4" reads as 0 by Bundle.getInt.
                long field3 = bundle.getLong(Integer.toString(3, 36), -9223372036854775807L);
                int field4 = bundle.getInt(Integer.toString(4, 36));
                return new g7.b_2(items, field2, field3, field4);
            }
            default: {
                long field0 = bundle.getLong(Integer.toString(0, 36));
                int field1 = bundle.getInt(Integer.toString(1, 36), -1);
                ArrayList parcelableArrayList4 = bundle.getParcelableArrayList(Integer.toString(2, 36));
                int[] intArray = bundle.getIntArray(Integer.toString(3, 36));
                long[] longArray = bundle.getLongArray(Integer.toString(4, 36));
                long field5 = bundle.getLong(Integer.toString(5, 36));
                boolean field6 = bundle.getBoolean(Integer.toString(6, 36));
                // Absent int and long arrays become empty arrays and an absent Uri list becomes an
                // empty Uri array, so g7.a_2 never receives null for these; missing scalars take
                // Bundle defaults, with -1 for field 1.
                if (intArray == null) {
                    intArray = new int[0];
                }
                return new g7.a_2(field0, field1, intArray, parcelableArrayList4 != null ? (Uri[]) parcelableArrayList4.toArray(new Uri[0]) : new Uri[0], longArray == null ? new long[0] : longArray, field5, field6);
            }
        }
    }

    @Override
    public Object c(r_2 container) {
        // Every call builds a new ib.b_2 from the container's ib.a_2 set, but all of them share
        // the single ib.c_2 kept in ib.c_2.l.
        Set all = container.c(ib.a_2.class);
        ib.c_2 listenerHolder = ib.c_2.l;
        if (listenerHolder == null) {
            // Lazily creates the shared instance with double-checked locking.
            synchronized (ib.c_2.class) {
                listenerHolder = ib.c_2.l;
                if (listenerHolder == null) {
                    listenerHolder = new ib.c_2(0);
                    ib.c_2.l = listenerHolder;
                }
            }
        }
        return new ib.b_2(all, listenerHolder);
    }

    @Override
    public boolean d(int i, int i2, int i3, int i4, int i5) {
        // True for (67, 79, 77) in i2 to i4 with i5 of 77, or (77, 76, 76) with i5 of 84; i equal
        // to 2 waives the i5 test. Example: d(2, 77, 76, 76, 0) is true and d(0, 77, 76, 76, 0) is
        // false.
        return (i2 == 67 && i3 == 79 && i4 == 77 && (i5 == 77 || i == 2)) || (i2 == 77 && i3 == 76 && i4 == 76 && (i5 == 84 || i == 2));
    }

    /**
     * Casts to f7.w0_2, so another type throws ClassCastException, and a null reference or a null
     * b field throws NullPointerException.
     */
    public void checkNotNullField(Object reference) {
        ((w0_2) reference).b.getClass();
    }

    @Override
    public void g(Object reference, d8.f flags) {
        // Null is accepted silently; any non-null reference throws ClassCastException.
        if (reference != null) {
            throw new ClassCastException();
        }
    }

    @Override
    public void invoke(Object obj) {
        int type = this.type;
        throw ErrorLogger.exceptionFor(obj);
    }

    @Override
    public x0_2 l(View view, x0_2 insetsCompat) {
        switch (this.type) {
            // Type 24 and every other type take the same steps: the four values of insets.a.f(7)
            // become left, top, right and bottom padding, and x0_2.b is returned.
            case 24:
                z2.b_2 insets = insetsCompat.a.f(7);
                view.setPadding(insets.a, insets.b, insets.c, insets.d);
                return x0_2.b;
            default:
                int i = QRCodeScannerActivity.DEFAULT_STATE;
                z2.b_2 insets2 = insetsCompat.a.f(7);
                view.setPadding(insets2.a, insets2.b, insets2.c, insets2.d);
                return x0_2.b;
        }
    }
}
