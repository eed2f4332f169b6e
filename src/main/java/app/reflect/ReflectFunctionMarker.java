/*
 * Empty subtype of ReflectFunction that declares no methods of its own.
 */
package app.reflect;

public interface ReflectFunctionMarker extends ReflectFunction {
}
