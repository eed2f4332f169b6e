/*
 * Data binding for a shortcut screen: an action button, a floating action button, a RecyclerView
 * and an included empty-state layout, all driven by a ShortcutViewModel. Setting the model, or a
 * change in one of its observed booleans, raises a bit in dirtyFlags. executeBindings then shows
 * either the button or the fab according to doublePressEnabled, and either the list or the empty
 * state according to emptyState. Clicks reach onClick with a source id that picks which model
 * value to set. The included binding is invalidated, rebound and given the lifecycle owner along
 * with this one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ObservableBoolean;
import com.selravik.tradfri.lighting.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.scene2.ShortcutViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selravik.tradfri.lighting.R;

public final class ShortcutButtonBinding extends ListFabBinding implements ClickHandler {

    /**
     * Describes 8 binding slots; the include below places item_no_shortcut_button_new, at binding
     * index 5, inside the view at index 1.
     */
    public static final IncludedLayouts includedLayouts = new IncludedLayouts(8);
    public static final SparseIntArray viewIds;

    static {
        includedLayouts.setIncludes(1,
                new String[] {"item_no_shortcut_button_new"},
                new int[] {5},
                new int[] { R.layout.item_no_shortcut_button_new});

        // The guidelines get indices 6 and 7 so mapBindings can find them by id; they are read but
        // kept in no field.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.guideline_start, 6);
        viewIds.put(R.id.guideline_end, 7);
    }

    /**
     * Bits: 0x1 included binding changed, 0x2 doublePressEnabled changed, 0x4 emptyState changed,
     * 0x8 model replaced, 0x10 full invalidation.
     */
    public long dirtyFlags = -1L;
    /**
     * Created with source id 2 and attached to the button; secondClickCallback has id 1 and goes
     * on the fab.
     */
    public final ItemClickListener firstClickCallback;
    public final ItemClickListener secondClickCallback;

    public ShortcutButtonBinding(@NonNull final View root) {
        // mapBindings runs here, before the private constructor, so its views can be passed to the
        // superclass call, which has to come first.
        this(root, ViewDataBinding.mapBindings(null, root, 8, includedLayouts, viewIds));
    }

    private ShortcutButtonBinding(@NonNull final View root, final Object[] bindings) {
        // Slots 4, 3, 5 and 2 hold the button, fab, included binding and recycler; slot 0 is the
        // ConstraintLayout root and slot 1 is the RelativeLayout that hosts the include.
        super(null, root, (AppCompatButton) bindings[4], (FloatingActionButton) bindings[3],
                (ImageRowBinding) bindings[5], (RecyclerView) bindings[2]);
        final Guideline guideStart = (Guideline)bindings[6];
        final Guideline guideEnd = (Guideline)bindings[7];

        this.button.setTag(null);
        this.fab.setTag(null);

        ((ConstraintLayout)bindings[0]).setTag(null);
        ((RelativeLayout) bindings[1] ).setTag(null);

        if (this.includedBinding != null) {
            setContainedBinding(this.includedBinding);
        }

        this.recyclerView.setTag(null);


        setRootTag(root);
        firstClickCallback = new ItemClickListener(this, 2);
        secondClickCallback = new ItemClickListener(this, 1);
        // Runs last so that the first pass, with bit 0x10, finds every field in place.
        invalidateAll();
    }

    @Override
    public final void onClick(final int sourceId) {
        // Source 1 (the fab) sets singlePressItems to true; source 2 (the button) clears
        // errorMessage. With a null model, either click does nothing.
        switch (sourceId) {
            case 1: {
                final ShortcutViewModel model = this.mModel;
                if (model != null) {
                    model.singlePressItems.setValue(Boolean.TRUE);
                }
                break;
            }
            case 2: {
                final ShortcutViewModel model = this.mModel;
                if (model != null) {
                    model.errorMessage.setValue(null);
                }
                break;
            }
        }
    }

    // =================================================================================================================
    // View display/data binding methods.
    // =================================================================================================================
    //

    @Override
    public final void executeBindings() {
        int androidVisibility1 = 0;
        long dirtyFlags;
        int androidVisibility2 = 0;
        int androidVisibility3 = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean modelDoublePressEnabledGet = false;
        int bindingUtilsPluralsInt = 0;

        ObservableBoolean doublePressEnabled = null;
        boolean modelEmptyStateGet = false;

        ObservableBoolean emptyState = null;

        // Read once, so the whole pass works on one model even if setVariable swaps it in the
        // meantime.
        final ShortcutViewModel model = this.mModel;

        // 0x1e is 0x2, 0x4, 0x8 and 0x10 combined; all model reads are skipped unless an observed
        // value, the model itself or a full invalidation is pending.
        if ((dirtyFlags & 0x1eL) != 0) {
            // read model.doublePressEnabled.get() ? View.VISIBLE : View.GONE
            if ((dirtyFlags & 0x1aL) != 0) {
                if (model != null) {
                    // read doublePressEnabled.get()
                    doublePressEnabled = model.doublePressEnabled;
                }
                // Registers doublePressEnabled under local field 1, so its later changes arrive
                // through onFieldChange case 1.
                updateRegistration(1, doublePressEnabled);


                if (doublePressEnabled != null) {
                    modelDoublePressEnabledGet = doublePressEnabled.get();
                }

                if ((dirtyFlags & 0x1aL) != 0) {
                    if (modelDoublePressEnabledGet) {
                        dirtyFlags |= 0x1400L;
                    }
                    else {
                        dirtyFlags |= 0xa00L;
                    }
                }
                // When true, the button is shown and the fab hidden; when false, the reverse, so
                // exactly one of them is visible.
                androidVisibility2 = modelDoublePressEnabledGet ? View.VISIBLE : View.GONE;
                androidVisibility3 = modelDoublePressEnabledGet ? View.GONE : View.VISIBLE;

            }
            // read model.emptyState.get() ? View.GONE : View.VISIBLE
            if ((dirtyFlags & 0x1cL) != 0) {
                if (model != null) {
                    // read emptyState.get()
                    emptyState = model.emptyState;
                }
                // The same as above under local field 2, which feeds onChangeModelEmptyState.
                updateRegistration(2, emptyState);

                if (emptyState != null) {
                    modelEmptyStateGet = emptyState.get();
                }

                if ((dirtyFlags & 0x1c) != 0) {
                    if (modelEmptyStateGet) {
                        dirtyFlags |= 0x140L;
                    }
                    else {
                        dirtyFlags |= 0xa0L;
                    }
                }
                // An empty state hides the list and shows the included placeholder, otherwise the
                // reverse; with no model both reads stay false, so the list and fab are shown.
                androidVisibility1 = modelEmptyStateGet ? View.GONE : View.VISIBLE;
                bindingUtilsPluralsInt = modelEmptyStateGet ? View.VISIBLE : View.GONE;

            }
        }

        // Listeners are attached only on a full invalidation, because the callback objects never
        // change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.button.setOnClickListener(firstClickCallback);
            this.fab.setOnClickListener(secondClickCallback);
        }
        // Visibility is applied only under the same mask used to compute it, so the default 0
        // values of skipped branches are never written.
        if ((dirtyFlags & 0x1aL) != 0) {
            this.button.setVisibility(androidVisibility2);
            this.fab.setVisibility(androidVisibility3);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            includedBinding.mRoot.setVisibility(bindingUtilsPluralsInt);
            this.recyclerView.setVisibility(androidVisibility1);
        }
        // Runs the included binding's own pending pass after this binding's updates.
        executeBindingsOn(includedBinding);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts too, so a caller waiting for a clean state
        // also waits for it.
        if (includedBinding.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x10 alone satisfies every mask in executeBindings, so no
            // pending update is lost.
            dirtyFlags = 0x10L;
        }
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local ids match the registrations: 0 for the included binding, 1 and 2 for the
        // observables; any other id returns false and marks nothing dirty.
        switch (localFieldId) {
            case 0: {
                return onChangeIncludedBinding((ImageRowBinding)object, fieldId);
            }
            case 1: {
                return onChangeModelDoublePressEnabled((ObservableBoolean)object, fieldId);
            }
            case 2: {
                return onChangeModelEmptyState((ObservableBoolean)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    // field id 0 stands for a change of any property
    private boolean onChangeIncludedBinding(final ImageRowBinding object, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 0x1 is outside every mask that executeBindings checks, so it only makes
            // hasPendingBindings report true until the next pass.
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeModelDoublePressEnabled(final ObservableBoolean object, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        return true;
    }

    private boolean onChangeModelEmptyState(final ObservableBoolean object, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    public final void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layout gets the same owner, so it observes under the same lifecycle as this
        // binding.
        includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Only variable id 41, the model, is accepted; any other id returns false.
        if (41 == variableId) {
            this.mModel = (ShortcutViewModel) variable;
            synchronized(this) {
                // Bit 0x8 is in both the 0x1a and 0x1c masks, so a new model refreshes both
                // visibility pairs.
                dirtyFlags |= 0x8L;
            }
            notifyPropertyChanged(41);
            requestRebind();
            return true;
        }
        return false;
    }

    // The view model under the name this binding keeps it.
    public ShortcutViewModel mModel;
}
