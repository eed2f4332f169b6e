/*
 * Joins ReflectPropertyBase with Kotlin's one-argument Function1; declares no members.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface ReflectMutablePropertyMarker extends ReflectPropertyBase, Function1 {
}
