/*
 * Drives the terms screen from seven observable values on a WelcomeViewModel. These are two
 * checkbox states, the accepted flag, title and detail string resources, the button-enabled flag
 * and the description toggle. setVariable stores the model. executeBindings then reads each
 * observable whose own bit, the model bit or the refresh bit is set, and re-registers it so later
 * changes reach onFieldChange. It writes only the views those bits cover. The constructor looks up
 * the terms-details view itself and keeps each view under the name executeBindings uses.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import app.onboarding.WelcomeViewModel;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.R;

/**
 * Binds the terms screen to a WelcomeViewModel. Local fields 0 to 6 set dirty bits 1, 2, 4, 8, 16,
 * 32 and 64. A new row model sets 128 and a full refresh sets 256.
 */
public final class ChinaTermsBinding extends SettingsRowBinding {
    /**
     * Maps layout ids to binding slots 10 to 17 for views that are located but that
     * executeBindings never writes.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    /**
     * executeBindings swaps this to 0 under the lock in one step, so a change that arrives
     * mid-pass stays pending for the next pass.
     */
    public long mDirtyFlags;
    /** The views executeBindings sets, by the names it gives them. */
    public final AppCompatButton mboundView0;
    public final CompoundButton mboundView1;
    public final CompoundButton tvNote;
    public final ImageView primaryWarningIcon;
    public final View primaryWarningText;
    public final View tvSoldStatus;
    public final View tvTcDesc;
    public final TextView tvTermsAccepted;
    public final TextView tvWarningBottom;

    static {
        VIEW_ID_MAP.put(R.id.guideline_start, 10);
        VIEW_ID_MAP.put(R.id.guideline_end, 11);
        VIEW_ID_MAP.put(R.id.tvTcUpdatedHi, 12);
        VIEW_ID_MAP.put(R.id.tvTcUpdatedDetails, 13);
        VIEW_ID_MAP.put(R.id.tv_privacy_policy, 14);
        VIEW_ID_MAP.put(R.id.tv_terms_and_condition, 15);
        VIEW_ID_MAP.put(R.id.tvClickHere, 16);
        VIEW_ID_MAP.put(R.id.llButton, 17);
    }

