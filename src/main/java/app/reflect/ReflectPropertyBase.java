/*
 * Adds isLateinit and isConst flags to the ReflectCallable member description.
 */
package app.reflect;

public interface ReflectPropertyBase extends ReflectCallable {
    boolean isLateinit();

    boolean isConst();
}
