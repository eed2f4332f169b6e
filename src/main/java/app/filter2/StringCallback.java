/*
 * Callback that receives the String picked from a list.
 */
package app.filter2;

public interface StringCallback {
    void onItemSelected(String selected);
}
