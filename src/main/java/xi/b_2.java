/*
 * Abstract base for a value made of a millisecond count b() and an object a() of type p5.b_2.
 * Ordering uses only the milliseconds, while equality and hashing use both, so two values can
 * compare as 0 yet still be unequal.
 */
package xi;

import bj.v_2;

import app.util4.AccessoryUtils;
import wi.m_2;

public abstract class b_2 implements Comparable {
    public b_2() {}

    public wi.b_2 c() {
        // This works only when this object is an xi.c_2; any other subclass throws
        // ClassCastException.
        c_2 dateTime = (c_2) this;
        return new wi.b_2(dateTime.i, dateTime.a().M());
    }

    // Orders by the millisecond value only
    @Override
    public final int compareTo(Object object) {
        b_2 other = (b_2) object;
        if (this != other) {
            long otherMillis = other.b();
            long thisMillis = b();
            if (thisMillis != otherMillis) {
                if (thisMillis < otherMillis) {
                    return -1;
                }
                return 1;
            }
        }
        return 0;
    }

    public m_2 d() {
        return new m_2(b());
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object instanceof b_2) {
            b_2 other = (b_2) object;

            return b() == other.b() && AccessoryUtils.equalsNullSafe(a(), other.a());
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the 64-bit count into 32 bits. For 0x100000002, XOR with 0x1 gives 0x100000003,
        // which casts to 3.
        int millisHash = (int) (b() ^ b() >>> 32);
        return a().hashCode() + millisHash;
    }

    @Override
    public String toString() {
        return v_2.E.b(this);
    }

    public abstract p5.b_2 a();

    public abstract long b();

    public b_2(int i) {}
}
