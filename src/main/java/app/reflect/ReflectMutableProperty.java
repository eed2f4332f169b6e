/*
 * Extends ReflectProperty with access to a ReflectSetter through getSetter.
 */
package app.reflect;

public interface ReflectMutableProperty extends ReflectProperty, ReflectPropertyBase {
    ReflectSetter getSetter();
}
