/*
 * Binds an OptionItemModel to a row of three tappable option layouts. The constructor maps the
 * layout's views into an 8-slot array, clears their tags, creates three click callbacks and
 * invalidates, so the first executeBindings attaches the callbacks. A tap reaches onClick with the
 * callback's number. onClick reads the current model and sets one of its three click values to
 * null. setViewModel and setVariable only swap the model and never rewire the listeners.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.viewmodel.OptionItemModel;

import com.selravik.tradfri.lighting.R;

public final class SceneActionsBinding extends ActionRowBinding implements ClickHandler {
    public static final SparseIntArray idMap;
    public final ItemClickListener clickCallbackOne;
    public final ItemClickListener clickCallbackThree;
    public final ItemClickListener clickCallbackTwo;
    /**
     * Starts at -1, so hasPendingBindings() reports pending work until the constructor's invalidateAll() replaces it with flag
     * 2.
     */
    public long dirtyFlags = -1;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        idMap = sparseIntArray;
        sparseIntArray.put(R.IdResources.rise_and_shine_sub_heading, 4);
        sparseIntArray.put(R.IdResources.away_from_home_sub_heading, 5);
        sparseIntArray.put(R.IdResources.smart_task_image_type, 6);
        sparseIntArray.put(R.IdResources.on_off_sub_heading, 7);
    }

    public SceneActionsBinding(View view) {
        // The constructor casts slots 0 to 3 to LinearLayout, slots 4, 5 and 7 to TextView, and
        // slot 6 to ImageView.
        this(view, ViewDataBinding.mapBindings(null, view, 8, null, idMap));
    }

    private SceneActionsBinding(View view, Object[] bindings) {
        super(null, view, (TextView) bindings[5], (LinearLayout) bindings[2], (LinearLayout) bindings[3], (TextView) bindings[7], (LinearLayout) bindings[1], (TextView) bindings[4]);
        View view2 = (ImageView) bindings[6];
        this.optionOne.setTag(null);
        this.optionTwo.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.optionThree.setTag(null);
        setRootTag(view);
        // Each callback carries the number that onClick switches on: 1, 2 or 3.
        this.clickCallbackThree = new ItemClickListener(this, 3);
        this.clickCallbackOne = new ItemClickListener(this, 1);
        this.clickCallbackTwo = new ItemClickListener(this, 2);
        // Must follow the callback creation, because it schedules the pass that attaches these
        // final fields as listeners.
        invalidateAll();
    }

    @Override
    public final void setViewModel(OptionItemModel optionItemModel) {
        // A null model is accepted, and taps then do nothing until a model is set again.
        this.item = optionItemModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(41);
        requestRebind();
    }

    @Override // app.listener2.ClickHandler
    public final void onClick(int i) {
        OptionItemModel optionItemModel;
        // For example, callback 2 routes to secondOptionClick. An id outside 1 to 3, or a null
        // model, returns without effect.
        if (i != 1) {
            if (i != 2) {
                if (i == 3 && (optionItemModel = this.item) != null) {
                    optionItemModel.thirdOptionClick.setValue(null);
                    return;
                }
                return;
            }
            OptionItemModel optionItemModel2 = this.item;
            if (optionItemModel2 != null) {
                optionItemModel2.secondOptionClick.setValue(null);
                return;
            }
            return;
        }
        OptionItemModel optionItemModel3 = this.item;
        if (optionItemModel3 != null) {
            optionItemModel3.firstOptionClick.setValue(null);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        boolean listenersDirty;
        synchronized (this) {
            // Only flag 2 from invalidateAll() attaches listeners. Flag 1 from setViewModel is cleared unread,
            // since the handlers read item at tap time.
            listenersDirty = (this.dirtyFlags & 2) != 0;
            this.dirtyFlags = 0L;
        }
        if (listenersDirty) {
            // Callbacks are attached out of number order. A tap on optionOne fires callback 2 and
            // so secondOptionClick, optionTwo fires thirdOptionClick, and optionThree fires
            // firstOptionClick.
            this.optionOne.setOnClickListener(this.clickCallbackTwo);
            this.optionTwo.setOnClickListener(this.clickCallbackThree);
            this.optionThree.setOnClickListener(this.clickCallbackOne);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // There are no observable fields, so this always reports no change.
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Only id 41 is handled. Returning false tells the caller that the variable was not set.
        if (41 != i) {
            return false;
        }
        setViewModel((OptionItemModel) obj);
        return true;
    }
}
