package app.layout;

import android.view.View;

/**
 * View binding of the error block that list screens include (id error_layout). The screens only
 * show or hide it, so it holds its root view.
 */
public final class ErrorLayoutBinding {
    public final View rootView;

    private ErrorLayoutBinding(View rootView) {
        this.rootView = rootView;
    }

    public View getRoot() {
        return rootView;
    }

    public static ErrorLayoutBinding bind(View rootView) {
        return new ErrorLayoutBinding(rootView);
    }
}
