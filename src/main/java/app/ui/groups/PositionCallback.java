/*
 * Reports an index; GroupSectionAdapter requires its implementer to be a Fragment.
 */
package app.ui.groups;

public interface PositionCallback {
    void onIndexChanged(int idx);
}
