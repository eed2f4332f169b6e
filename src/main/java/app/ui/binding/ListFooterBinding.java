/*
 * Abstract binding for a list footer layout that holds a divider, header and content layouts, and
 * an included CardBaseBinding. It stores each view as given and binds no data itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import com.selravik.tradfri.lighting.ViewDataBinding;

public abstract class ListFooterBinding extends ViewDataBinding {
    public final LinearLayout contentLayout;
    public final CardBaseBinding listItem;
    public final View dividerView;
    public final LinearLayout headerLayout;

    public ListFooterBinding(DataBindingComponent component, View root, View divider, LinearLayout header, LinearLayout content, CardBaseBinding card) {
        super(1, root, component);
        this.dividerView = divider;
        this.headerLayout = header;
        this.contentLayout = content;
        this.listItem = card;
    }
}
