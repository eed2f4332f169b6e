/*
 * Joins ReflectFunctionMarker with Kotlin's one-argument Function1, declaring nothing itself.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface ReflectSetter extends ReflectFunctionMarker, Function1 {
}
