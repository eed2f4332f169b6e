/*
 * Animatable float property that fades all children of a ViewGroup together. set stores the value
 * in a tag on the group and applies it to each current child, and get reads that tag back.
 */
package app.animation;

import android.util.Property;
import android.view.ViewGroup;

import com.selravik.tradfri.lighting.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");

    public ChildrenAlphaProperty(Class type, String name) {
        super(type, name);
    }

    @Override
    public final Object get(Object object) {
        ViewGroup viewGroup = (ViewGroup) object;
        // A group that was never set through this property has no tag, so get reports full
        // opacity, 1.0.
        Float childrenAlpha = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
        if (childrenAlpha != null) {
            return childrenAlpha;
        }
        return 1.0F;
    }

    @Override
    public final void set(Object object, Object value) {
        ViewGroup viewGroup = (ViewGroup) object;
        float childrenAlpha = ((Float) value).floatValue();
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(childrenAlpha));
        // Children added later keep their own alpha until the next set.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setAlpha(childrenAlpha);
        }
    }
}
