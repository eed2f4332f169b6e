/*
 * Combines ReflectCallable with gh.a_2 into one type, declaring no members.
 */
package app.reflect;

public interface ReflectFunction extends ReflectCallable, gh.a_2 {
}
