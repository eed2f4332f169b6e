/*
 * Takes the system top inset once for the gateway screens. It stores the value on the activity and
 * in the shared ToggleState, then lets the activity pad the container with it.
 */
package app.gateway;

import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import app.state2.ToggleState;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final BaseGatewayActivity activity;
    public final FrameLayout container;
    public final boolean animate;

    public InsetsListener(BaseGatewayActivity activity, FrameLayout container, boolean animate) {
        this.activity = activity;
        this.container = container;
        this.animate = animate;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        BaseGatewayActivity activity = this.activity;
        FrameLayout container = this.container;
        // The listener removes itself first, so later inset passes neither re-read the value nor
        // pad the container again.
        container.setOnApplyWindowInsetsListener(null);
        activity.screenTopMargin = insets.getSystemWindowInsetTop();
        // The same pixel count is copied into the shared ToggleState for use outside this
        // activity.
        ToggleState.getInstance().sortMode = activity.screenTopMargin;
        activity.applyTopPadding(container, this.animate);
        // The insets are returned unchanged, so views further down still receive them.
        return insets;
    }
}
