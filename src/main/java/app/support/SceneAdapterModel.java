package app.support;

import java.util.ArrayList;

/**
 * The rows of the scene preview list (headers and device or speaker settings), shared by the
 * presenter that builds them and the row holders that remove one on delete.
 */
public final class SceneAdapterModel {
    public ArrayList rows;
}
