/*
 * Declares an interface with no members.
 */
package app.callback;

public interface DialogCallback {
}
