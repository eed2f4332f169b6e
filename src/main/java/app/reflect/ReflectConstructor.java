/*
 * Adds nothing to ReflectFunction; it only narrows the type.
 */
package app.reflect;

public interface ReflectConstructor extends ReflectFunction {
}
