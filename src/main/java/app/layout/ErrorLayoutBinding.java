package app.layout;

import android.view.View;

import com.selravik.tradfri.lighting.R;

/**
 * View binding of the error block that list screens include (id error_layout): its root, which
 * the screens show or hide, and its try-again button.
 */
public final class ErrorLayoutBinding {
    public final View rootView;
    public final View rootLayout;
    public final View actionButton;

    private ErrorLayoutBinding(View rootView) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.actionButton = rootView.findViewById(R.id.error_retry_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static ErrorLayoutBinding bind(View rootView) {
        return new ErrorLayoutBinding(rootView);
    }
}
