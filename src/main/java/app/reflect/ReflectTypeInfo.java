/*
 * Empty type-description interface extending ServiceProxy, with no members of its own.
 */
package app.reflect;

public interface ReflectTypeInfo extends ServiceProxy {
}
