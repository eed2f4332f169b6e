/*
 * Holds one shared b5.h_2 built from f0.i at class load.
 */
package y;

public abstract class g0_2 {
    public static final b5.h_2 a = new b5.h_2(f0.i);
}
