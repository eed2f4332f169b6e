package app.reflect;

import th.ActionCallback;

/**
 * Property with its getter, its delegate and its current value.
 */
public interface ReflectProperty extends ReflectPropertyBase, ActionCallback {
    ReflectGetter getGetter();

    Object getDelegate();

    Object get();
}
