/*
 * Binds a settings screen to a FirmwareUpdateViewModel. setVariable() stores the model, and
 * executeBindings() registers five observables on it. Each change they report sets a dirty bit
 * through onFieldChange(), and the next pass re-reads that value and updates its views. Clicks
 * come back through eleven ItemClickListener instances into onClick(int), which posts a null value
 * to an event LiveData on the model or toggles the expanded state of one section. The view array
 * built in the constructor comes from tagged views and from ids in sViewsWithIds, and a full
 * invalidate wires the listeners.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.FirmwareUpdateViewModel;
import fonts.FontLoader;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.layout.CommonHelpers;
import app.layout.LocaleUtility;

/**
 * Settings screen bound to a FirmwareUpdateViewModel. Flag bits: 0x1 unitCount, 0x2 stateLiveData,
 * 0x4 itemCount, 0x8 secondItemExpanded, 0x10 secondItemDescription, 0x20 viewModel replaced, 0x40
 * full refresh. Apart from the initial -1, higher bits appear only in executeBindings()'s local copy.
 */
public final class SettingsBindingImpl extends SettingsBinding implements ClickHandler
{
    /**
     * Slots 19 to 34 are found by id. Slots 0 to 18 are not listed, so mapBindings() fills them
     * from the layout's binding tags, with slot 0 being the root ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds;
    public final View divider2;
    public final ItemClickListener eighthItemListener;
    public final ItemClickListener firstItemListener;
    public final ItemClickListener fifthItemListener;
    public final ItemClickListener footerListener;
    public final ItemClickListener fourthItemListener;
    public final ItemClickListener integrationListener;
    public final ItemClickListener manageDevicesListener;
    /**
     * Starts with every bit set, but the constructor's closing invalidateAll() call replaces it with 0x40.
     */
    public long mDirtyFlags = -1L;
    public final ItemClickListener secondItemListener;
    public final ItemClickListener seventhItemListener;
    public final ItemClickListener sixthItemListener;
    public final ItemClickListener thirdItemListener;
    public final TextView titleText;
    
