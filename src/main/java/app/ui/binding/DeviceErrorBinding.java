/*
 * Drives a pairing error panel from a PairingViewModel. executeBindings() observes three of its
 * LiveData values to show or hide secondaryButton, tertiaryButton and captionText. The four click
 * listeners route each tap to onClick(), which sends a command to the model, updates ToggleState
 * and fires the matching event LiveData. Dirty bits are 1, 2 and 4 for the three LiveData slots, 8
 * for a new model and 16 for a full refresh. Every click path checks the model for null first, so
 * taps before setVariable() do nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.selravik.tradfri.lighting.R;

import app.layout.LightingUtils;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.state2.ToggleState;
import app.util.AppUtils;
import app.pairing4.PairingViewModel;

public final class DeviceErrorBinding extends ButtonBarBinding implements ClickHandler {

    /**
     * View ids mapped to bindings-array indexes 5 to 9; iv_error_device_icon (7) and
     * tv_error_device_status (8) are also handed to the superclass.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    // members
    // click handlers
    public final ItemClickListener listenerFirst;
    public final ItemClickListener listenerSecond;
    public final ItemClickListener listenerThird;
    public final ItemClickListener listenerFourth;

    // other
    public long dirtyFlags = -1L;

    // constant
    static {
        viewIdMap.put(R.id.fl_device_container, 5);
        viewIdMap.put(R.id.iv_error_bg, 6);
        viewIdMap.put(R.id.iv_error_device_icon, 7);
        viewIdMap.put(R.id.tv_error_device_status, 8);
        viewIdMap.put(R.id.ll_try_with, 9);
    }

    // init
    public DeviceErrorBinding(View root) {
        // mapBindings() fills a 10-slot array, using viewIdMap for the views listed there.
        this(root, ViewDataBinding.mapBindings(null, root, 10, null, viewIdMap));
    }

    // init layout
    private DeviceErrorBinding(View root, Object[] bindings) {
        // Array indexes used: 0 panel, 1 captionText, 2 secondaryButton, 3 tertiaryButton, 4
        // primaryButton, 7 icon, 8 status TextView.
        super(null, root, (AppCompatButton) bindings[4], (AppCompatButton) bindings[2],
                (AppCompatButton) bindings[3], (RelativeLayout) bindings[0], (TextView) bindings[1],
                (AppCompatImageView) bindings[7], (TextView) bindings[8]);

        // The tags used to locate these views are cleared once the views are bound.
        primaryButton.setTag(null);
        secondaryButton.setTag(null);
        tertiaryButton.setTag(null);
        panel.setTag(null);
        captionText.setTag(null);

        setRootTag(root);

        // init click handlers
        listenerFirst = new ItemClickListener(this, 3);
        // The second argument matches the case numbers in onClick(); executeBindings() decides
        // which view gets which listener.
        listenerSecond = new ItemClickListener(this, 1);
        listenerThird = new ItemClickListener(this, 4);
        listenerFourth = new ItemClickListener(this, 2);

        // Runs after the listeners exist, because invalidateAll() sets bit 16, the only bit under which executeBindings()
        // attaches them.
        invalidateAll();
    }

    // observable field changed (local field id, observable, field id)
    @Override
    public final boolean onFieldChange(int fieldValue, Object fieldHolder, int i2) {
        switch (fieldValue) {
            // Case numbers are the slots given to updateLiveDataRegistration() in executeBindings(): 0 classicAvailable, 1
            // touchLinkAvailable, 2 statusText.
            case 0 -> {
                // Each case accepts only property id 0 and ignores any other.
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    dirtyFlags |= 1L;
                    return true;
                }
            }
            case 1 -> {
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    dirtyFlags |= 2L;
                    return true;
                }
            }
            case 2 -> {
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    dirtyFlags |= 4L;
                    return true;
                }
            }
            default -> {
                return false;
            }
        }
    }

    // set view model fields (id, field holder)
    @Override
    public final boolean setVariable(int fieldValue, Object fieldHolder) {
        // Only id 41 is accepted. Storing a new model sets bit 8, which passes all three
        // visibility masks, so every LiveData is re-registered against the new model.
        if (41 == fieldValue) {
            viewModel = (PairingViewModel) fieldHolder;

            synchronized (this) {
                dirtyFlags |= 8L;
            }

            notifyPropertyChanged(41);
            requestRebind();
            return true;
        }
        return false;
    }

    // bind view model fields
    @Override
    public final void executeBindings() {

        long flagNew;
        synchronized (this) {
            flagNew = dirtyFlags;
            dirtyFlags = 0L;
        }

        PairingViewModel fieldValue = viewModel;
        // These defaults reach a view only when that view's mask matched, and in that case they
        // were recomputed first.
        int i = 0;
        int visibilityClassic = 0;
        int visibilityTouchLink = 0;
        // set data
        if ((flagNew & 31L) != 0L) {

            // Each mask adds bits 16 and 8 to one LiveData's own bit: 25 = 16+8+1, 26 = 16+8+2 and
            // 28 = 16+8+4. For example, a change to touchLinkAvailable alone sets bit 2, so only
            // the 26 block runs and only tertiaryButton's visibility is touched.
            if ((flagNew & 25L) != 0L) {
                // With no view model, null is passed both to updateLiveDataRegistration() and on to y_2.t.
                MutableLiveData fieldHolder1 = (fieldValue == null) ? null : fieldValue.classicAvailable;
                updateLiveDataRegistration(0, fieldHolder1);
                // safeUnbox() turns a missing value into false before visibilityOf() maps it.
                visibilityClassic = LightingUtils.visibilityOf(
                        ViewDataBinding.safeUnbox(fieldHolder1 != null ? (Boolean) fieldHolder1.getValue() : null));
            }

            if ((flagNew & 26L) != 0L) {
                MutableLiveData fieldHolder2 = (fieldValue == null) ? null : fieldValue.touchLinkAvailable;
                updateLiveDataRegistration(1, fieldHolder2);
                visibilityTouchLink = LightingUtils.visibilityOf(
                        ViewDataBinding.safeUnbox(fieldHolder2 != null ? (Boolean) fieldHolder2.getValue() : null));
            }

            if ((flagNew & 28L) != 0L) {
                MutableLiveData fieldHolder3 = (fieldValue == null) ? null : fieldValue.statusText;
                updateLiveDataRegistration(2, fieldHolder3);
                // statusText is read as a Boolean and only decides whether captionText is visible.
                i = ViewDataBinding.safeUnbox(fieldHolder3 != null ? (Boolean) fieldHolder3.getValue() : null) ? 1 : 0;
            }
        }
        // set click listener
        if ((flagNew & 16L) != 0L) {
            // Attached only on a full refresh, since the listener fields are final: primaryButton
            // gets id 4, secondaryButton 2, tertiaryButton 3 and captionText 1.
            primaryButton.setOnClickListener(listenerThird);
            secondaryButton.setOnClickListener(listenerFourth);
            tertiaryButton.setOnClickListener(listenerFirst);
            captionText.setOnClickListener(listenerSecond);
        }

        if ((flagNew & 25L) != 0L) {
            secondaryButton.setVisibility(visibilityClassic);
        }
        if ((flagNew & 26L) != 0L) {
            tertiaryButton.setVisibility(visibilityTouchLink);
        }
        if ((flagNew & 28L) != 0L) {
            AppUtils.setTextVisible(captionText, i != 0);
        }
    }

    @Override
    public final void onClick(int i2) {
        PairingViewModel fieldValue;
        switch (i2) {
            case 1 -> {
                fieldValue = viewModel;
                if (fieldValue != null) {
                    // A tap on captionText (id 1) emits joinStarted with a null value and changes
                    // nothing else.
                    fieldValue.joinStarted.setValue(null);
                }
            }
            case 2 -> {
                fieldValue = viewModel;
                if (fieldValue != null) {
                    // Id 2 comes from secondaryButton, whose visibility follows classicAvailable.
                    fieldValue.sendCommand("tryAgainWithOrWithoutRemote");

                    // The toggle state is reset after the command is sent and before any event
                    // below is emitted.
                    ToggleState.getInstance().expanded = false;
                    ToggleState.getInstance().selectedCount = 0;

                    // A supported model reports joinFailed or joinDone, depending on
                    // dataManager.hasJoinFailed(); otherwise pairingDone is emitted.
                    if (fieldValue.isSupported()) {

                        if (fieldValue.dataManager.hasJoinFailed())
                            fieldValue.joinFailed.setValue(null);
                        else
                            fieldValue.joinDone.setValue(null);
                    }
                    else  {
                        fieldValue.pairingDone.setValue(null);
                    }
                }
            }
            case 3 -> {
                fieldValue = viewModel;
                if (fieldValue != null) {
                    // Id 3 comes from tertiaryButton, whose visibility follows touchLinkAvailable.
                    // It resets the same state as id 2 but always ends in pairingFailed.
                    fieldValue.sendCommand("tryAgainWithOrWithoutRemote");

                    ToggleState.getInstance().expanded = false;
                    ToggleState.getInstance().selectedCount = 0;
                    fieldValue.pairingFailed.setValue(null);
                }
            }
            case 4 -> {
                fieldValue = viewModel;
                if (fieldValue != null) {
                    // Id 4 comes from primaryButton. It sends "tryAgain" instead of the
                    // remote-choice command, and sets the toggle state to expanded with one
                    // selection and loading on.
                    fieldValue.sendCommand("tryAgain");

                    ToggleState.getInstance().expanded = true;
                    ToggleState.getInstance().selectedCount = 1;
                    ToggleState.getInstance().loading = true;
                    fieldValue.pairingStarted.setValue(null);
                }
            }
        }
    }

    // has binding

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any of the five bits is set.
            if (dirtyFlags == 0L)
                return false;
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        // Replaces pending bits instead of adding to them; 16 alone passes every mask in executeBindings().
        synchronized (this) {
            dirtyFlags = 16L;
        }
        requestRebind();
    }
}
