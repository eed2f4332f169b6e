/*
 * Binds a dialog with a web view, a shadow view and an accept button, and holds no variables. A
 * full refresh is the only case: invalidateAll() sets bit 0x1 and requests a rebind, while
 * executeBindings() clears the flags without touching any view. Loading the web view and setting
 * the accept button's listener therefore happen outside this binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

public final class WebViewDialogBinding extends WebViewBinding {

    /**
     * Maps seven view ids to binding slots 1 to 7, from the two guidelines to the accept button.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.IdResources.guideline_start, 1);
        sViewsWithIds.put(R.IdResources.guideline_end, 2);
        sViewsWithIds.put(R.IdResources.nestedScrollView, 3);
        sViewsWithIds.put(R.IdResources.webView, 4);
        sViewsWithIds.put(R.IdResources.llButton, 5);
        sViewsWithIds.put(R.IdResources.shadow_view, 6);
        sViewsWithIds.put(R.IdResources.btAccept, 7);
    }

    public WebViewDialogBinding(DataBindingComponent bindingComponent, View root, Button acceptButton, View shadowView,
            WebView webView) {
        super(bindingComponent, root, acceptButton, shadowView, webView);
    }
    // whether any binding is still pending
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    // marks every binding as dirty
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment instead of OR, because 0x1 is the only flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id returns true and the value is discarded, so setting any variable here
        // changes nothing.
        return true;
    }
    // nothing to bind, only clears the dirty flag
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags;
}
