/*
 * Binds an error card. From a DeviceOnboardingErrorModel it fills a device image, a note and up to
 * three actions, and it hands clicks on them back to a StatusViewModel along with the matching
 * ButtonActions. setErrorModel and setVariable record dirty bits and request a rebind.
 * executeBindings takes and clears those bits, derives titles, visibilities and content
 * descriptions, and writes only the groups whose inputs changed. Content descriptions depend on
 * both models, while texts, image and visibilities depend only on the error model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.model3.ButtonActions;
import app.model3.DeviceOnboardingErrorModel;
import app.pairing4.StatusViewModel;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.R;

/**
 * Dirty bits: 0x2 is errorModel, 0x4 viewModel, and 0x8 the full refresh requested by invalidateAll(). 0xa is
 * 2|8 and 0xe is 2|4|8.
 */
public final class ErrorRetryBinding extends ActionCardBinding implements ClickHandler {

    /**
     * Places the two untagged views, the device container and the error background, at slots 6 and
     * 7 of an 8-slot bindings array.
     */
    public static final SparseIntArray VIEW_ID_MAP;

    static {
        VIEW_ID_MAP = new SparseIntArray();
        VIEW_ID_MAP.put(R.IdResources.fl_device_container, 6);
        VIEW_ID_MAP.put(R.IdResources.iv_error_bg, 7);
    }

    public final ItemClickListener firstClickCallback;
    public final ItemClickListener secondClickCallback;
    public final ItemClickListener thirdClickCallback;
    public long dirtyFlags = -1L;

    public ErrorRetryBinding(View root) {
        // Slots 0 to 5 hold the root and the tagged views the private constructor casts. Slots 6
        // and 7 come from VIEW_ID_MAP.
        this(root, ViewDataBinding.mapBindings(null, root, 8, null, VIEW_ID_MAP));
    }

    private ErrorRetryBinding(View root, Object[] bindings) {
        super(null, root, (AppCompatButton) bindings[4], (AppCompatButton) bindings[5], (RelativeLayout) bindings[0],
                (AppCompatImageView) bindings[1], (TextView) bindings[2], (AppCompatTextView) bindings[3]);
        RelativeLayout deviceContainer = (RelativeLayout) bindings[6];
        AppCompatImageView errorBackground = (AppCompatImageView) bindings[7];
        secondaryButton.setTag(null);
        primaryButton.setTag(null);
        rootLayout.setTag(null);
        deviceImage.setTag(null);
        noteText.setTag(null);
        tertiaryActionText.setTag(null);
        setRootTag(root);
        // onClick switches on these source ids. As attached in executeBindings, 2 belongs to the
        // secondary button, 3 to the primary button and 1 to the tertiary text.
        firstClickCallback = new ItemClickListener(this, 2);
        secondClickCallback = new ItemClickListener(this, 3);
        thirdClickCallback = new ItemClickListener(this, 1);
        // Sets bit 8, so the first pass writes every view and attaches the listeners.
        invalidateAll();
    }

