package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Base for cards that embed a FilterInspectionBinding and hold its action view and top and bottom
 * layouts.
 */
public abstract class CardBaseBinding2 extends androidx.databinding.y_2 {

    public final View actionView;
    public final FilterInspectionBinding contentBinding;
    public final LinearLayout topLayout;
    public final LinearLayout bottomLayout;

    public CardBaseBinding2(androidx.databinding.f bindingComponent, View root, View actionView, FilterInspectionBinding contentBinding, LinearLayout topLayout, LinearLayout bottomLayout) {
        super(1, root, bindingComponent);
        this.actionView = actionView;
        this.contentBinding = contentBinding;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
    }
}
