/*
 * Binds an EmailConsentViewModel presenter to a data request form. Two text fields stay in sync
 * both ways with the presenter's email and details live data, a submit button's enabled state
 * follows submitEnabledLiveData, and four checkboxes toggle request options. setVariable with id
 * 11 stores the presenter and marks bit 8. executeBindings re-registers the three live data
 * objects and updates only the views whose bits are set, and onFieldChange turns later live data
 * changes into bits 1, 2 and 4. Submit collects the form into a CreateRequest and passes it to
 * presenter.submitRequest.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.model.CreateRequest;

import app.layout.LightingUtils;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.listener2.CheckedChangeHandler;
import app.listener2.CheckedChangeListener;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.model2.EmailConsentViewModel;

public final class DataRequestFormBinding extends FormBindingBase implements CheckedChangeHandler, ClickHandler
{
    /**
     * Five views found by id rather than by binding tag, placed at slots 8 to 12 of the
     * mapBindings array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // The typed email and details go back to the presenter's live data.
    public final InverseBindingListener emailInputListener = () -> {
        if (this.mPresenter != null) {
            this.mPresenter.emailLiveData.setValue(this.inputName.getText().toString());
        }
    };
    /**
     * Writing detailsLiveData triggers onFieldChange slot 2 and bit 4, so the next pass writes the
     * same text back into inputValue. With no presenter, the typed text stays only in the view.
     */
    public final InverseBindingListener detailsInputListener = () -> {
        if (this.mPresenter != null) {
            this.mPresenter.detailsLiveData.setValue(this.inputValue.getText().toString());
        }
    };
    /**
     * invalidateAll() overwrites this with 16 at the end of the constructor.
     */
    public long mDirtyFlags = -1L;
    /**
     * Checkbox wiring is set in executeBindings: 2 is checkboxFirst, 3 checkboxSecond, 4
     * checkboxFourth and 5 checkboxThird, so ids 4 and 5 do not follow the field order.
     */
    public final CheckedChangeListener mCallback4;
    public final CheckedChangeListener mCallback3;
    public final ItemClickListener mCallback1;
    public final CheckedChangeListener mCallback5;
    public final CheckedChangeListener mCallback2;
    
    static {
        sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.header, 8);
        sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.request_types_text, 9);
        sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.request_types, 10);
        sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.request_not_listed, 11);
        sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.request_email, 12);
    }
    
    public DataRequestFormBinding(final View view) {
        // Thirteen slots: 0 to 7 are the tagged bound views, and 8 to 12 come from sViewsWithIds.
        this(view, androidx.databinding.ViewDataBinding.mapBindings(null, view, 13, null, sViewsWithIds));
    }

    private DataRequestFormBinding(final View view, final Object[] os) {
        // Seven tagged views go to FormBindingBase in its parameter order. Index 0 is the
        // ScrollView root, which is tagged but not passed.
        super(null, view, (AppCompatCheckBox) os[2], (AppCompatCheckBox) os[3], (AppCompatCheckBox) os[5],
                (EditText) os[7], (EditText) os[6], (AppCompatCheckBox) os[4], (AppCompatButton) os[1]);
        final TextView header = (TextView) os[8];
        final TextView requestEmail = (TextView) os[12];
        final TextView requestNotListed = (TextView) os[11];
        final LinearLayout requestTypes = (LinearLayout) os[10];
        final TextView requestTypesText = (TextView) os[9];
        this.checkboxFirst.setTag(null);
        this.checkboxSecond.setTag(null);
        this.checkboxThird.setTag(null);
        this.inputName.setTag(null);
        this.inputValue.setTag(null);
        ((ScrollView) os[0]).setTag(null);
        this.checkboxFourth.setTag(null);
        this.submitButton.setTag(null);
        this.setRootTag(view);
        // These callback ids must match onClick and onCheckedChanged: 1 is submit, 2 to 5 are the
        // checkboxes, as attached in executeBindings().
        this.mCallback4 = new CheckedChangeListener(this, 4);
        this.mCallback3 = new CheckedChangeListener(this, 3);
        this.mCallback1 = new ItemClickListener(this, 1);
        this.mCallback5 = new CheckedChangeListener(this, 5);
        this.mCallback2 = new CheckedChangeListener(this, 2);
        this.invalidateAll();
    }
    
    @Override
    public final void onClick(final int sourceId) {
        // With a presenter, the request takes the current email and details values, the fixed
        // language en-us, presenter.requestTypes, and the gateway and app uuids from the app
        // state. A null presenter makes submit do nothing.
        final EmailConsentViewModel presenter = this.mPresenter;
        if (presenter != null) {
            final CreateRequest createRequest = new CreateRequest();
            createRequest.setEmail(presenter.emailLiveData.getValue());
            createRequest.setLanguage("en-us");
            createRequest.setRequestTypes(presenter.requestTypes);
            final CreateRequest.AdditionalData additionalData = new CreateRequest.AdditionalData();
            additionalData.setRequestDetails(presenter.detailsLiveData.getValue());
            final AppDataManager appDataManager = presenter.appDataManager;
            additionalData.setGatewayId(appDataManager.getAppState().gwUuid);
            additionalData.setAppId(appDataManager.getAppState().uuid);
            createRequest.setAdditionalData(additionalData);
            presenter.submitRequest(createRequest);
        }
    }
    
    @Override
    public final void onItemChecked(final int sourceId, final CompoundButton compoundButton, final boolean checked) {
        // checked is never read, so each change, on or off, calls toggleOption once with that
        // option's id and label, and both directions reach the presenter as the same call. Unknown
        // ids and a null presenter do nothing.
        if (sourceId != 2) {
            if (sourceId != 3) {
                if (sourceId != 4) {
                    if (sourceId == 5) {
                        final EmailConsentViewModel presenter = this.mPresenter;
                        if (presenter != null) {
                            // Id 5 belongs to checkboxThird, the cookies option whose visibility
                            // executeBindings controls.
                            presenter.toggleOption(com.selravik.tradfri.lighting.R.id.disable_cookies,
                                    this.checkboxThird.getResources()
                                    .getString(com.selravik.tradfri.lighting.R.string.i_want_to_disable_cookies_of_data_));
                            return;
                        }
                    }
                } else {
                    final EmailConsentViewModel presenter = this.mPresenter;
                    if (presenter != null) {
                        presenter.toggleOption(com.selravik.tradfri.lighting.R.id.object_data,
                                this.checkboxFourth.getResources()
                                .getString(com.selravik.tradfri.lighting.R.string.i_want_to_object_to_further_use_));
                        return;
                    }
                }
            } else {
                final EmailConsentViewModel presenter = this.mPresenter;
                if (presenter != null) {
                    presenter.toggleOption(com.selravik.tradfri.lighting.R.id.delete_data,
                            this.checkboxSecond.getResources()
                            .getString(com.selravik.tradfri.lighting.R.string.i_want_to_delete_my_personal_));
                    return;
                }
            }
        } else {
            final EmailConsentViewModel presenter = this.mPresenter;
            if (presenter != null) {
                presenter.toggleOption(com.selravik.tradfri.lighting.R.id.data_copy,
                        this.checkboxFirst.getResources()
                        .getString(com.selravik.tradfri.lighting.R.string.i_want_to_have_a_copy_of_));
            }
        }
    }

    // Dirty bits: 1 email, 2 submit enabled, 4 details, 8 presenter, 16 full rebind.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final EmailConsentViewModel presenter = this.mPresenter;
        int cookiesVisibility = 0;
        String details = null;
        String email;
        int submitEnabled;
        // 0x1f is every bit. With none set, the zero defaults below are never applied, because
        // every view update is masked too.
        if ((0x1fL & dirtyFlags) != 0L) {
            int enabled = 0;
            // 0x19 is email (1), presenter (8) or full rebind (16). For example, typing in
            // inputName sets emailLiveData, onFieldChange sets bit 1, and 1 & 0x19 is non-zero, so
            // only this block and the inputName update run.
            if ((dirtyFlags & 0x19L) != 0L) {
                androidx.lifecycle.MutableLiveData emailLiveData;
                if (presenter != null) {
                    emailLiveData = presenter.emailLiveData;
                } else {
                    emailLiveData = null;
                }
                // Slot 0 must match localFieldId 0 in onFieldChange(), which sets bit 1. Slots 1 and 2
                // likewise map to bits 2 and 4, so changing one side needs the other.
                this.updateLiveDataRegistration(0, emailLiveData);
                if (emailLiveData != null) {
                    email = (String) emailLiveData.getValue();
                } else {
                    email = null;
                }
            } else {
                email = null;
            }
            // 0x18 is presenter or full rebind. The cookies checkbox visibility comes from
            // appLoggingState == 2, and a null presenter passes false to toVisibility.
            final int visibility = (dirtyFlags & 0x18L) != 0L
                    ? LightingUtils.toVisibility(presenter != null && presenter.appDataManager.getAppState().appLoggingState == 2)
                    : 0;
            if ((dirtyFlags & 0x1aL) != 0L) {
                androidx.lifecycle.MutableLiveData submitEnabledLiveData;
                if (presenter != null) {
                    submitEnabledLiveData = presenter.submitEnabledLiveData;
                } else {
                    submitEnabledLiveData = null;
                }
                // Re-registers slot 1 on each pass so a new presenter's live data replaces the old
                // one, and a null presenter drops the registration.
                this.updateLiveDataRegistration(1, submitEnabledLiveData);
                // A missing live data or a null value unboxes to false, which disables submit.
                enabled = androidx.databinding.ViewDataBinding.safeUnbox(submitEnabledLiveData != null ? (Boolean) submitEnabledLiveData.getValue() : null) ? 1 : 0;
            }
            // 0x1c is details (4), presenter or full rebind.
            if ((dirtyFlags & 0x1cL) != 0L) {
                androidx.lifecycle.MutableLiveData detailsLiveData;
                if (presenter != null) {
                    detailsLiveData = presenter.detailsLiveData;
                } else {
                    detailsLiveData = null;
                }
                this.updateLiveDataRegistration(2, detailsLiveData);
                if (detailsLiveData != null) {
                    details = (String) detailsLiveData.getValue();
                }
            }
            submitEnabled = enabled;
            cookiesVisibility = visibility;
        } else {
            submitEnabled = 0;
            details = null;
            email = null;
        }
        // Listeners and text watchers are attached only on a full rebind (bit 16). The
        // constructor's invalidateAll() sets that bit, so they are in place after the first pass.
        if ((0x10L & dirtyFlags) != 0L) {
            this.checkboxFirst.setOnCheckedChangeListener(this.mCallback2);
            this.checkboxSecond.setOnCheckedChangeListener(this.mCallback3);
            this.checkboxThird.setOnCheckedChangeListener(this.mCallback5);
            // Only the after-change hook is given, so every edit of the email field runs
            // emailInputListener.
            TextViewBindingAdapter.setTextWatcher(this.inputName, null, null, null, this.emailInputListener);
            TextViewBindingAdapter.setTextWatcher(this.inputValue, null, null, null, this.detailsInputListener);
            this.checkboxFourth.setOnCheckedChangeListener(this.mCallback4);
            this.submitButton.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 0x18L) != 0L) {
            this.checkboxThird.setVisibility(cookiesVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            TextViewBindingAdapter.setText(this.inputName, email);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            TextViewBindingAdapter.setText(this.inputValue, details);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            // 0x1a covers submit enabled (2), presenter and full rebind.
            this.submitButton.setEnabled(submitEnabled != 0);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                // Only the bits here count; listener wiring and live data are not consulted.
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs. 16 falls inside every mask in executeBindings, so one
            // pass refreshes every view and attaches all listeners.
            this.mDirtyFlags = 16L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Each registered live data reports with field id 0. A matching call sets its bit and
        // returns true, and any other combination returns false.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId == 2) {
                    final androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            this.mDirtyFlags |= 4L;
                            return true;
                        }
                    }
                }
            } else {
                final androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                        return true;
                    }
                }
            }
        } else {
            final androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        if (11 == variableId) {
            this.mPresenter = (EmailConsentViewModel) variable;
            synchronized (this) {
                // Bit 8 is in the email, visibility, submit and details masks, so a new presenter
                // refreshes all four and re-registers its live data.
                this.mDirtyFlags |= 8L;
            }
            this.notifyPropertyChanged(11);
            this.requestRebind();
            return true;
        }
        return false;
    }
}