    static {
        (sViewsWithIds = new SparseIntArray()).put(com.selravik.tradfri.lighting.R.id.guideline_start, 19);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.guideline_end, 20);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.layout_manage_devices, 21);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.id_lang_text, 22);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.language_view, 23);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.spinnerView, 24);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.tradfri_version_view, 25);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.tv_integration_desc, 26);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.spinner_integration, 27);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.integration_view, 28);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.need_help_view, 29);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.explore_products_view, 30);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.whats_new_view, 31);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.legal_information_view, 32);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.appVersionTextView, 33);
        SettingsBindingImpl.sViewsWithIds.put(com.selravik.tradfri.lighting.R.id.appIcpNoTextView, 34);
    }
    
    public SettingsBindingImpl(final View view) {
        // 35 is the size of the view array, one past the highest slot (34) used in sViewsWithIds.
        this(view, ViewDataBinding.mapBindings(null, view, 35, null, sViewsWithIds));
    }
    
    /**
     * Private so the array is built once by the public constructor and handed straight to the
     * parent.
     */
    private SettingsBindingImpl(final View view, final Object[] bindings) {
        // Casts follow slot numbers, not argument order. Slots 22, 24, 33 and 34 are id-mapped
        // views passed to the parent, while slots 3 and 6 are kept here as titleText and divider2.
        super(null, view, (RelativeLayout)bindings[1], (TextView)bindings[34], (TextView)bindings[33], (View)bindings[10], (RecyclerView)bindings[7], (Button)bindings[17], (LinearLayout)bindings[12], (ImageView)bindings[5], (TextView)bindings[22], (TextView)bindings[11], (LinearLayout)bindings[14], (LinearLayout)bindings[8], (LinearLayout)bindings[16], (LinearLayout)bindings[13], (LinearLayout)bindings[9], (RelativeLayout)bindings[2], (TextView)bindings[18], (ProgressBar)bindings[24], (TextView)bindings[4], (LinearLayout)bindings[15]);
        // Tags on the mapped views are cleared once the array is built; setRootTag() then ties
        // this binding to the root view.
        this.firstItemLayout.setTag(null);
        this.line.setTag(null);
        this.recyclerView.setTag(null);
        this.integrationLayout.setTag(null);
        this.secondItemLayout.setTag(null);
        this.iconView.setTag(null);
        this.versionText.setTag(null);
        this.thirdItemLayout.setTag(null);
        this.fourthItemLayout.setTag(null);
        this.fifthItemLayout.setTag(null);
        this.header.setTag(null);
        this.title.setTag(null);
        this.footerLayout.setTag(null);
        ((ConstraintLayout)bindings[0]).setTag(null);
        this.titleText = (TextView)bindings[3];
        this.titleText.setTag(null);
        this.divider2 = (View)bindings[6];
        this.divider2.setTag(null);
        this.sixthItemLayout.setTag(null);
        this.supportText.setTag(null);
        this.manageDevicesLayout.setTag(null);
        this.setRootTag(view);
        // Each listener gets this handler and an id from 1 to 11, the range onClick(int) switches
        // on. Field names do not match ids: for example, seventhItemListener carries 4 and
        // thirdItemListener carries 11.
        this.seventhItemListener = new ItemClickListener(this, 4);
        this.fourthItemListener = new ItemClickListener(this, 7);
        this.firstItemListener = new ItemClickListener(this, 1);
        this.manageDevicesListener = new ItemClickListener(this, 8);
        this.footerListener = new ItemClickListener(this, 2);
        this.integrationListener = new ItemClickListener(this, 10);
        this.fifthItemListener = new ItemClickListener(this, 9);
        this.sixthItemListener = new ItemClickListener(this, 5);
        this.eighthItemListener = new ItemClickListener(this, 3);
        this.thirdItemListener = new ItemClickListener(this, 11);
        this.secondItemListener = new ItemClickListener(this, 6);
        // Runs last so every listener field is assigned before the first pass, which wires them
        // under bit 0x40.
        this.invalidateAll();
    }
    
    /**
     * Every case reads viewModel once and does nothing when it is null. Most cases post null to a
     * MutableLiveData event; as LiveData.setValue, this must run on the main thread and tells
     * observers only that the event fired. Ids outside 1 to 11 are ignored.
     */
    @Override
    public final void onClick(final int n) {
        switch (n) {
            case 1: {
                final FirmwareUpdateViewModel firmwareUpdateViewModel = this.viewModel;
                if (firmwareUpdateViewModel != null) {
                    firmwareUpdateViewModel.firstItemEvent.setValue(null);
                }
                break;
            }
            case 2: {
                final FirmwareUpdateViewModel firmwareUpdateViewModel2 = this.viewModel;
                if (firmwareUpdateViewModel2 != null) {
                    // Toggles the expanded state and updates its content description.
                    final ObservableBoolean secondItemExpanded = firmwareUpdateViewModel2.secondItemExpanded;
                    secondItemExpanded.set(!secondItemExpanded.get());
                    // The description is chosen from the value after the toggle: false becomes
                    // true and the text becomes collapse. Both observables report through slots 3
                    // and 4, setting bits 0x8 and 0x10 for the next pass.
                    firmwareUpdateViewModel2.secondItemDescription.set(secondItemExpanded.get() ? "collapse" : "expand");
                    return;
                }
                break;
            }
            case 3: {
                final FirmwareUpdateViewModel firmwareUpdateViewModel3 = this.viewModel;
                if (firmwareUpdateViewModel3 != null) {
                    firmwareUpdateViewModel3.sixthItemEvent.setValue(null);
                    return;
                }
                break;
            }
            case 4: {
                final FirmwareUpdateViewModel firmwareUpdateViewModel4 = this.viewModel;
                if (firmwareUpdateViewModel4 != null) {
                    firmwareUpdateViewModel4.manageDevicesEvent.setValue(null);
                    return;
                }
                break;
            }
            case 5: {
                final FirmwareUpdateViewModel firmwareUpdateViewModel5 = this.viewModel;
                if (firmwareUpdateViewModel5 != null) {
                    firmwareUpdateViewModel5.fifthItemEvent.setValue(null);
                    return;
                }
                break;
            }
            case 6: {
                final FirmwareUpdateViewModel firmwareUpdateViewModel6 = this.viewModel;
                if (firmwareUpdateViewModel6 != null) {
                    firmwareUpdateViewModel6.eighthItemEvent.setValue(null);
                    return;
                }
                break;
            }
            case 7: {
                final FirmwareUpdateViewModel firmwareUpdateViewModel7 = this.viewModel;
                if (firmwareUpdateViewModel7 != null) {
                    firmwareUpdateViewModel7.integrationEvent.setValue(null);
                    return;
                }
                break;
            }
            case 8: {
                final FirmwareUpdateViewModel firmwareUpdateViewModel8 = this.viewModel;
                if (firmwareUpdateViewModel8 != null) {
                    firmwareUpdateViewModel8.footerEvent.setValue(null);
                    return;
                }
                break;
            }
            case 9: {
                final FirmwareUpdateViewModel firmwareUpdateViewModel9 = this.viewModel;
                if (firmwareUpdateViewModel9 != null) {
                    firmwareUpdateViewModel9.fourthItemEvent.setValue(null);
                    return;
                }
                break;
            }
            case 10: {
                final FirmwareUpdateViewModel firmwareUpdateViewModel10 = this.viewModel;
                if (firmwareUpdateViewModel10 != null) {
                    firmwareUpdateViewModel10.thirdItemEvent.setValue(null);
                    return;
                }
                break;
            }
            case 11: {
                final FirmwareUpdateViewModel firmwareUpdateViewModel11 = this.viewModel;
                if (firmwareUpdateViewModel11 != null) {
                    firmwareUpdateViewModel11.seventhItemEvent.setValue(null);
                    return;
                }
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @Override
    public final void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, and the pass then works on the local
            // copy. A change reported mid-pass sets the field again and is picked up by the next
            // rebind.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // viewModel is read once, so every group in this pass works from the same model even if
        // setVariable() runs meanwhile.
        final FirmwareUpdateViewModel viewModel = this.viewModel;
        String description = null;
        int unitText;
        int state;
        boolean isState3;
        String countText;
        int countVisibility;
        boolean expanded;
        int expandedVisibility;
        Drawable arrowDrawable;
        // Each group mask is one source bit plus 0x20 and 0x40: 0x61 unitCount, 0x62 state, 0x64
        // itemCount, 0x68 expanded, 0x70 description. A new view model or a full refresh therefore
        // re-reads all five, while a single field change re-reads only its own group.
        if ((mDirtyFlags & 0x7FL) != 0x0L) {
            if ((mDirtyFlags & 0x61L) != 0x0L) {
                ObservableInt unitCount;
                if (viewModel != null) {
                    unitCount = viewModel.unitCount;
                }
                else {
                    // A null model passes null to updateRegistration(), dropping any earlier
                    // observation in that slot, and the value falls back to 0.
                    unitCount = null;
                }
                // Uses index 0, the index onFieldChange() maps to bit 0x1. The groups below pair indices 1 to
                // 4 with bits 0x2 to 0x10 the same way.
                this.updateRegistration(0, unitCount);
                if (unitCount != null) {
                    unitText = unitCount.get();
                }
                else {
                    unitText = 0;
                }
            }
            else {
                unitText = 0;
            }
            final long stateFlags = mDirtyFlags & 0x62L;
            if (stateFlags != 0x0L) {
                MutableLiveData stateLiveData;
                if (viewModel != null) {
                    stateLiveData = viewModel.stateLiveData;
                }
                else {
                    stateLiveData = null;
                }
                // updateLiveDataRegistration() observes the LiveData under slot 1, and safeUnbox()
                // turns a missing model or a null value into 0.
                this.updateLiveDataRegistration(1, stateLiveData);
                state = ViewDataBinding.safeUnbox((stateLiveData != null) ? ((Integer)stateLiveData.getValue()) : null);
                isState3 = state == 3;
                if (stateFlags != 0x0L) {
                    if (isState3) {
                        // Only bit 0x200, set when the state is not 3, is read again below, where
                        // it lets state 4 show the line.
                        mDirtyFlags |= 0x400L;
                    }
                    else {
                        mDirtyFlags |= 0x200L;
                    }
                }
            }
            else {
                state = 0;
                isState3 = false;
            }
            final long countFlags = mDirtyFlags & 0x64L;
            if (countFlags != 0x0L) {
                ObservableInt itemCount;
                if (viewModel != null) {
                    itemCount = viewModel.itemCount;
                }
                else {
                    itemCount = null;
                }
                this.updateRegistration(2, itemCount);
                int count;
                if (itemCount != null) {
                    count = itemCount.get();
                }
                else {
                    count = 0;
                }
                countText = String.valueOf(count);
                // Any count of 0 or below hides the text with INVISIBLE (4), which keeps its
                // space, rather than GONE. For example, count 0 gives text 0 and visibility 4, and
                // count 2 gives text 2 and visibility 0.
                final boolean hasCount = count > 0;
                if (countFlags != 0x0L) {
                    mDirtyFlags |= hasCount ? 16384L : 8192L;
                }
                if (!hasCount) {
                    countVisibility = 4;
                }
                else {
                    countVisibility = 0;
                }
            }
            else {
                countText = null;
                countVisibility = 0;
            }
            final long expandedFlags = mDirtyFlags & 0x68L;
            if (expandedFlags != 0x0L) {
                ObservableBoolean secondItemExpanded;
                if (viewModel != null) {
                    secondItemExpanded = viewModel.secondItemExpanded;
                }
                else {
                    secondItemExpanded = null;
                }
                this.updateRegistration(3, secondItemExpanded);
                if (secondItemExpanded != null) {
                    expanded = secondItemExpanded.get();
                }
                else {
                    expanded = false;
                }
                if (expandedFlags != 0x0L) {
                    mDirtyFlags |= expanded ? 69632L : 34816L;
                }
                // Expanded shows the list and divider (VISIBLE, 0); collapsed hides them with GONE
                // (8), so they take no space. The arrow drawable and the title's bold or regular
                // font follow the same flag.
                if (expanded) {
                    expandedVisibility = 0;
                }
                else {
                    expandedVisibility = 8;
                }
                if (expanded) {
                    arrowDrawable = LocaleUtility.getDrawable(this.iconView.getContext(), com.selravik.tradfri.lighting.R.drawable.collapse_list_arrow);
                }
                else {
                    arrowDrawable = LocaleUtility.getDrawable(this.iconView.getContext(), com.selravik.tradfri.lighting.R.drawable.expand_list_arrow);
                }
            }
            else {
                arrowDrawable = null;
                expanded = false;
                expandedVisibility = 0;
            }
            if ((mDirtyFlags & 0x70L) != 0x0L) {
                ObservableField secondItemDescription;
                if (viewModel != null) {
                    secondItemDescription = viewModel.secondItemDescription;
                }
                else {
                    secondItemDescription = null;
                }
                this.updateRegistration(4, secondItemDescription);
                // description stays null when the model or field is missing, and writing null
                // clears the icon's content description.
                if (secondItemDescription != null) {
                    description = (String)secondItemDescription.get();
                }
            }
        }
        else {
            // With no bit in 0x7F set, every value keeps its default, and every write below is
            // skipped by its own mask.
            description = null;
            countText = null;
            arrowDrawable = null;
            countVisibility = 0;
            unitText = 0;
            expanded = false;
            expandedVisibility = 0;
            state = 0;
            isState3 = false;
        }
        boolean lineShown;
        // The line is visible only for states 3 and 4: state 4 passes here through bit 0x200, and
        // state 3 sets it just below. For example, state 4 gives VISIBLE (0), while state 2 or a
        // null value (read as 0) gives GONE (8).
        if ((mDirtyFlags & 0x200L) != 0x0L && state == 4) {
            lineShown = true;
        }
        else {
            lineShown = false;
        }
        final long lineFlags = mDirtyFlags & 0x62L;
        int lineVisibility;
        if (lineFlags != 0x0L) {
            if (isState3) {
                lineShown = true;
            }
            if (lineFlags != 0x0L) {
                mDirtyFlags |= lineShown ? 256L : 128L;
            }
            if (!lineShown) {
                lineVisibility = 8;
            }
            else {
                lineVisibility = 0;
            }
        }
        else {
            lineVisibility = 0;
        }
        // 0x40 is only set by a full invalidate, so the click listeners are wired on the initial bind.
        if ((0x40L & mDirtyFlags) != 0x0L) {
            // Going by each listener's id in onClick(): firstItemLayout fires firstItemEvent,
            // integrationLayout fires thirdItemEvent, secondItemLayout fires fifthItemEvent,
            // thirdItemLayout fires integrationEvent, and fourthItemLayout fires sixthItemEvent.
            // fifthItemLayout fires fourthItemEvent, header fires eighthItemEvent, title fires
            // manageDevicesEvent, footerLayout toggles expansion, sixthItemLayout fires
            // seventhItemEvent, and manageDevicesLayout fires footerEvent.
            this.firstItemLayout.setOnClickListener(this.firstItemListener);
            this.integrationLayout.setOnClickListener(this.integrationListener);
            this.secondItemLayout.setOnClickListener(this.sixthItemListener);
            this.thirdItemLayout.setOnClickListener(this.fourthItemListener);
            this.fourthItemLayout.setOnClickListener(this.eighthItemListener);
            this.fifthItemLayout.setOnClickListener(this.fifthItemListener);
            this.header.setOnClickListener(this.secondItemListener);
            this.title.setOnClickListener(this.seventhItemListener);
            this.footerLayout.setOnClickListener(this.footerListener);
            this.sixthItemLayout.setOnClickListener(this.thirdItemListener);
            this.manageDevicesLayout.setOnClickListener(this.manageDevicesListener);
        }
        if ((mDirtyFlags & 0x62L) != 0x0L) {
            // Written only when the state group is dirty, so a change to another field leaves the
            // line as last set.
            this.line.setVisibility(lineVisibility);
        }
        if ((mDirtyFlags & 0x68L) != 0x0L) {
            this.recyclerView.setVisibility(expandedVisibility);
            this.iconView.setImageDrawable(arrowDrawable);
            final TextView titleText = this.titleText;
            // FontLoader.load() is called each time this group is dirty, with the font chosen by
            // the expanded flag.
            titleText.setTypeface(expanded ? FontLoader.load(titleText.getContext(), "NotoIKEALatin-Bold") : FontLoader.load(titleText.getContext(), "NotoIKEALatin-Regular"));
            this.divider2.setVisibility(expandedVisibility);
        }
        // API level 4 is where View.setContentDescription() first appeared, so the write is
        // skipped below it.
        if ((mDirtyFlags & 0x70L) != 0x0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.iconView.setContentDescription(description);
        }
        if ((mDirtyFlags & 0x61L) != 0x0L) {
            // setText(int) is TextView's resource-id overload, so unitCount holds a string
            // resource id that is looked up, not a number shown as digits.
            this.versionText.setText(unitText);
        }
        if ((mDirtyFlags & 0x64L) != 0x0L) {
            CommonHelpers.setTextIfChanged(this.supportText, countText);
            this.supportText.setVisibility(countVisibility);
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, whether from invalidateAll(), setVariable() or a field
            // change, until executeBindings() takes the flags.
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x40 falls in every group mask, so the next pass re-reads all five values, rewrites
            // every view and wires the click listeners.
            this.mDirtyFlags = 64L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // Maps registration slot to bit: 0 unitCount 0x1, 1 stateLiveData 0x2, 2 itemCount 0x4, 3
        // secondItemExpanded 0x8, 4 secondItemDescription 0x10. Only change id 0 marks; any other
        // id or slot returns false with the flags untouched.
        switch (n) {
            default: {
                return false;
            }
            case 4: {
                final ObservableField descriptionField = (ObservableField)o;
                if (n2 == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10L;
                        return true;
                    }
                }
                break;
            }
            case 3: {
                final ObservableBoolean expandedField = (ObservableBoolean)o;
                if (n2 == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x8L;
                        return true;
                    }
                }
                break;
            }
            case 2: {
                final ObservableInt countField = (ObservableInt)o;
                if (n2 == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x4L;
                        return true;
                    }
                }
                break;
            }
            case 1: {
                final MutableLiveData stateData = (MutableLiveData)o;
                if (n2 == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2L;
                        return true;
                    }
                }
                break;
            }
            case 0: {
                final ObservableInt unitField = (ObservableInt)o;
                if (n2 == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1L;
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }
    
    @Override
    public final boolean setVariable(final int n, final Object viewModel) {
        // Only variable id 38 is accepted; any other id returns false. Bit 0x20 sits in every
        // group mask, so the next pass re-reads all five fields from the new model, and
        // updateRegistration() moves observation off the old model's fields. A null model leaves
        // every value at its default.
        if (38 == n) {
            this.viewModel = (FirmwareUpdateViewModel)viewModel;
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            this.notifyPropertyChanged(38);
            this.requestRebind();
            return true;
        }
        return false;
    }
}
