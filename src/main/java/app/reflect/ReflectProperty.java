/*
 * Adds getGetter, getDelegate and get to ReflectPropertyBase, and is a Function0.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;

public interface ReflectProperty extends ReflectPropertyBase, Function0 {
    ReflectGetter getGetter();

    Object getDelegate();

    Object get();
}
