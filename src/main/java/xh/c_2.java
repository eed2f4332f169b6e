/*
 * Serializable final subclass of d_2 that adds no members.
 */
package xh;

import java.io.Serializable;

public final class c_2 extends d_2 implements Serializable {}