    @Override
    public final void executeBindings() {
        long j;
        boolean primaryChecked;
        boolean continueMode;
        int label;
        int details;
        boolean secondaryChecked;
        boolean buttonEnabled;
        boolean defaultLayout;
        boolean secondaryLayout;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        WelcomeViewModel data = this.rowModel;
        // 511 covers all nine bits. When none is set, every value keeps its default and no view is
        // touched, because every later mask is a subset of 511.
        if ((511 & j) != 0) {
            // Each mask is one field bit plus 128 and 256; for example 385 = 1 + 128 + 256. A
            // field is therefore re-read when it changed, when the model was replaced or on a full
            // refresh.
            if ((j & 385) != 0) {
                ObservableBoolean observableBoolean = data != null ? data.firstChecked : null;
                // updateRegistration moves the slot 0 listener to the current observable, or drops
                // it when the model or the field is null, so onFieldChange always follows the
                // model now held.
                updateRegistration(0, observableBoolean);
                if (observableBoolean != null) {
                    primaryChecked = observableBoolean.get();
                } else {
                    // A missing model or field reads as unchecked.
                    primaryChecked = false;
                }
            } else {
                primaryChecked = false;
            }
            if ((j & 386) != 0) {
                ObservableBoolean observableBoolean2 = data != null ? data.termsAccepted : null;
                updateRegistration(1, observableBoolean2);
                if (observableBoolean2 != null) {
                    continueMode = observableBoolean2.get();
                } else {
                    continueMode = false;
                }
            } else {
                continueMode = false;
            }
            if ((j & 388) != 0) {
                ObservableInt labelRes = data != null ? data.titleRes : null;
                updateRegistration(2, labelRes);
                if (labelRes != null) {
                    label = labelRes.get();
                } else {
                    // Without a title observable the resource id stays 0, and that is what reaches
                    // setTextFromResource.
                    label = 0;
                }
            } else {
                label = 0;
            }
            if ((j & 392) != 0) {
                ObservableInt detailRes = data != null ? data.detailsRes : null;
                updateRegistration(3, detailRes);
                if (detailRes != null) {
                    details = detailRes.get();
                } else {
                    details = 0;
                }
            } else {
                details = 0;
            }
            if ((j & 400) != 0) {
                ObservableBoolean flag = data != null ? data.secondChecked : null;
                updateRegistration(4, flag);
                if (flag != null) {
                    secondaryChecked = flag.get();
                } else {
                    secondaryChecked = false;
                }
            } else {
                secondaryChecked = false;
            }
            if ((j & 416) != 0) {
                ObservableBoolean enable = data != null ? data.buttonEnabled : null;
                updateRegistration(5, enable);
                if (enable != null) {
                    buttonEnabled = enable.get();
                } else {
                    buttonEnabled = false;
                }
            } else {
                buttonEnabled = false;
            }
            if ((j & 448) != 0) {
                ObservableBoolean term = data != null ? data.showDescription : null;
                updateRegistration(6, term);
                if (term != null) {
                    defaultLayout = term.get();
                } else {
                    defaultLayout = false;
                }
                // The two layout flags are always opposite within this branch, so exactly one of
                // tvSoldStatus and tvTcDesc ends up visible.
                secondaryLayout = !defaultLayout;
            } else {
                defaultLayout = false;
                secondaryLayout = false;
            }
        } else {
            defaultLayout = false;
            primaryChecked = false;
            continueMode = false;
            label = 0;
            details = 0;
            secondaryChecked = false;
            buttonEnabled = false;
            secondaryLayout = false;
        }
        // Enabled state and alpha change together, so a disabled button is never drawn at full
        // opacity.
        if ((j & 416) != 0) {
            View view = this.mboundView0;
            view.setEnabled(buttonEnabled);
            if (buttonEnabled) {
                view.setAlpha(1.0f);
            } else {
                view.setAlpha(0.5f);
            }
        }
        if ((j & 386) != 0) {
            AppCompatButton appCompatButton = this.mboundView0;
            // termsAccepted switches the button text, the icon and both content descriptions. It
            // also hides the warning text.
            if (continueMode) {
                appCompatButton.setText(appCompatButton.getContext().getString(R.string.continue_));
                appCompatButton.setContentDescription("Continue_btn");
            } else {
                appCompatButton.setText(R.string.lets_gets);
                appCompatButton.setContentDescription("LetsStart_btn");
            }
            ImageView imageView = this.primaryWarningIcon;
            imageView.setImageResource(continueMode ? R.drawable.ic_china_thank_you_icon : R.drawable.congrats_china);
            imageView.setContentDescription(continueMode ? "ThankYou_img" : "PP_accept_img");
            View view2 = this.primaryWarningText;
            if (continueMode) {
                view2.setVisibility(View.GONE);
            } else {
                view2.setVisibility(View.VISIBLE);
            }
        }
        if ((j & 385) != 0) {
            CompoundButton compoundButton = this.mboundView1;
            // Comparing first leaves the box alone when it already matches the model.
            if (compoundButton.isChecked() != primaryChecked) {
                compoundButton.setChecked(primaryChecked);
            }
        }
        // Only secondChecked and the model or refresh bits reach tvNote, so toggling one checkbox
        // never rewrites the other.
        if ((400 & j) != 0) {
            CompoundButton compoundButton2 = this.tvNote;
            if (compoundButton2.isChecked() != secondaryChecked) {
                compoundButton2.setChecked(secondaryChecked);
            }
        }
        if ((448 & j) != 0) {
            View view3 = this.tvSoldStatus;
            if (secondaryLayout) {
                view3.setVisibility(View.VISIBLE);
            } else {
                view3.setVisibility(View.GONE);
            }
            View view4 = this.tvTcDesc;
            if (defaultLayout) {
                view4.setVisibility(View.VISIBLE);
            } else {
                view4.setVisibility(View.GONE);
            }
        }
        if ((388 & j) != 0) {
            // label is a string resource id read from titleRes.
            AppUtils.setTextFromResource(this.tvTermsAccepted, label);
        }
        if ((392 & j) != 0) {
            AppUtils.setTextFromResource(this.tvWarningBottom, details);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 256 is part of every mask, so the next pass reads all seven observables and writes
            // every bound view.
            this.mDirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot n sets bit 1 << n when its value changes with fieldId 0. For example, a change to
        // secondChecked in slot 4 sets 16, so only the tvNote checkbox is rechecked.
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1;
                    }
                    return true;
                }
                break;
            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2;
                    }
                    return true;
                }
                break;
            case 2:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4;
                    }
                    return true;
                }
                break;
            case 3:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8;
                    }
                    return true;
                }
                break;
            case 4:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 16;
                    }
                    return true;
                }
                break;
            case 5:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 32;
                    }
                    return true;
                }
                break;
            case 6:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 64;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // 15 is the row-model id. Bit 128 is part of every mask, so a new model refreshes every
        // view and re-registers every observable.
        if (15 != variableId) {
            return false;
        }
        this.rowModel = (WelcomeViewModel) value;
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(15);
        requestRebind();
        return true;
    }

    public ChinaTermsBinding(DataBindingComponent component, View view, AppCompatButton appCompatButton, CheckBox checkBox, CheckBox checkBox2, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        // The terms-details view is not among the passed views, so it is looked up under the root
        // here and becomes tvTcDesc.
        this(component, view, appCompatButton, checkBox, checkBox2, imageView, linearLayout, linearLayout2, textView, textView2, textView3, textView4, textView5, textView6, view.findViewById(R.id.tvTcUpdatedDetails));
    }

    private ChinaTermsBinding(DataBindingComponent component, View view, AppCompatButton appCompatButton, CheckBox checkBox, CheckBox checkBox2, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, View tcDetails) {
        super(component, view, appCompatButton, checkBox, checkBox2, imageView, linearLayout, linearLayout2, textView, textView2, textView3, textView4, textView5, textView6);
        // The same views go both to the superclass and to these fields. tvTermsAccepted is
        // textView3 and tvWarningBottom is textView2, so the argument order matters.
        mboundView0 = appCompatButton;
        mboundView1 = checkBox;
        tvNote = checkBox2;
        primaryWarningIcon = imageView;
        primaryWarningText = linearLayout;
        tvSoldStatus = linearLayout2;
        tvTcDesc = tcDetails;
        tvTermsAccepted = textView3;
        tvWarningBottom = textView2;
    }
}
