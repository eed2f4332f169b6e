package common;

/**
 * Whether loading the scenes failed; the home scenes row then offers to try again.
 */
public final class SceneLoadState {
    public static final SceneLoadState instance = new SceneLoadState();
    public boolean loadFailed;

    public static SceneLoadState getInstance() {
        return instance;
    }
}
