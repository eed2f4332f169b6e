package app.ui.binding;

import android.view.View;
import android.widget.TextView;

/** Binding of the "gateway update required" row included in the shortcut-button screens (item_gw_update_reqired). */
public final class InfoRowBinding extends com.selravik.tradfri.lighting.ViewDataBinding {
    public final TextView messageText;
    public long mDirtyFlags;
    /** What the shortcut screens hand the row: their view model, the device's update status and the title to show. */
    public app.scene2.ShortcutViewModel viewModel;
    public int updateStatus;

    public InfoRowBinding(View root) {
        this(root, mapBindings(null, root, 2, null, null));
    }

    private InfoRowBinding(View root, Object[] bindings) {
        super(null, root, 0);
        this.messageText = (TextView) bindings[1];
        ((View) bindings[0]).setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        invalidateAll();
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

    public void setViewModel(app.scene2.ShortcutViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setDeviceData(app.scene2.ShortcutViewModel viewModel) {
        setViewModel(viewModel);
    }

    /** The update the device needs, as the message to show. */
    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
        setTitleResId(updateStatus);
    }

    /** The row's message; 0 leaves the layout's text. */
    public void setTitleResId(int titleResId) {
        if (titleResId != 0) messageText.setText(titleResId);
    }
}
