package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

import app.layout.CommonHelpers;

/** Binding for a scene shortcut entry with a bound text. */
public final class SceneShortcutBinding extends TextValueBinding {
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_scene_image_double, 2);
        sViewsWithIds.put(R.id.tv_scne_name_double, 3);
        sViewsWithIds.put(R.id.iv_shortcut_assign_double, 4);
    }
    /**
     * Bit 1 means the text was set, bit 2 a full refresh.
     */
    public long mDirtyFlags = 0;

    public SceneShortcutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, TextView textValue) {
        super(bindingComponent, root, textValue);
    }

    @Override public final void invalidateAll() {
        // This assigns over any pending bit 1, which loses nothing because executeBindings() tests both bits
        // with 0x3.
        synchronized (this) { mDirtyFlags = 2;}
        requestRebind();
    }

    @Override public final boolean hasPendingBindings() { synchronized (this) { return mDirtyFlags != 0;} }

    @Override public final boolean setVariable(int variableId, Object variable) {
        // Id 6 is also the id setText passes to notifyPropertyChanged(), so the two stay in step. A value that is not
        // a String throws ClassCastException.
        if (6 == variableId) {
            setText((String) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override public final void setText(String text) {
        // The field is written before the flag is raised, so a pass triggered by the flag sees the
        // new text.
        this.text = text;
        synchronized (this) { mDirtyFlags |= 1;}
        notifyPropertyChanged(6);
        requestRebind();
    }

    @Override public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The text is read once after the flags are cleared, so a later setText marks the next
        // pass.
        String text = this.text;
        if ((dirtyFlags & 0x3L) != 0) {
            CommonHelpers.setTextIfChanged(value, text);
        }
    }

    @Override public final boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
