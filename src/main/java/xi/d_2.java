/*
 * Abstract base for a three-slot value; its methods cast this to n_2 to read the values c(i) and
 * k. a(index) maps slots 0, 1 and 2 to the A0, c0 and p fields of k and returns each field's s().
 */
package xi;

import app.support.TextHelpers;
import app.util4.AccessoryUtils;

import wi.n_2;

public abstract class d_2 implements Comparable {
    public d_2() {}

    public final wi.d_2 a(int index) {
        p5.b_2 chronology = ((n_2) this).k;
        wi.c_2 field;
        switch (index) {
            case 0: field = chronology.A0(); break;
            case 1: field = chronology.c0(); break;
            case 2: field = chronology.p(); break;
            default:
                // Any index outside 0 to 2 throws, so callers' loops must stay below 3.
                throw new IndexOutOfBoundsException(TextHelpers.concatWithInt(index, "Invalid index: "));
        }
        return field.s();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object instanceof d_2 == false) {
            return false;
        }
        d_2 other = (d_2) object;
        for (int i = 0; i < 3; i++) {
            // The a(i) results are compared by reference, so equal slots need the same returned
            // object.
            if (((n_2) this).c(i) != ((n_2) other).c(i) || a(i) != other.a(i)) {
                return false;
            }
        }
        return AccessoryUtils.equalsNullSafe(((n_2) this).k, ((n_2) other).k);
    }

    @Override
    public int hashCode() {
        // After slot 0 the total is 157*23 + c(0) = 3611 + c(0), before the a(0) term is added.
        int total = 157;
        for (int i = 0, isize = 3; i < isize; i++) {
            total = 23 * total + ((n_2) this).c(i);
            total = 23 * total + (1 << a(i).k);
        }
        total += ((n_2) this).k.hashCode();
        return total;
    }

    public d_2(int i) {}
}
