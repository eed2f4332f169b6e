package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;

import com.selravik.tradfri.lighting.R;

/**
 * Binding of the welcome policy screen shown in China (fragment_china_welcome_policy): the
 * button that opens the privacy policy, the title and the welcome text.
 */
public final class PrivacyPolicyBinding extends FragmentChinaWelcomePolicyBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.guideline_start, 1);
        sViewsWithIds.put(R.id.guideline_end, 2);
    }
    public long mDirtyFlags;

    public PrivacyPolicyBinding(DataBindingComponent bindingComponent, View root, AppCompatButton actionButton, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, actionButton, titleText, subtitleText);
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
}
