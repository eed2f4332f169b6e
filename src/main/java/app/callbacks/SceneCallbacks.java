package app.callbacks;

/** A scene row that follows its list's pause and resume. */
public interface SceneCallbacks {
}
