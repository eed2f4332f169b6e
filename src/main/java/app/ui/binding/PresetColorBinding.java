package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.List;

import ui.callback.IntCallback;

/**
 * Binding of one preset colour (adapter_preset_color_item): outline, shadow and colour circles,
 * the selected mark, shown while the row is the selected one, and the row that reports its
 * position to the model when tapped.
 */
public final class PresetColorBinding extends SelectableItemBinding {
    public long mDirtyFlags;

    public PresetColorBinding(View root) {
        this(root, mapBindings(null, root, 6, null, null));
    }

    private PresetColorBinding(View root, Object[] bindings) {
        super(null, root, (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[2],
                (AppCompatImageView) bindings[3], (AppCompatImageView) bindings[4], (RelativeLayout) bindings[5]);
        ((View) bindings[0]).setTag(null);
        for (int i = 1; i < 6; i++) {
            ((View) bindings[i]).setTag(null);
        }
        container.setOnClickListener(v -> {
            IntCallback callback = model;
            if (callback != null && count != null) {
                callback.onValueSelected(count);
            }
        });
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setCount(Integer count) {
        this.count = count;
    }

    @Override
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public void setModel(IntCallback model) {
        this.model = model;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
        fourthIcon.setVisibility(Boolean.TRUE.equals(enabled) ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
