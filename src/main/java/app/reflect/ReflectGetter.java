/*
 * Joins ReflectConstructor with Kotlin's no-argument Function0, declaring no members itself.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;

public interface ReflectGetter extends ReflectConstructor, Function0 {
}
