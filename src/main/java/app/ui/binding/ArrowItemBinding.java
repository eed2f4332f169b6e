/*
 * Binds one selectable row. The icon and title come from a NamedTypeEntry, and the title's
 * typeface is chosen from the row's position and the selectedPosition LiveData of a
 * RemoteSelectionViewModel. Setters record a dirty bit and request a rebind. executeBindings then
 * takes and clears the bits under the lock and updates only the views whose inputs changed.
 * selectedPosition is registered as local field 0, so its updates come back through onFieldChange
 * and cause another pass. A click on the root hands the row's position to the IntCallback, which
 * no pass reads.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.model3.NamedTypeEntry;
import app.pairing4.RemoteSelectionViewModel;
import ui.callback.IntCallback;
import app.state2.DeviceUiUtils;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.R;

/**
 * Dirty bits: 0x1 is local field 0 changed, 0x2 badgeCount, 0x4 stateModel, 0x8 settingsModel,
 * 0x20 listModel, and 0x40 the full refresh requested by invalidateAll().
 */
public final class ArrowItemBinding extends IconTextBinding implements ClickHandler {

    /**
     * Maps the ids of views that carry no binding tag to their slots in the bindings array: the
     * divider goes to 3 and the arrow image to 4.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    public final ConstraintLayout constraintRoot;
    public final ItemClickListener clickCallback;

    /**
     * Starts with every bit set, but the constructor's invalidateAll() call replaces it with 64 before any
     * pass runs.
     */
    public long dirtyFlags = -1L;

    static {
        VIEW_ID_MAP.put(R.IdResources.v_divider, 3);
        VIEW_ID_MAP.put(R.IdResources.ivArrow, 4);
    }

    public ArrowItemBinding(View root) {
        // mapBindings returns a 5-entry array, indices 0 to 4, which the private constructor casts
        // slot by slot: root 0, icon 1, title 2, divider 3, arrow 4.
        this(root, ViewDataBinding.mapBindings(null, root, 5, null, VIEW_ID_MAP));
    }

