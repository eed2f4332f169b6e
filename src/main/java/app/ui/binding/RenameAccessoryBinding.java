/*
 * Binds a FilterLifeConfigurationViewModel to a rename form. Its title, subtitle, hint, error and
 * helper texts and its value visibility each follow one observable field of the view model. Each
 * observable owns one flag bit (0x1 to 0x20), a new view model sets 0x40 and invalidateAll() sets
 * 0x80. executeBindings() re-reads and re-registers only the fields whose mask matches, so one
 * changed field updates one view. The flags start at 0 and the constructor does not call
 * invalidateAll(), so nothing is drawn until setVariable with id 41 or invalidateAll() runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.filter.config.FilterLifeConfigurationViewModel;
import app.layout.CommonHelpers;

import com.selravik.tradfri.lighting.R;

public final class RenameAccessoryBinding extends FormBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These three layout ids map to slots 7 to 9 of the binding.
        sViewsWithIds.put(R.id.accessory_icon, 7);
        sViewsWithIds.put(R.id.renameEditText, 8);
        sViewsWithIds.put(R.id.ll_notification_logic, 9);
    }

    public long mDirtyFlags;

    public RenameAccessoryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, ImageView icon, TextView titleText,
            TextView subtitleText, TextView valueText, TextView hintText, TextView errorText, TextView helperText,
            AppCompatEditText inputField) {
        super(bindingComponent, root, icon, titleText, subtitleText, valueText, hintText, errorText, helperText, inputField);
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and cleared in one locked step. A field change arriving during the
        // pass sets a fresh bit and is picked up by the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelErrorLiveGet = null;
        androidx.databinding.ObservableField viewModelHintLive = null;
        String viewModelTitleLiveGet = null;
        int viewModelVisibilityLiveGetViewINVISIBLE = 0;
        boolean viewModelVisibilityLiveGet = false;
        FilterLifeConfigurationViewModel viewModel = this.viewModel;
        String viewModelSubtitleLiveGet = null;
        String viewModelHelperLiveGet = null;
        androidx.databinding.ObservableBoolean viewModelVisibilityLive = null;
        androidx.databinding.ObservableField viewModelSubtitleLive = null;
        androidx.databinding.ObservableField viewModelErrorLive = null;
        androidx.databinding.ObservableField viewModelTitleLive = null;
        androidx.databinding.ObservableField viewModelHelperLive = null;
        String viewModelHintLiveGet = null;

        // 0xff covers all eight bits, so this outer test skips the reads only when no flag is set
        // at all.
        if ((dirtyFlags & 0xffL) != 0) {

            // Each mask joins the field's own bit with 0x40 and 0x80. Example: mask 0xc1 is 0x80 |
            // 0x40 | 0x1, so the error text is re-read for its own change, a new view model or a
            // full rebind. It is not re-read when only titleLive changed (0x10).
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorLive
                        viewModelErrorLive = viewModel.errorLive;
                    }
                    // Local field ids 0 to 5 match the cases in onFieldChange(). Field n sets bit 1 << n, so
                    // an id here and its bit in the mask must change together.
                    updateRegistration(0, viewModelErrorLive);

                    // get() is cast to String, so this field must hold strings or the cast throws.
                    if (viewModelErrorLive != null) {
                        // read viewModel.errorLive.get()
                        viewModelErrorLiveGet = (String) viewModelErrorLive.get();
                    }
            }
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.helperLive
                        viewModelHelperLive = viewModel.helperLive;
                    }
                    // The helper text follows the same pattern with local field 1 and bit 0x2.
                    updateRegistration(1, viewModelHelperLive);

                    if (viewModelHelperLive != null) {
                        // read viewModel.helperLive.get()
                        viewModelHelperLiveGet = (String) viewModelHelperLive.get();
                    }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hintLive
                        viewModelHintLive = viewModel.hintLive;
                    }
                    updateRegistration(2, viewModelHintLive);

                    if (viewModelHintLive != null) {
                        // read viewModel.hintLive.get()
                        viewModelHintLiveGet = (String) viewModelHintLive.get();
                    }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitleLive
                        viewModelSubtitleLive = viewModel.subtitleLive;
                    }
                    updateRegistration(3, viewModelSubtitleLive);

                    if (viewModelSubtitleLive != null) {
                        // read viewModel.subtitleLive.get()
                        viewModelSubtitleLiveGet = (String) viewModelSubtitleLive.get();
                    }
            }
            // Example: a titleLive change sets 0x10. Dirty flags of 0x10 match only mask 0xd0
            // (0x80 | 0x40 | 0x10), so only the title is re-read and only titleText is rewritten.
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.titleLive
                        viewModelTitleLive = viewModel.titleLive;
                    }
                    updateRegistration(4, viewModelTitleLive);

                    if (viewModelTitleLive != null) {
                        // read viewModel.titleLive.get()
                        viewModelTitleLiveGet = (String) viewModelTitleLive.get();
                    }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visibilityLive
                        viewModelVisibilityLive = viewModel.visibilityLive;
                    }
                    // Local field 5 is an ObservableBoolean, matching the cast in case 5 of
                    // onFieldChange().
                    updateRegistration(5, viewModelVisibilityLive);

                    if (viewModelVisibilityLive != null) {
                        // read viewModel.visibilityLive.get()
                        viewModelVisibilityLiveGet = viewModelVisibilityLive.get();
                    }

                // A true value shows the value text. False, a missing view model or a missing
                // field leaves it INVISIBLE, which unlike GONE keeps its layout space.
                if (viewModelVisibilityLiveGet) {
                    viewModelVisibilityLiveGetViewINVISIBLE = View.VISIBLE;
                } else {
                    viewModelVisibilityLiveGetViewINVISIBLE = View.INVISIBLE;
                }
            }
        }
        // The view writes reuse the read masks, so each view is touched only when its value was
        // just read in this pass.
        if ((dirtyFlags & 0xd0L) != 0) {
            // The strings default to null when the view model or field is missing, and that null
            // is what setTextIfChanged receives.
            CommonHelpers.setTextIfChanged(this.titleText, viewModelTitleLiveGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            CommonHelpers.setTextIfChanged(this.subtitleText, viewModelSubtitleLiveGet);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.valueText.setVisibility(viewModelVisibilityLiveGetViewINVISIBLE);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            CommonHelpers.setTextIfChanged(this.hintText, viewModelHintLiveGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            CommonHelpers.setTextIfChanged(this.errorText, viewModelErrorLiveGet);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            CommonHelpers.setTextIfChanged(this.helperText, viewModelHelperLiveGet);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // Local field ids 0 to 5 each go to one handler, and any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelErrorLive((androidx.databinding.ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelHelperLive((androidx.databinding.ObservableField) object, fieldId);
            case 2:
                return onChangeViewModelHintLive((androidx.databinding.ObservableField) object, fieldId);
            case 3:
                return onChangeViewModelSubtitleLive((androidx.databinding.ObservableField) object, fieldId);
            case 4:
                return onChangeViewModelTitleLive((androidx.databinding.ObservableField) object, fieldId);
            case 5:
                return onChangeViewModelVisibilityLive((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Bit 0x40 is set rather than a field bit, because every observable must be fetched
            // again from the new model and registered anew.
            case 41:
                this.viewModel = (FilterLifeConfigurationViewModel) variable;
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                // Notifies observers of property 41, then schedules the pass.
                notifyPropertyChanged(41);
                super.requestRebind();
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    /* flag mapping
        flag 0 (0x1L): viewModelErrorLive
        flag 1 (0x2L): viewModelHelperLive
        flag 2 (0x4L): viewModelHintLive
        flag 3 (0x8L): viewModelSubtitleLive
        flag 4 (0x10L): viewModelTitleLive
        flag 5 (0x20L): viewModelVisibilityLive
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/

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
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning drops any pending bits, but 0x80 sits in every mask, so each field is
            // re-read anyway.
            mDirtyFlags = 0x80L;
        }
        super.requestRebind();
    }

    // field id 0 stands for any change of the observed value
    private boolean onChangeViewModelErrorLive(androidx.databinding.ObservableField viewModelErrorLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            // The handler only records the bit and does not itself request a rebind.
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, the bit that mask 0xc2 in executeBindings() tests for the helper text.
     */
    private boolean onChangeViewModelHelperLive(androidx.databinding.ObservableField viewModelHelperLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4, the hint bit that mask 0xc4 tests.
     */
    private boolean onChangeViewModelHintLive(androidx.databinding.ObservableField viewModelHintLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x8 for mask 0xc8, the subtitle.
     */
    private boolean onChangeViewModelSubtitleLive(androidx.databinding.ObservableField viewModelSubtitleLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x10 for mask 0xd0, the title.
     */
    private boolean onChangeViewModelTitleLive(androidx.databinding.ObservableField viewModelTitleLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x20 for mask 0xe0, which drives the value text's visibility.
     */
    private boolean onChangeViewModelVisibilityLive(androidx.databinding.ObservableBoolean viewModelVisibilityLive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
}
