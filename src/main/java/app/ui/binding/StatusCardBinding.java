/*
 * Drives a status card from an IntegrationResultViewModel: ten observable members of the model
 * feed a status text, a status image, a description text, a progress bar and an action button.
 * Each member owns one dirty bit, from 0x1 through 0x200; the model reference owns 0x400 and a
 * full invalidation owns 0x800. Observers and setVariable() only set bits and request a rebind.
 * executeBindings() then takes and clears all bits in one locked step, re-reads only the dirty
 * members and writes their views. A click on the action button reaches onClick(), which fires one
 * of two model events.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.auth.IntegrationResultViewModel;
import app.layout.LightingUtils;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.R;

public final class StatusCardBinding extends ProgressButtonBinding implements ClickHandler {

    /**
     * Maps two layout ids to slots 6 and 7 of the array that mapBindings() builds in the public
     * constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.main_guideline_start, 6);
        sViewsWithIds.put(R.id.images, 7);
    }
    /**
     * Uses source id 1 and is attached to actionButton only on a full invalidation; onClick() does
     * not look at the id.
     */
    public final ItemClickListener mCallback1;
    /**
     * Starts with every bit set, so the instance counts as dirty until the constructor's invalidateAll() call
     * narrows it to 0x800.
     */
    public long mDirtyFlags = -1L;

    public StatusCardBinding(View root) {
        // mapBindings() fills an 8-slot array. Slots 0 to 5 hold the root layout and the five
        // views cast in the private constructor, and slots 6 and 7 come from sViewsWithIds.
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 8, null, sViewsWithIds));
    }

    // The views are mapped first so they can be handed to the superclass constructor.
    private StatusCardBinding(View root, Object[] bindings) {
        // Slots 4 and 3 are both TextView, so swapping them still compiles but exchanges the two
        // text views.
        super(null, root
                , (AppCompatButton) bindings[5]
                , (ImageView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (ProgressBar) bindings[2]
                );
        this.actionButton.setTag(null);
        this.statusImage.setTag(null);
        this.descriptionText.setTag(null);
        this.statusText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // Built before invalidateAll() so this final field is already set when the first
        // executeBindings() attaches it under bit 0x800.
        mCallback1 = new ItemClickListener(this, 1);
        // The first bind runs with mModel still null. Every block below tests 0x800, so each view
        // gets its default: for example, statusText is passed 0 and descriptionText becomes GONE.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, so member bits already pending are dropped. 0x800
                // alone still reruns every block because each mask contains it.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 41 is accepted. It stores the model, marks 0x400 so every member of the new
     * model is re-read and re-registered, notifies property 41 and requests a rebind. Any other id
     * returns false and changes nothing.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        if (41 == variableId) {
            mModel = (IntegrationResultViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            notifyPropertyChanged(41);
            requestRebind();
            return true;
        }
        return false;
    }

    /**
     * localFieldId is the slot number given to updateLiveDataRegistration() or
     * updateRegistration() in executeBindings(). Slot n sets bit 1 << n, so slot 6
     * (descriptionState) sets 0x40. Unknown slots return false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelStatusLiveData((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1 :
                return onChangeModelLabelState((androidx.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeModelProgressState((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeModelVisibleState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeModelImageResState((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeModelProgressVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelDescriptionState((androidx.databinding.ObservableField) object, fieldId);
            case 7 :
                return onChangeModelIconVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeModelImageVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeModelContentDescState((androidx.databinding.ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * All ten handlers follow one pattern: fieldId 0 sets the member's bit under the lock and
     * returns true, while any other fieldId returns false and leaves the flags alone.
     */
    private boolean onChangeModelStatusLiveData(androidx.lifecycle.MutableLiveData modelStatusLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeModelLabelState(androidx.databinding.ObservableField modelLabelState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeModelProgressState(androidx.databinding.ObservableInt modelProgressState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeModelVisibleState(androidx.databinding.ObservableBoolean modelVisibleState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeModelImageResState(androidx.databinding.ObservableInt modelImageResState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeModelProgressVisible(androidx.databinding.ObservableBoolean modelProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeModelDescriptionState(androidx.databinding.ObservableField modelDescriptionState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeModelIconVisible(androidx.databinding.ObservableBoolean modelIconVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeModelImageVisible(androidx.databinding.ObservableBoolean modelImageVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
                    return true;
            }
        }
        return false;
    }
    private boolean onChangeModelContentDescState(androidx.databinding.ObservableField modelContentDescState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId) {
        // Reads mModel once, so the failed check and the trigger act on the same model.
        IntegrationResultViewModel model = mModel;
        // A null model ignores the click. If failed is set, only myFailureEvent fires; otherwise
        // myEvent fires. Both are triggered with null.
        if (model != null) {
            if (model.failed) {
                model.myFailureEvent.trigger(null);
                return;
            }
            model.myEvent.trigger(null);
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears the flags under the lock, so changes that arrive during this pass
        // set fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IntegrationResultViewModel model = mModel;
        // These are the defaults used when the model or a member is null: 0 for ints, null for
        // strings and false for booleans.
        int statusLiveDataGetValueJavaLangInteger = 0;
        String modelLabelStateValue = null;
        int progressStateValue = 0;
        boolean modelVisibleStateValueNegate = false;
        int imageResStateValue = 0;
        boolean modelProgressVisibleValue = false;
        String modelDescriptionStateValue = null;
        boolean modelIconVisibleValue = false;
        boolean modelImageVisibleValue = false;
        String modelContentDescStateValue = null;

        // 0xfff covers all twelve bits, so this gate skips only when nothing is dirty.
        if ((dirtyFlags & 0xfffL) != 0) {
            // Each mask is the member's own bit plus 0x400 and 0x800, so 0xc01 is 0x800 | 0x400 |
            // 0x1. A lone labelState change (0x2) skips this block because 0x2 & 0xc01 is 0.
            if ((dirtyFlags & 0xc01L) != 0) {
                androidx.lifecycle.MutableLiveData modelStatusLiveData = null;
                if (model != null) {
                    modelStatusLiveData = model.statusLiveData;
                }
                // Registers slot 0 against whatever LiveData the current model holds, which keeps
                // onFieldChange case 0 tied to this member after a model swap.
                updateLiveDataRegistration(0, modelStatusLiveData);
                // safeUnbox gives 0 for a null value or a null LiveData. A value that is not an
                // Integer fails the cast with ClassCastException.
                statusLiveDataGetValueJavaLangInteger = androidx.databinding.ViewDataBinding.safeUnbox(
                        modelStatusLiveData != null ? (Integer) modelStatusLiveData.getValue() : null);
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                androidx.databinding.ObservableField modelLabelState = null;
                if (model != null) {
                    modelLabelState = model.labelState;
                }
                // Slots 1 to 9 use updateRegistration(). Each slot number here must match its case
                // in onFieldChange() and the bit that case's handler sets.
                updateRegistration(1, modelLabelState);
                if (modelLabelState != null) {
                    // A non-String value in the field fails this cast, and the same holds for
                    // descriptionState and contentDescState.
                    modelLabelStateValue = (String) modelLabelState.get();
                }
            }
            if ((dirtyFlags & 0xc04L) != 0) {
                androidx.databinding.ObservableInt modelProgressState = null;
                if (model != null) {
                    modelProgressState = model.progressState;
                }
                updateRegistration(2, modelProgressState);
                if (modelProgressState != null) {
                    progressStateValue = modelProgressState.get();
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                androidx.databinding.ObservableBoolean modelVisibleState = null;
                if (model != null) {
                    modelVisibleState = model.visibleState;
                }
                updateRegistration(3, modelVisibleState);
                // Stores the negation: visibleState true gives false and leaves descriptionText
                // VISIBLE, while false or a null member gives true and hides it.
                modelVisibleStateValueNegate = !(modelVisibleState != null ? modelVisibleState.get() : false);
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                androidx.databinding.ObservableInt modelImageResState = null;
                if (model != null) {
                    modelImageResState = model.imageResState;
                }
                updateRegistration(4, modelImageResState);
                if (modelImageResState != null) {
                    imageResStateValue = modelImageResState.get();
                }
            }
            if ((dirtyFlags & 0xc20L) != 0) {
                androidx.databinding.ObservableBoolean modelProgressVisible = null;
                if (model != null) {
                    modelProgressVisible = model.progressVisible;
                }
                updateRegistration(5, modelProgressVisible);
                if (modelProgressVisible != null) {
                    modelProgressVisibleValue = modelProgressVisible.get();
                }
            }
            if ((dirtyFlags & 0xc40L) != 0) {
                androidx.databinding.ObservableField modelDescriptionState = null;
                if (model != null) {
                    modelDescriptionState = model.descriptionState;
                }
                updateRegistration(6, modelDescriptionState);
                if (modelDescriptionState != null) {
                    modelDescriptionStateValue = (String) modelDescriptionState.get();
                }
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                androidx.databinding.ObservableBoolean modelIconVisible = null;
                if (model != null) {
                    modelIconVisible = model.iconVisible;
                }
                updateRegistration(7, modelIconVisible);
                if (modelIconVisible != null) {
                    modelIconVisibleValue = modelIconVisible.get();
                }
            }
            // 0xd00 is 0x800 | 0x400 | 0x100. Bit 0x100 shares a hex digit with 0x400 and 0x800,
            // which is why this mask, and 0xe00 with 0x200, does not start with c.
            if ((dirtyFlags & 0xd00L) != 0) {
                androidx.databinding.ObservableBoolean modelImageVisible = null;
                if (model != null) {
                    modelImageVisible = model.imageVisible;
                }
                updateRegistration(8, modelImageVisible);
                if (modelImageVisible != null) {
                    modelImageVisibleValue = modelImageVisible.get();
                }
            }
            if ((dirtyFlags & 0xe00L) != 0) {
                androidx.databinding.ObservableField modelContentDescState = null;
                if (model != null) {
                    modelContentDescState = model.contentDescState;
                }
                updateRegistration(9, modelContentDescState);
                if (modelContentDescState != null) {
                    modelContentDescStateValue = (String) modelContentDescState.get();
                }
            }
        }
        // Each write below tests the same mask as the read that filled its variable, so no default
        // is written for a member that was not re-read. Changing one mask without the other would
        // write 0, null or false.
        if ((dirtyFlags & 0xc20L) != 0) {
            AppUtils.setButtonVisible(this.actionButton, modelProgressVisibleValue);
        }
        // Only a full invalidation attaches the listener. A model swap keeps the existing one,
        // because onClick() reads mModel at click time.
        if ((dirtyFlags & 0x800L) != 0) {
            this.actionButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xc04L) != 0) {
            // The action button's text comes from progressState and its visibility from
            // progressVisible, both through AppUtils helpers.
            AppUtils.setTextFromResource(this.actionButton, progressStateValue);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            if (modelImageVisibleValue) {
                this.statusImage.setVisibility(View.VISIBLE);
            } else {
                this.statusImage.setVisibility(View.GONE);
            }
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            this.statusImage.setImageResource(imageResStateValue);
        }
        // Content descriptions need API level 4 or higher.
        if ((dirtyFlags & 0xe00L) != 0 && androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
            this.statusImage.setContentDescription(modelContentDescStateValue);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            if (modelVisibleStateValueNegate) {
                this.descriptionText.setVisibility(View.GONE);
            } else {
                this.descriptionText.setVisibility(View.VISIBLE);
            }
        }
        // This binding sets only the content description and visibility of descriptionText, never
        // its text.
        if ((dirtyFlags & 0xc40L) != 0 && androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
            this.descriptionText.setContentDescription(modelDescriptionStateValue);
        }
        // statusText's content description comes from labelState, while its text comes from
        // statusLiveData below.
        if ((dirtyFlags & 0xc02L) != 0 && androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
            this.statusText.setContentDescription(modelLabelStateValue);
        }
        // Passes the unboxed statusLiveData value, or 0 when it is null, to
        // AppUtils.setTextFromResource.
        if ((dirtyFlags & 0xc01L) != 0) {
            AppUtils.setTextFromResource(this.statusText, statusLiveDataGetValueJavaLangInteger);
        }
        // This block runs last. The return after showSpinner() ends executeBindings(), so any
        // write added after it would be skipped whenever iconVisible is true.
        if ((dirtyFlags & 0xc80L) != 0) {
            View view = this.progressBar;
            // When iconVisible is true, LightingUtils shows a spinner on progressBar; false or a
            // null member hides the view.
            if (modelIconVisibleValue) {
                LightingUtils.showSpinner(view.getContext(), view);
                return;
            }
            LightingUtils.hideView(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model.statusLiveData
        flag 1 (0x2L): model.labelState
        flag 2 (0x4L): model.progressState
        flag 3 (0x8L): model.visibleState
        flag 4 (0x10L): model.imageResState
        flag 5 (0x20L): model.progressVisible
        flag 6 (0x40L): model.descriptionState
        flag 7 (0x80L): model.iconVisible
        flag 8 (0x100L): model.imageVisible
        flag 9 (0x200L): model.contentDescState
        flag 10 (0x400L): model
        flag 11 (0x800L): null
    flag mapping end*/
}