    @Override
    public final void setErrorModel(DeviceOnboardingErrorModel model) {
        // Bit 2 drives both the 0xa group (texts, image, visibilities) and the 0xe group (content
        // descriptions).
        errorModel = model;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(12);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        // Each source id picks one action: 1 the tertiary, 2 the secondary, 3 the primary. Both
        // models are read at click time, and if either is null, or the id is any other value,
        // nothing happens.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId == 3) {
                    DeviceOnboardingErrorModel buttonModelObj = errorModel;
                    StatusViewModel statusModelObj = viewModel;
                    if (statusModelObj != null && buttonModelObj != null) {
                        statusModelObj.handleStatus(buttonModelObj.primaryAction);
                        return;
                    }
                }
            } else {
                DeviceOnboardingErrorModel buttonModelObj = errorModel;
                StatusViewModel statusModelObj = viewModel;
                if (statusModelObj != null && buttonModelObj != null) {
                    statusModelObj.handleStatus(buttonModelObj.secondaryAction);
                    return;
                }
            }
        } else {
            DeviceOnboardingErrorModel buttonModelObj = errorModel;
            StatusViewModel statusModelObj = viewModel;
            if (statusModelObj != null && buttonModelObj != null) {
                statusModelObj.handleStatus(buttonModelObj.tertiaryAction);
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DeviceOnboardingErrorModel buttonModelObj = errorModel;
        StatusViewModel statusModelObj = viewModel;
        String secondaryDescription = null;
        int secondaryVisibility = 0;
        int noteResId;
        int imageRes;
        int tertiaryTitleResId;
        int tertiaryVisibility;
        int secondaryTitleResId;
        int primaryTitleResId;
        String primaryDescription;
        // Values are derived only when the error model, the view model or a full refresh is
        // pending. Otherwise the locals stay at 0 or null and no view is written.
        if ((dirtyFlags2 & 0xeL) != 0L) {
            long modelDirty = dirtyFlags2 & 0xaL;
            boolean hasSecondary = true;
            // When only the view model changed, the error-derived values are zeroed here but never
            // written, because the view updates below need bit 2 or bit 8.
            if (modelDirty != 0L) {
                ButtonActions tertiaryActionObj;
                if (buttonModelObj != null) {
                    noteResId = buttonModelObj.errorMessage;
                    imageRes = buttonModelObj.deviceImage;
                    tertiaryActionObj = buttonModelObj.tertiaryAction;
                } else {
                    tertiaryActionObj = null;
                    noteResId = 0;
                    imageRes = 0;
                }
                // A missing tertiary action, which includes a null error model, hides the text
                // with visibility 8 (GONE). An existing one shows it with 0 (VISIBLE).
                boolean hasTertiary = tertiaryActionObj != null;
                if (modelDirty != 0L) {
                    dirtyFlags2 |= hasTertiary ? 32L : 16L;
                }
                tertiaryTitleResId = tertiaryActionObj != null ? tertiaryActionObj.title : 0;
                tertiaryVisibility = hasTertiary ? 0 : 8;
            } else {
                noteResId = 0;
                imageRes = 0;
                tertiaryTitleResId = 0;
                tertiaryVisibility = 0;
            }
            ButtonActions secondaryActionObj;
            ButtonActions primaryActionObj;
            // Primary and secondary titles are read even on a pass where only the view model
            // changed, because the content descriptions need them.
            if (buttonModelObj != null) {
                secondaryActionObj = buttonModelObj.secondaryAction;
                primaryActionObj = buttonModelObj.primaryAction;
            } else {
                primaryActionObj = null;
                secondaryActionObj = null;
            }
            if (secondaryActionObj != null) {
                secondaryTitleResId = secondaryActionObj.title;
            } else {
                secondaryTitleResId = 0;
            }
            if (primaryActionObj != null) {
                primaryTitleResId = primaryActionObj.title;
            } else {
                primaryTitleResId = 0;
            }
            // Content descriptions are only derived once a view model is bound.
            if (statusModelObj != null) {
                // A title outside the four listed strings gets an empty description. For example,
                // a secondary title of R.string.exit_setup yields "exit_setup_btn".
                secondaryDescription = "";
                switch (secondaryTitleResId) {
                    case R.string.add_later:
                        secondaryDescription = "add_later_btn";
                        break;
                    case R.string.exit_setup:
                        secondaryDescription = "exit_setup_btn";
                        break;
                    case R.string.pair_with_remote:
                        secondaryDescription = "pair_with_remote_btn";
                        break;
                    case R.string.try_again_:
                        secondaryDescription = "try_again_btn";
                        break;
                    default:
                        break;
                }
                primaryDescription = "";
                switch (primaryTitleResId) {
                    case R.string.add_later:
                        primaryDescription = "add_later_btn";
                        break;
                    case R.string.exit_setup:
                        primaryDescription = "exit_setup_btn";
                        break;
                    case R.string.pair_with_remote:
                        primaryDescription = "pair_with_remote_btn";
                        break;
                    case R.string.try_again_:
                        primaryDescription = "try_again_btn";
                        break;
                    default:
                        break;
                }
            } else {
                // Without a view model both descriptions stay null, since secondaryDescription
                // keeps its null start.
                primaryDescription = null;
            }
            long visibilityDirty = dirtyFlags2 & 0xaL;
            if (visibilityDirty != 0L) {
                // The secondary button is hidden with 8 when there is no secondary action and
                // otherwise keeps its default of 0.
                if (secondaryActionObj == null) {
                    hasSecondary = false;
                }
                if (visibilityDirty != 0L) {
                    dirtyFlags2 |= hasSecondary ? 128L : 64L;
                }
                if (!hasSecondary) {
                    secondaryVisibility = 8;
                }
            }
        } else {
            primaryDescription = null;
            primaryTitleResId = 0;
            noteResId = 0;
            imageRes = 0;
            tertiaryTitleResId = 0;
            tertiaryVisibility = 0;
            secondaryTitleResId = 0;
        }

        // Listeners are attached once, on the pass after invalidateAll().
        if ((8L & dirtyFlags2) != 0L) {
            secondaryButton.setOnClickListener(firstClickCallback);
            primaryButton.setOnClickListener(secondClickCallback);
            tertiaryActionText.setOnClickListener(thirdClickCallback);
        }
        // Written together when the error model changes or on a full refresh. A missing resource
        // reaches AppUtils.setTextFromResource as 0.
        if ((dirtyFlags2 & 0xaL) != 0L) {
            secondaryButton.setVisibility(secondaryVisibility);
            AppUtils.setTextFromResource(secondaryButton, secondaryTitleResId);
            AppUtils.setTextFromResource(primaryButton, primaryTitleResId);
            deviceImage.setImageResource(imageRes);
            AppUtils.setTextFromResource(noteText, noteResId);
            AppUtils.setTextFromResource(tertiaryActionText, tertiaryTitleResId);
            tertiaryActionText.setVisibility(tertiaryVisibility);
        }
        // Descriptions are refreshed on any of the three bits, so a new view model on its own
        // rewrites them.
        if ((dirtyFlags2 & 0xeL) != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            secondaryButton.setContentDescription(secondaryDescription);
            primaryButton.setContentDescription(primaryDescription);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Pending from any setter or invalidateAll until the next pass clears the flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 8, which every mask in executeBindings includes, so the
            // whole card is rebuilt.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // executeBindings registers no observables here, so every field change is unhandled.
        return false;
    }

    /**
     * Id 12 goes through setErrorModel and id 41 sets the view model inline with bit 4. Ids other
     * than 7, 12 and 41 return false.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (7 == variableId) {
            ButtonActions action = (ButtonActions) variable;
            return true;
        }
        if (12 == variableId) {
            setErrorModel((DeviceOnboardingErrorModel) variable);
            return true;
        }
        if (41 == variableId) {
            viewModel = (StatusViewModel) variable;
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            notifyPropertyChanged(41);
            requestRebind();
            return true;
        }
        return false;
    }
}
