/*
 * Binds a PrivacyPolicyViewModel to a screen with a primary button, a title and an HTML subtitle.
 * Four view-model observables each have a registration slot and a dirty bit: slot 0 titleEnabled
 * is 0x1, slot 1 buttonEnabled 0x2, slot 2 subtitle 0x4 and slot 3 buttonTitle 0x8. 0x10 marks a
 * new view model and 0x20 a full rebind. onFieldChange and setVariable only set bits, and
 * executeBindings reads and clears them, updating just the views whose bits are set.
 */
package app.ui.binding;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.selravik.tradfri.lighting.R;

import app.privacy.PrivacyPolicyViewModel;
import app.util.AppUtils;

public final class WebContentBindingImpl extends WebContentBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Pairs eight layout view ids with slots 4 to 11.
        sViewsWithIds.put(R.IdResources.nestedScrollView, 4);
        sViewsWithIds.put(R.IdResources.guideline_start, 5);
        sViewsWithIds.put(R.IdResources.guideline_end, 6);
        sViewsWithIds.put(R.IdResources.layoutContainer, 7);
        sViewsWithIds.put(R.IdResources.sendEmailBtn, 8);
        sViewsWithIds.put(R.IdResources.webView, 9);
        sViewsWithIds.put(R.IdResources.webView_Spinner, 10);
        sViewsWithIds.put(R.IdResources.llButton, 11);
    }

    /**
     * Every read and write happens under synchronized (this), so bits set by observers and the
     * copy taken in executeBindings do not interleave.
     */
    public long mDirtyFlags;

    public WebContentBindingImpl(DataBindingComponent bindingComponent, View root, Button primaryButton, NestedScrollView nestedScrollView, Button secondaryButton, TextView titleText, TextView subtitleText, WebView webView, ProgressBar webViewSpinner) {
        super(bindingComponent, root, primaryButton, nestedScrollView, secondaryButton, titleText, subtitleText, webView, webViewSpinner);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with 0x20, which lies in every mask of executeBindings, so
            // all four values are re-read and all views updated on the next pass.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 33 is the binding variable id of the view model
        if (33 == variableId) {
            // The cast throws ClassCastException for a value of another type. Null is accepted,
            // and the next pass then disables the title and button and leaves the subtitle text
            // unchanged.
            this.viewModel = (PrivacyPolicyViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            notifyPropertyChanged(33);
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings; an unknown slot
        // returns false without marking anything.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitleEnabled((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelButtonEnabled((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelSubtitle((ObservableInt) object, fieldId);
            case 3:
                return onChangeViewModelButtonTitle((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelTitleEnabled(ObservableBoolean ViewModelTitleEnabled, int fieldId) {
        // Only a change reported with field id 0 sets the bit; any other field id returns false
        // and leaves the flags alone, and the three handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonEnabled(ObservableBoolean ViewModelButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSubtitle(ObservableInt ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelButtonTitle(ObservableInt ViewModelButtonTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change reported during this pass sets
            // bits the next pass sees, rather than bits this pass wipes.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when the view model or an observable is null:
        // false for both enabled states and 0 for both resource ids.
        boolean viewModelTitleEnabled = false;
        int viewModelSubtitle = 0;
        boolean viewModelButtonEnabled = false;
        int viewModelButtonTitle = 0;
        PrivacyPolicyViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x3fL) != 0) {
                // Each mask is one field bit plus 0x10 and 0x20. For example, flags 0x4 after a
                // subtitle change match only 0x34, so only the subtitle is re-read, while 0x10
                // after setVariable matches all four and re-registers each against the new model.
                if ((dirtyFlags & 0x31L) != 0) {
                        ObservableBoolean viewModelTitleEnabledObservable = null;
                        if (viewModel != null) {
                            viewModelTitleEnabledObservable = viewModel.titleEnabled;
                        }
                        // Slot 0 is the slot onFieldChange routes to bit 0x1, in the same way
                        // slots 1 to 3 below map to 0x2, 0x4 and 0x8.
                        updateRegistration(0, viewModelTitleEnabledObservable);
                        if (viewModelTitleEnabledObservable != null) {
                            viewModelTitleEnabled = viewModelTitleEnabledObservable.get();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {
                        ObservableBoolean viewModelButtonEnabledObservable = null;
                        if (viewModel != null) {
                            viewModelButtonEnabledObservable = viewModel.buttonEnabled;
                        }
                        updateRegistration(1, viewModelButtonEnabledObservable);
                        if (viewModelButtonEnabledObservable != null) {
                            viewModelButtonEnabled = viewModelButtonEnabledObservable.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {
                        ObservableInt viewModelSubtitleObservable = null;
                        if (viewModel != null) {
                            viewModelSubtitleObservable = viewModel.subtitle;
                        }
                        updateRegistration(2, viewModelSubtitleObservable);
                        if (viewModelSubtitleObservable != null) {
                            viewModelSubtitle = viewModelSubtitleObservable.get();
                        }
                }
                if ((dirtyFlags & 0x38L) != 0) {
                        ObservableInt viewModelButtonTitleObservable = null;
                        if (viewModel != null) {
                            viewModelButtonTitleObservable = viewModel.buttonTitle;
                        }
                        updateRegistration(3, viewModelButtonTitleObservable);
                        if (viewModelButtonTitleObservable != null) {
                            viewModelButtonTitle = viewModelButtonTitleObservable.get();
                        }
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.primaryButton.setEnabled(viewModelButtonEnabled);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // buttonTitle is a resource id passed to AppUtils.setTextFromResource, including 0
            // when there is no model.
            AppUtils.setTextFromResource(this.primaryButton, viewModelButtonTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.titleText.setEnabled(viewModelTitleEnabled);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextView textView = this.subtitleText;
            // Only a positive resource id replaces the text, so with 0 the subtitle keeps what it
            // showed. The string is parsed as HTML with the two-argument Html.fromHtml, which
            // exists from API level 24.
            if (viewModelSubtitle > 0) {
                textView.setText(Html.fromHtml(textView.getContext().getString(viewModelSubtitle), Html.FROM_HTML_MODE_LEGACY));}
        }
    }
}
