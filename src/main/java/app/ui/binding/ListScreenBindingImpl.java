/*
 * Binds a screen to a PrivacyPolicyViewModel: the view model's ObservableBoolean flag shows or
 * hides the frame layout, and clicks on the button and frame become view-model events. dirtyFlags
 * uses bit 1 for a change of the watched flag, 2 for a new view model and 4 for a full rebind;
 * flag changes reach onFieldChange because executeBindings registers the flag as local field 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.ErrorLayoutBinding;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.util.AppUtils;
import app.viewmodel.PrivacyPolicyViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.selravik.tradfri.lighting.R;

public final class ListScreenBindingImpl extends ListScreenBinding implements ClickHandler {
    public final ItemClickListener firstCallback;
    public final ItemClickListener secondCallback;
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        long pendingFlags;
        boolean liIsVisible;
        synchronized (this) {
            pendingFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Any of the three bits means visibility must be recomputed; for example setVariable
        // leaves 2, and 7 & 2 is 2, so the flag is read again while 2 & 4 is 0 keeps the listeners
        // as they were.
        long visibilityFlags = 7 & pendingFlags;
        if (visibilityFlags != 0) {
            PrivacyPolicyViewModel privacyPolicyViewModel = this.viewModel;
            ObservableBoolean flag = null;
            if (privacyPolicyViewModel != null) {
                flag = privacyPolicyViewModel.flag;
            }
            updateRegistration(0, flag);
            // With no view model or no flag the frame is hidden.
            liIsVisible = flag != null ? flag.get() : false;
        } else {
            liIsVisible = false;
        }
        if ((pendingFlags & 4) != 0) {
            this.button.setOnClickListener(this.firstCallback);
            this.frameLayout.setOnClickListener(this.secondCallback);
        }
        if (visibilityFlags != 0) {
            AppUtils.setViewVisible(this.frameLayout, liIsVisible);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }

            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the registered flag, is handled; other ids return false.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModelFlag((ObservableBoolean) object, fieldId);
    }

    private boolean onChangeViewModelFlag(ObservableBoolean flag, int fieldId) {
        // Field id 0 is what ObservableBoolean.set reports; other ids are ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    static {
        VIEW_IDS.put(R.id.error_layout, 3);
        VIEW_IDS.put(R.id.container, 4);
        VIEW_IDS.put(R.id.guideline_start, 5);
        VIEW_IDS.put(R.id.guideline_end, 6);
        VIEW_IDS.put(R.id.nestedScrollView, 7);
        VIEW_IDS.put(R.id.rcy_List, 8);
        VIEW_IDS.put(R.id.lottieAnimationView, 9);
        VIEW_IDS.put(R.id.shadowView, 10);
    }

    public ListScreenBindingImpl(View view) {
        // mapBindings fills 11 slots; VIEW_IDS covers 3 to 10, and the constructor reads slot 0 as
        // the root, 1 as the frame and 2 as the button.
        this(view, ViewDataBinding.mapBindings(null, view, 11, null, VIEW_IDS));
    }

    private ListScreenBindingImpl(View root, Object[] views) {

        // The error layout is bound only if its view exists, so errorLayout may be null.
        super(null, root, (Button) views[2], (ConstraintLayout) views[4], views[3] != null ? ErrorLayoutBinding.bind((View) views[3]) : null, (LottieAnimationView) views[9], (NestedScrollView) views[7], (RecyclerView) views[8], (FrameLayout) views[1], (View) views[10]);
        this.dirtyFlags = -1;
        this.button.setTag(null);
        ((ConstraintLayout) views[0]).setTag(null);
        this.frameLayout.setTag(null);
        setRootTag(root);
        // The ids are crossed: the button gets id 2 and the frame id 1, and onClick branches on
        // these numbers.
        this.firstCallback = new ItemClickListener(this, 2);
        this.secondCallback = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 34 is accepted; other ids return false without touching the view model.
        if (34 != variableId) {
            return false;
        }
        this.viewModel = (PrivacyPolicyViewModel) variable;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(34);
        requestRebind();
        return true;
    }

    @Override // app.listener2.ClickHandler
    public final void onClick(int id) {
        if (id == 1) {
            PrivacyPolicyViewModel privacyPolicyViewModel = this.viewModel;
            if (privacyPolicyViewModel != null) {
                // A frame click sets acceptEvent to null; with no view model nothing happens.
                privacyPolicyViewModel.acceptEvent.setValue(null);
            }
        } else if (id == 2) {
            PrivacyPolicyViewModel privacyPolicyViewModel2 = this.viewModel;
            if (privacyPolicyViewModel2 != null) {
                // A button click chooses by isTcPpUpdated: declineEvent when true, learnMoreEvent
                // otherwise.
                if (privacyPolicyViewModel2.isTcPpUpdated) {
                    privacyPolicyViewModel2.declineEvent.setValue(null);
                } else {
                    privacyPolicyViewModel2.learnMoreEvent.setValue(null);
                }
            }
        }
    }
}