    private ArrowItemBinding(View root, Object[] bindings) {
        super(null, root, (ImageView) bindings[1], (TextView) bindings[2], (View) bindings[3]);
        ImageView arrowView = (ImageView) bindings[4];
        // Clears the tags mapBindings used to find these views, once they are held in fields.
        this.icon.setTag(null);
        constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // onClick ignores the source id, so the 1 given here reaches the same handler as any other
        // value would.
        clickCallback = new ItemClickListener(this, 1);
        // Queues the first full pass, which is also the pass that attaches the click listener.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long linec;
        // Taking and zeroing the flags in one locked step means a setter that runs during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            linec = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Integer linkChainInd = this.badgeCount;
        RemoteSelectionViewModel linkFlofModelobj = this.settingsModel;
        NamedTypeEntry linkPosArrayobj = this.listModel;
        // Defaults for a skipped block or a null input: resource 0 and index 0.
        int tempDrawable = 0;
        int titleTypeface = 0;
        int drawableRes1 = 0;
        Integer selectedIndex = null;
        MutableLiveData hubModeFlagHubsObj = null;

        // 75 is 64|8|2|1: a full refresh, a new settingsModel, a new badgeCount or a change of
        // selectedPosition. Example: with badgeCount 3 and selectedPosition holding 5,
        // titleTypeface is 3 and drawableRes1 is 5.
        if ((linec & 75L) != 0) {
            titleTypeface = ViewDataBinding.safeUnbox(linkChainInd);
            if (linkFlofModelobj != null) {
                hubModeFlagHubsObj = linkFlofModelobj.selectedPosition;
            }
            // Registration comes before getValue and ties local field 0 to the current
            // selectedPosition, so its later changes set bit 0x1. With no settingsModel the
            // LiveData stays null and selectedIndex unboxes to 0.
            updateLiveDataRegistration(0, hubModeFlagHubsObj);
            if (hubModeFlagHubsObj != null) selectedIndex = (Integer) hubModeFlagHubsObj.getValue();
            drawableRes1 = ViewDataBinding.safeUnbox(selectedIndex);
        }
        // 96 is 64|32: a full refresh or a new listModel. With no listModel the icon gets resource
        // 0 and the title gets null.
        if ((linec & 96L) != 0) {
            if (linkPosArrayobj != null) tempDrawable = linkPosArrayobj.sortOrder;
        }
        if ((linec & 96L) != 0) {
            this.icon.setImageResource(tempDrawable);
            // Content descriptions are only set when an entry exists. With none, no call is made.
            if (linkPosArrayobj != null) AppUtils.setTitleContentDescription(this.icon, linkPosArrayobj);
            // Falls back to the string resource when the item has no name of its own.
            title.setText(linkPosArrayobj == null ? null
                    : AppUtils.isNullOrEmpty(linkPosArrayobj.name)
                    ? title.getContext().getString(linkPosArrayobj.flags)
                    : linkPosArrayobj.name);
            if (linkPosArrayobj != null) AppUtils.setTitleContentDescription(this.title, linkPosArrayobj);
        }
        // The click listener is attached once, on the pass that follows invalidateAll().
        if ((linec & 64L) != 0) {
            constraintRoot.setOnClickListener(clickCallback);
        }
        if ((linec & 75L) != 0) {
            // Runs after the title text is set and gets the row's position and the selected index,
            // each 0 when null.
            DeviceUiUtils.applyTypeface(this.title, titleTypeface, drawableRes1);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter or invalidateAll until the next executeBindings clears the
            // flags.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags, because bit 64 alone already satisfies every
            // mask in executeBindings.
            dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the selectedPosition LiveData registered in executeBindings, is
        // handled. Any other id is reported as unhandled.
        switch (localFieldId) {
            case 0:
                return onChangeBadgeCount((MutableLiveData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBadgeCount(MutableLiveData BadgeCount, int fieldId) {
        // Only fieldId 0 counts as a change. It sets bit 0x1, which the 75 mask picks up to
        // recompute the typeface.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Each known id goes to its setter so that the matching dirty bit is set. An id outside
        // these five returns false.
        if (31 == variableId) {
            setBadgeCount((Integer) variable);
        } else if (20 == variableId) {
            setStateModel((IntCallback) variable);
        } else if (41 == variableId) {
            setSettingsModel((RemoteSelectionViewModel) variable);
        } else if (25 == variableId) {
            Integer ignoredValue = (Integer) variable;
        } else if (21 == variableId) {
            setListModel((NamedTypeEntry) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void setStateModel(IntCallback a) {
        // Bit 0x4 is in none of executeBindings' masks, so this only changes what the next click
        // calls.
        this.stateModel = a;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void setSettingsModel(RemoteSelectionViewModel a) {
        // A new view model re-runs the typeface block, which re-registers local field 0 on that
        // model's selectedPosition.
        this.settingsModel = a;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        requestRebind();
    }

    @Override
    public final void setListModel(NamedTypeEntry a) {
        this.listModel = a;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(21);
        requestRebind();
    }

    @Override
    public final void setBadgeCount(Integer a) {
        // The position feeds the typeface and is also the value a click passes on.
        this.badgeCount = a;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceInd) {
        // Both fields are read at click time, so the latest setters apply. With no callback the
        // click does nothing, and a null position is passed on as null.
        Integer BadgeCountObj = this.badgeCount;
        IntCallback StateModelObj = this.stateModel;
        if (StateModelObj != null) {
            StateModelObj.onValueSelected(BadgeCountObj);
        }
    }

    // The row's variables: the holder sets them by IconTextBinding's names.
    public IntCallback stateModel;
    public RemoteSelectionViewModel settingsModel;
    public NamedTypeEntry listModel;
    public Integer badgeCount;

    /**
     * Each of IconTextBinding's four names goes through the matching setter and its dirty bit:
     * callback to stateModel, entry to listModel, position to badgeCount, view model to
     * settingsModel.
     */
    @Override
    public final void setCallback(IntCallback callback) {
        setStateModel(callback);
    }

    @Override
    public final void setEntry(NamedTypeEntry entry) {
        setListModel(entry);
    }

    @Override
    public final void setPosition(Integer position) {
        setBadgeCount(position);
    }

    @Override
    public final void setViewModel(RemoteSelectionViewModel viewModel) {
        setSettingsModel(viewModel);
    }
}
