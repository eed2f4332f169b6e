package app.reflect;

import th.ActionCallback;

/**
 * Type returned by ReflectProperty.getGetter. It is also an ActionCallback.
 */
public interface ReflectGetter extends ReflectConstructor, ActionCallback {
}
