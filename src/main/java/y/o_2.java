/*
 * Abstract t0.j_2 implementation with a public mutable s_2 field a.
 */
package y;

public abstract class o_2 implements t0.j_2 {
    public s_2 a;
}
