/*
 * Lets an object be told when to pause and resume its work.
 */
package listeners;

public interface PauseResumeListener {
    void onPause();

    void onResume();
}
