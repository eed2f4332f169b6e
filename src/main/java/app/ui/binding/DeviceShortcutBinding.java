/*
 * Binds a device shortcut screen to two models. A DeviceViewModel drives the icons, colours,
 * arrows, one-dot and two-dot press rows and update banners. A ShortcutViewModel is handed down to
 * the included scene rows and banners and receives edit requests from clicks. Setters OR a bit
 * into mDirtyFlags under the object lock and request a rebind; executeBindings then snapshots and
 * clears the flags, derives every value from the current models, writes the views and runs each of
 * the twelve included bindings. Click listeners and the fixed press labels are attached only by a
 * bind that follows invalidateAll, as the constructor does.
 */
package app.ui.binding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.scene2.DeviceViewModel;
import app.scene2.SceneActionData;
import app.scene2.ShortcutSceneData;
import app.scene2.ShortcutViewModel;
import app.state2.DeviceNameResolver;
import app.state2.ToggleState;
import app.layout.DrawableHelpers;
import app.support.TextHelpers;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;

/**
 * Binds the device shortcut screen: a one-dot row, a two-dot row, two update banners and the
 * options icon. Dirty bits in mDirtyFlags: 1 = statusData changed, 2 = deviceData changed, 4 =
 * full bind requested by invalidateAll().
 */
public final class DeviceShortcutBinding extends ExtendedInfoBinding implements ClickHandler {
    /**
     * INCLUDES and viewIdIndexMap tell mapBindings which slots hold included layouts and which
     * hold views found by id; both are filled in the static block at the end.
     */
    public static final IncludedLayouts INCLUDES;
    public static final SparseIntArray viewIdIndexMap;
    /**
     * Bits 1, 2 and 4 are set by the setters and invalidateAll; executeBindings ORs its higher
     * bits into a local copy, never into this field.
     */
    public long mDirtyFlags;
    /**
     * mboundView22 to mboundView26 are the one-dot row's included views in order: single press,
     * double press, double press placeholder, long press, long press placeholder.
     */
    public final ItemShortcutSceneBinding mboundView22;
    public final ItemShortcutSceneBinding mboundView23;
    public final TextValueBinding mboundView24;
    public final ItemShortcutSceneBinding mboundView25;
    public final TextValueBinding mboundView26;
    public final InfoRowBinding mboundView27;
    /**
     * itemShortcutScene1 to itemUnbindLongPress1 are the same five views for the two-dot row.
     */
    public final ItemShortcutSceneBinding itemShortcutScene1;
    public final ItemShortcutSceneBinding itemShortcutScene2;
    public final TextValueBinding itemUnbindDoublePress1;
    public final ItemShortcutSceneBinding itemShortcutScene3;
    public final TextValueBinding itemUnbindLongPress1;
    /**
     * mboundView3 and mboundView27 are the two update banners, included into the containers at
     * slots 9 and 14.
     */
    public final InfoRowBinding mboundView3;
    public final ItemClickListener mCallback42;
    public final ItemClickListener mCallback43;
    public final ItemClickListener mCallback44;

    public DeviceShortcutBinding(View root) {
        // mapBindings fills an array of 31 slots from the inflated root; the private constructor
        // casts each slot to its view or binding type, so slot numbers must agree with INCLUDES
        // and the layout.
        this(root, ViewDataBinding.mapBindings(null, root, 31, INCLUDES, viewIdIndexMap));
    }

    private DeviceShortcutBinding(View root, Object[] bindings) {
        // Slots 1 to 14, except 10, go to the base class: seven ImageViews, four TextViews and two
        // LinearLayouts, which this class then reaches through inherited fields such as iconOne,
        // rowOne and labelTwo.
        super(null, root, (ImageView) bindings[4], (ImageView) bindings[5], (ImageView) bindings[6],
                (ImageView) bindings[8], (ImageView) bindings[13], (ImageView) bindings[1], (ImageView) bindings[11],
                (TextView) bindings[7], (LinearLayout) bindings[9], (LinearLayout) bindings[14],
                (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[12]);
        // All bits are set here, but the invalidateAll() call at the end of this constructor overwrites them
        // with exactly 4.
        mDirtyFlags = -1L;
        // Tags on the mapped views are cleared once mapBindings has used them to find the slots.
        this.iconOne.setTag(null);
        this.iconTwo.setTag(null);
        this.iconThree.setTag(null);
        this.iconFour.setTag(null);
        this.iconFive.setTag(null);
        this.iconSix.setTag(null);
        this.iconSeven.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        ((LinearLayout) bindings[10]).setTag(null);
        // A slot whose include was not inflated stays null and is not registered with
        // setContainedBinding.
        this.mboundView22 = (ItemShortcutSceneBinding) bindings[16];
        if (this.mboundView22 != null) {
            setContainedBinding(this.mboundView22);
        }
        this.mboundView23 = (ItemShortcutSceneBinding) bindings[17];
        if (this.mboundView23 != null) {
            setContainedBinding(this.mboundView23);
        }
        this.mboundView24 = (TextValueBinding) bindings[18];
        if (this.mboundView24 != null) {
            setContainedBinding(this.mboundView24);
        }
        this.mboundView25 = (ItemShortcutSceneBinding) bindings[19];
        if (this.mboundView25 != null) {
            setContainedBinding(this.mboundView25);
        }
        this.mboundView26 = (TextValueBinding) bindings[20];
        if (this.mboundView26 != null) {
            setContainedBinding(this.mboundView26);
        }
        this.mboundView27 = (InfoRowBinding) bindings[27];
        if (this.mboundView27 != null) {
            setContainedBinding(this.mboundView27);
        }
        ((LinearLayout) bindings[15]).setTag(null);
        this.itemShortcutScene1 = (ItemShortcutSceneBinding) bindings[22];
        if (this.itemShortcutScene1 != null) {
            setContainedBinding(this.itemShortcutScene1);
        }
        this.itemShortcutScene2 = (ItemShortcutSceneBinding) bindings[23];
        if (this.itemShortcutScene2 != null) {
            setContainedBinding(this.itemShortcutScene2);
        }
        this.itemUnbindDoublePress1 = (TextValueBinding) bindings[24];
        if (this.itemUnbindDoublePress1 != null) {
            setContainedBinding(this.itemUnbindDoublePress1);
        }
        this.itemShortcutScene3 = (ItemShortcutSceneBinding) bindings[25];
        if (this.itemShortcutScene3 != null) {
            setContainedBinding(this.itemShortcutScene3);
        }
        this.itemUnbindLongPress1 = (TextValueBinding) bindings[26];
        if (this.itemUnbindLongPress1 != null) {
            setContainedBinding(this.itemUnbindLongPress1);
        }
        this.mboundView3 = (InfoRowBinding) bindings[21];
        if (this.mboundView3 != null) {
            setContainedBinding(this.mboundView3);
        }
        this.titleText.setTag(null);
        this.rowOne.setTag(null);
        this.rowTwo.setTag(null);
        this.rowText.setTag(null);
        this.labelTwo.setTag(null);
        this.labelThree.setTag(null);
        // setRootTag marks the root so this binding can be found again from the view.
        setRootTag(root);
        // The ids 1, 2 and 3 are the sourceId values that onClick switches on. In executeBindings() these
        // listeners go to iconTwo, iconFour and iconFive.
        this.mCallback42 = new ItemClickListener(this, 1);
        this.mCallback43 = new ItemClickListener(this, 2);
        this.mCallback44 = new ItemClickListener(this, 3);
        // invalidateAll also invalidates every included binding, so all binding fields above must
        // be assigned before this call.
        invalidateAll();
    }

    @Override
    public final void setStatusData(DeviceViewModel statusData) {
        // Bit 1 falls inside mask 5 only, so this change recomputes the status-driven views but
        // does not resend deviceData to the rows. 39 is the id setVariable accepts for this model.
        this.mStatusData = statusData;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(39);
        // requestRebind only schedules the pass; the views change when executeBindings runs.
        this.requestRebind();
    }

    @Override
    public final void setDeviceData(ShortcutViewModel deviceData) {
        // Bit 2 falls inside mask 6 only: the ShortcutViewModel is passed again to the scene rows
        // and banners, while the status-driven views keep their values.
        this.mDeviceData = deviceData;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(41);
        this.requestRebind();
    }

    // 1: single press edit, 2: one-dot button edit, 3: two-dot button edit
    @Override
    public final void onClick(int sourceId) {
        DeviceViewModel deviceModel;
        ShortcutViewModel viewModel;

        // Cases 2 and 3 need both models, since the accessory instance id comes from the status
        // model and the edit flag lives on the shortcut model; if either is null the tap does
        // nothing. Any id other than 1 to 3 is ignored.
        switch (sourceId) {
            case 1: {
                viewModel = this.mDeviceData;
                if (viewModel != null) {
                    viewModel.getEditSinglePress().setValue(Boolean.TRUE);
                }
                break;
            }
            case 2:
                deviceModel = this.mStatusData;
                viewModel = this.mDeviceData;
                if ((viewModel != null) && (deviceModel != null)) {
                    int deviceId = deviceModel.getAccessory().getInstanceIdInt();
                    // Example: a tap on iconFour arrives as id 2, toggles the "ONE_DOT" state for
                    // this accessory's instance id, then sets editDotPress to true; id 3 from
                    // iconFive does the same with "TWO_DOT".
                    ToggleState.getInstance().toggleGroupItemState(deviceId, "ONE_DOT");
                    viewModel.getEditDotPress().setValue(Boolean.TRUE);
                }
                break;
            case 3:
                deviceModel = this.mStatusData;
                viewModel = this.mDeviceData;
                if ((viewModel != null) && (deviceModel != null)) {
                    int deviceId = deviceModel.getAccessory().getInstanceIdInt();
                    ToggleState.getInstance().toggleGroupItemState(deviceId, "TWO_DOT");
                    viewModel.getEditDotPress().setValue(Boolean.TRUE);
                }
                break;
        }

    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a setter that runs during this pass
            // leaves its bit for the next one; bits ORed further down touch only this local copy.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DeviceViewModel statusData = this.mStatusData;
        ShortcutViewModel deviceData = this.mDeviceData;
        // Mask 5 means the status model changed or a full bind was requested.
        long statusDirty = dirtyFlags & 5L;
        boolean twoDotExpanded;
        int updateStatus;
        int labelThreeTextColor;
        int rowTextVisibility;
        ShortcutSceneData twoDotLongPress;
        int arrowVisibility;
        int titleTextColor;
        ShortcutSceneData twoDotSinglePress;
        boolean oneDotExpanded;
        Drawable twoDotIcon;
        int twoDotDoubleVisibility;
        int twoDotLongVisibility;
        int twoDotLongDisabledVisibility;
        int oneDotLongDisabledVisibility;
        int oneDotDoubleDisabledVisibility;
        ShortcutSceneData oneDotDoublePress;
        ShortcutSceneData oneDotLongPress;
        String optionsDescription;
        Drawable deviceIcon;
        int labelTwoTextColor;
        ShortcutSceneData twoDotDoublePress;
        int disabledVisibility;
        Drawable oneDotArrow;
        String oneDotDescription;
        int oneDotLongVisibility;
        int twoDotDoubleDisabledVisibility;
        Drawable oneDotIcon;
        String name;
        Drawable twoDotArrow;
        String twoDotDescription;
        int oneDotDoubleVisibility;
        ShortcutSceneData oneDotSinglePress;
        HSAccessory device;
        SceneActionData oneDotRow;
        int updateVisibility;
        SceneActionData twoDotRow;
        if (statusDirty != 0L) {
            int iconResId;
            boolean textVisible;
            boolean updateRequired;
            boolean disabled;
            // With no status model every derived value falls back to false, 0 or null, so the
            // banners and low-battery text are hidden, the icons are cleared and each press row
            // shows its placeholder.
            if (statusData != null) {
                iconResId = statusData.getIconResId();
                textVisible = statusData.isLowBattery();
                twoDotRow = statusData.getDoublePress();
                oneDotRow = statusData.getSinglePress();
                updateRequired = statusData.getShowHelpText();
                updateStatus = statusData.getHelpTextResId();
                device = statusData.getAccessory();
                disabled = statusData.isBroken();
            } else {
                disabled = false;
                updateRequired = false;
                updateStatus = 0;
                device = null;
                iconResId = 0;
                textVisible = false;
                twoDotRow = null;
                oneDotRow = null;
            }

            if (statusDirty != 0L) {
                // Each OR records which branch a boolean took as a bit in the local copy of the
                // flags.
                dirtyFlags |= textVisible ? 16777216L : 8388608L;
            }

            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= updateRequired ? 4294967296L : 2147483648L;
            }

            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= disabled ? 275150537024L : 137575268512L;
            }

            // A resource id of 0 gives a null drawable, which clears the image when it is set.
            deviceIcon = iconResId != 0 ? this.getRoot().getContext().getDrawable(iconResId) : null;
            // Visibility 0 is View.VISIBLE and 8 is View.GONE, so a low battery shows rowText.
            rowTextVisibility = textVisible ? 0 : 8;
            if (updateRequired) {
                updateVisibility = 0;
            } else {
                updateVisibility = 8;
            }
            TextView labelTwoView = this.labelTwo;
            // A disabled device turns the title and both labels to color_disabled_primary;
            // otherwise labelTwo uses the primary text colour and the other two use the secondary
            // one.
            labelTwoTextColor = disabled ? ViewDataBinding.getColorFromResource(labelTwoView, R.color.color_disabled_primary)
                    : ViewDataBinding.getColorFromResource(labelTwoView, R.color.color_text_primary);
            TextView labelThreeView = this.labelThree;
            labelThreeTextColor = disabled ? ViewDataBinding.getColorFromResource(labelThreeView, R.color.color_disabled_primary)
                    : ViewDataBinding.getColorFromResource(labelThreeView, R.color.color_text_secondary);
            // A disabled device hides both expand arrows and shows iconTwo instead; the two
            // visibilities are always opposite.
            arrowVisibility = disabled ? 8 : 0;
            disabledVisibility = disabled ? 0 : 8;
            if (disabled) {
                titleTextColor = ViewDataBinding.getColorFromResource(this.titleText, R.color.color_disabled_primary);
            } else {
                titleTextColor = ViewDataBinding.getColorFromResource(this.titleText, R.color.color_text_secondary);
            }

            int twoDotIconRes;
            if (twoDotRow != null) {
                twoDotSinglePress = twoDotRow.getSinglePressData();
                twoDotIconRes = twoDotRow.getImage();
                twoDotDoublePress = twoDotRow.getDoublePressData();
                twoDotLongPress = twoDotRow.getLongPressData();
                twoDotExpanded = twoDotRow.getLayoutExpanded();
            } else {
                twoDotIconRes = 0;
                twoDotDoublePress = null;
                twoDotLongPress = null;
                twoDotSinglePress = null;
                twoDotExpanded = false;
            }

            // Worked example: twoDotExpanded true ORs in 18253611008, which is 2^34 plus 2^30
            // (0x40000000), so the collapse description for the two-dot arrow is built below;
            // false gives 2^33 plus 2^29 (0x20000000) and the expand description instead.
            dirtyFlags = (dirtyFlags & 5L) != 0L ? dirtyFlags | (twoDotExpanded ? 18253611008L : 9126805504L) : dirtyFlags;

            int oneDotIconRes;
            if (oneDotRow != null) {
                oneDotExpanded = oneDotRow.getLayoutExpanded();
                oneDotLongPress = oneDotRow.getLongPressData();
                oneDotSinglePress = oneDotRow.getSinglePressData();
                oneDotDoublePress = oneDotRow.getDoublePressData();
                oneDotIconRes = oneDotRow.getImage();
            } else {
                oneDotDoublePress = null;
                oneDotIconRes = 0;
                oneDotLongPress = null;
                oneDotExpanded = false;
                oneDotSinglePress = null;
            }

            if ((dirtyFlags & 5L) != 0L) {
                // Same scheme for the one-dot row: 69632 contains 0x1000 (collapse) and 34816
                // contains 0x800 (expand).
                dirtyFlags |= oneDotExpanded ? 69632L : 34816L;
            }

            if (device != null) {
                name = device.getName();
            } else {
                name = null;
            }

            twoDotIcon = twoDotIconRes != 0 ? this.getRoot().getContext().getDrawable(twoDotIconRes) : null;
            // Each arrow drawable is loaded with its own arrow view's context; an expanded row
            // shows the collapse arrow.
            Context context = this.iconFive.getContext();
            if (twoDotExpanded) {
                twoDotArrow = DrawableHelpers.getDrawable(context, R.drawable.collapse_list_arrow);
            } else {
                twoDotArrow = DrawableHelpers.getDrawable(context, R.drawable.expand_list_arrow);
            }
            if (oneDotExpanded) {
                oneDotArrow = DrawableHelpers.getDrawable(this.iconFour.getContext(), R.drawable.collapse_list_arrow);
            } else {
                oneDotArrow = DrawableHelpers.getDrawable(this.iconFour.getContext(), R.drawable.expand_list_arrow);
            }
            oneDotIcon = oneDotIconRes != 0 ? this.getRoot().getContext().getDrawable(oneDotIconRes) : null;
            // Content descriptions are the device name joined with fixed suffixes through
            // TextHelpers.concat, which gives each view of the same device a distinct label.
            optionsDescription = TextHelpers.concat(name, "options");
            twoDotDescription = TextHelpers.concat(name, "_2_dot");
            oneDotDescription = TextHelpers.concat(name, "_1_dot");

            boolean twoDotDoubleEnabled;
            // A missing press entry counts as not enabled.
            if (twoDotDoublePress != null) {
                twoDotDoubleEnabled = twoDotDoublePress.getEnableShortcutAction();
            } else {
                twoDotDoubleEnabled = false;
            }

            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= twoDotDoubleEnabled ? 68719477760L : 34359738880L;
            }

            boolean twoDotLongEnabled;
            if (twoDotLongPress != null) {
                twoDotLongEnabled = twoDotLongPress.getEnableShortcutAction();
            } else {
                twoDotLongEnabled = false;
            }

            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= twoDotLongEnabled ? 1064960L : 532480L;
            }

            boolean oneDotLongEnabled;
            if (oneDotLongPress != null) {
                oneDotLongEnabled = oneDotLongPress.getEnableShortcutAction();
            } else {
                oneDotLongEnabled = false;
            }

            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= oneDotLongEnabled ? 67371008L : 33685504L;
            }

            boolean oneDotDoubleEnabled;
            if (oneDotDoublePress != null) {
                oneDotDoubleEnabled = oneDotDoublePress.getEnableShortcutAction();
            } else {
                oneDotDoubleEnabled = false;
            }

            if ((dirtyFlags & 5L) != 0L) {
                dirtyFlags |= oneDotDoubleEnabled ? 1099511627792L : 549755813896L;
            }

            // Each enabled flag shows the real scene row and hides its placeholder, and the
            // reverse when false. For example, oneDotDoubleEnabled false leaves mboundView23 at 8
            // and mboundView24 at 0, so exactly one view of each pair is visible.
            twoDotDoubleDisabledVisibility = twoDotDoubleEnabled ? 8 : 0;
            twoDotDoubleVisibility = twoDotDoubleEnabled ? 0 : 8;
            twoDotLongDisabledVisibility = twoDotLongEnabled ? 8 : 0;
            twoDotLongVisibility = twoDotLongEnabled ? 0 : 8;
            oneDotLongDisabledVisibility = oneDotLongEnabled ? 8 : 0;
            oneDotLongVisibility = oneDotLongEnabled ? 0 : 8;
            oneDotDoubleDisabledVisibility = oneDotDoubleEnabled ? 8 : 0;
            oneDotDoubleVisibility = oneDotDoubleEnabled ? 0 : 8;
        } else {
            // These defaults only make every local definitely assigned. The writes below are
            // guarded by the same mask 5, which none of the ORs above change, so none of these
            // values reach a view.
            twoDotIcon = null;
            oneDotArrow = null;
            twoDotDescription = null;
            oneDotDescription = null;
            twoDotArrow = null;
            oneDotDoubleVisibility = 0;
            oneDotSinglePress = null;
            oneDotIcon = null;
            disabledVisibility = 0;
            name = null;
            optionsDescription = null;
            device = null;
            deviceIcon = null;
            arrowVisibility = 0;
            oneDotRow = null;
            oneDotExpanded = false;
            labelTwoTextColor = 0;
            twoDotDoubleDisabledVisibility = 0;
            twoDotDoublePress = null;
            oneDotLongDisabledVisibility = 0;
            twoDotExpanded = false;
            oneDotLongPress = null;
            oneDotLongVisibility = 0;
            oneDotDoubleDisabledVisibility = 0;
            updateStatus = 0;
            oneDotDoublePress = null;
            labelThreeTextColor = 0;
            twoDotLongDisabledVisibility = 0;
            twoDotLongVisibility = 0;
            rowTextVisibility = 0;
            updateVisibility = 0;
            twoDotDoubleVisibility = 0;
            titleTextColor = 0;
            twoDotLongPress = null;
            twoDotRow = null;
            twoDotSinglePress = null;
        }

        // Mask 6 means the shortcut model changed or a full bind was requested.
        long deviceDataDirty = dirtyFlags & 6L;
        String twoDotCollapseDescription;
        // Only the description chosen by the expanded bit is built; the other stays null and is
        // not picked below.
        if ((dirtyFlags & 0x40000000L) != 0L) {
            twoDotCollapseDescription = TextHelpers.concat(name, "_2_dot_collapse");
        } else {
            twoDotCollapseDescription = null;
        }

        String oneDotCollapseDescription;
        if ((dirtyFlags & 0x1000L) != 0L) {
            oneDotCollapseDescription = TextHelpers.concat(name, "_1_dot_collapse");
        } else {
            oneDotCollapseDescription = null;
        }

        String oneDotExpandDescription;
        if ((dirtyFlags & 0x800L) != 0L) {
            oneDotExpandDescription = TextHelpers.concat(name, "_1_dot_expand");
        } else {
            oneDotExpandDescription = null;
        }

        String twoDotExpandDescription;
        if ((dirtyFlags & 0x20000000L) != 0L) {
            twoDotExpandDescription = TextHelpers.concat(name, "_2_dot_expand");
        } else {
            twoDotExpandDescription = null;
        }

        long statusDirtyAfter = dirtyFlags & 5L;
        String twoDotArrowDescription;
        String oneDotArrowDescription;
        if (statusDirtyAfter != 0L) {
            // An expanded row's arrow is labelled with its collapse description, and a collapsed
            // row's arrow with its expand description.
            twoDotArrowDescription = !twoDotExpanded ? twoDotExpandDescription : twoDotCollapseDescription;
            oneDotArrowDescription = !oneDotExpanded ? oneDotExpandDescription : oneDotCollapseDescription;
        } else {
            oneDotArrowDescription = null;
            twoDotArrowDescription = null;
        }

        if (statusDirtyAfter != 0L) {
            // setContentDescription needs API level 4, hence the SDK check.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.iconOne.setContentDescription(optionsDescription);
                this.iconFour.setContentDescription(oneDotArrowDescription);
                this.iconFive.setContentDescription(twoDotArrowDescription);
                this.titleText.setContentDescription(oneDotDescription);
                this.labelTwo.setContentDescription(name);
                this.labelThree.setContentDescription(twoDotDescription);
            }

            this.iconTwo.setVisibility(disabledVisibility);
            this.iconThree.setImageDrawable(oneDotIcon);
            this.iconFour.setImageDrawable(oneDotArrow);
            this.iconFour.setVisibility(arrowVisibility);
            this.iconFive.setImageDrawable(twoDotArrow);
            this.iconFive.setVisibility(arrowVisibility);
            this.iconSix.setImageDrawable(deviceIcon);
            this.iconSeven.setImageDrawable(twoDotIcon);
            // Each scene row gets the accessory, its dot row and its press data; the single-press
            // rows are never hidden here.
            this.mboundView22.setDevice(device);
            this.mboundView22.setRow(oneDotRow);
            this.mboundView22.setScene(oneDotSinglePress);
            this.mboundView23.getRoot().setVisibility(oneDotDoubleVisibility);
            this.mboundView23.setDevice(device);
            this.mboundView23.setRow(oneDotRow);
            this.mboundView23.setScene(oneDotDoublePress);
            this.mboundView24.getRoot().setVisibility(oneDotDoubleDisabledVisibility);
            this.mboundView25.getRoot().setVisibility(oneDotLongVisibility);
            this.mboundView25.setDevice(device);
            this.mboundView25.setRow(oneDotRow);
            this.mboundView25.setScene(oneDotLongPress);
            this.mboundView26.getRoot().setVisibility(oneDotLongDisabledVisibility);
            // Both banners appear when getShowHelpText is true and receive the help text resource
            // id as their status.
            this.mboundView27.getRoot().setVisibility(updateVisibility);
            this.mboundView27.setUpdateStatus(updateStatus);
            this.itemShortcutScene1.setDevice(device);
            this.itemShortcutScene1.setRow(twoDotRow);
            this.itemShortcutScene1.setScene(twoDotSinglePress);
            this.itemShortcutScene2.getRoot().setVisibility(twoDotDoubleVisibility);
            this.itemShortcutScene2.setDevice(device);
            this.itemShortcutScene2.setRow(twoDotRow);
            this.itemShortcutScene2.setScene(twoDotDoublePress);
            this.itemUnbindDoublePress1.getRoot().setVisibility(twoDotDoubleDisabledVisibility);
            this.itemShortcutScene3.getRoot().setVisibility(twoDotLongVisibility);
            this.itemShortcutScene3.setDevice(device);
            this.itemShortcutScene3.setRow(twoDotRow);
            this.itemShortcutScene3.setScene(twoDotLongPress);
            this.itemUnbindLongPress1.getRoot().setVisibility(twoDotLongDisabledVisibility);
            this.mboundView3.getRoot().setVisibility(updateVisibility);
            this.mboundView3.setUpdateStatus(updateStatus);
            this.titleText.setTextColor(titleTextColor);
            this.rowText.setVisibility(rowTextVisibility);
            this.labelTwo.setTextColor(labelTwoTextColor);
            TextView nameView = this.labelTwo;
            // labelTwo's text comes from DeviceNameResolver, while its content description is the
            // raw accessory name.
            nameView.setText(DeviceNameResolver.getAccessoryDisplayName(nameView.getContext(), device));
            this.labelThree.setTextColor(labelThreeTextColor);
        }

        // Bit 4 is set only by invalidateAll, so the click listeners and the fixed press labels
        // are attached on a full bind and not on model changes, since neither depends on a model.
        if ((dirtyFlags & 4L) != 0L) {
            this.iconTwo.setOnClickListener(this.mCallback42);
            this.iconFour.setOnClickListener(this.mCallback43);
            this.iconFive.setOnClickListener(this.mCallback44);
            this.mboundView24.setStatusStr(this.getRoot().getResources().getString(R.string.double_press));
            this.mboundView26.setStatusStr(this.getRoot().getResources().getString(R.string.long_press));
            this.itemUnbindDoublePress1.setStatusStr(this.getRoot().getResources().getString(R.string.double_press));
            this.itemUnbindLongPress1.setStatusStr(this.getRoot().getResources().getString(R.string.long_press));
        }

        if (deviceDataDirty != 0L) {
            // The TextValueBinding placeholders take no shortcut model; only the scene rows and
            // the banners do.
            this.mboundView22.setStatus(deviceData);
            this.mboundView23.setStatus(deviceData);
            this.mboundView25.setStatus(deviceData);
            this.mboundView27.setDeviceData(deviceData);
            this.itemShortcutScene1.setStatus(deviceData);
            this.itemShortcutScene2.setStatus(deviceData);
            this.itemShortcutScene3.setStatus(deviceData);
            this.mboundView3.setDeviceData(deviceData);
        }

        // Child bindings run after their variables are set, so they pick up the new values in this
        // same pass.
        executeBindingsOn(this.mboundView22);
        executeBindingsOn(this.mboundView23);
        executeBindingsOn(this.mboundView24);
        executeBindingsOn(this.mboundView25);
        executeBindingsOn(this.mboundView26);
        executeBindingsOn(this.mboundView3);
        executeBindingsOn(this.itemShortcutScene1);
        executeBindingsOn(this.itemShortcutScene2);
        executeBindingsOn(this.itemUnbindDoublePress1);
        executeBindingsOn(this.itemShortcutScene3);
        executeBindingsOn(this.itemUnbindLongPress1);
        executeBindingsOn(this.mboundView27);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Returns true if this binding has any dirty bit or if any of the twelve included bindings
        // reports pending work, checked in field order.
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.mboundView22.hasPendingBindings()) {
            return true;
        } else if (this.mboundView23.hasPendingBindings()) {
            return true;
        } else if (this.mboundView24.hasPendingBindings()) {
            return true;
        } else if (this.mboundView25.hasPendingBindings()) {
            return true;
        } else if (this.mboundView26.hasPendingBindings()) {
            return true;
        } else if (this.mboundView3.hasPendingBindings()) {
            return true;
        } else if (this.itemShortcutScene1.hasPendingBindings()) {
            return true;
        } else if (this.itemShortcutScene2.hasPendingBindings()) {
            return true;
        } else if (this.itemUnbindDoublePress1.hasPendingBindings()) {
            return true;
        } else if (this.itemShortcutScene3.hasPendingBindings()) {
            return true;
        } else if (this.itemUnbindLongPress1.hasPendingBindings()) {
            return true;
        } else if (this.mboundView27.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigning 4 drops any pending 1 or 2, but 4 lies in both masks 5 and 6, so a full
            // bind redoes the work for both models.
            this.mDirtyFlags = 4L;
        }

        // Every included binding is invalidated too, so each child rebinds in full when
        // executeBindings reaches it.
        this.mboundView22.invalidateAll();
        this.mboundView23.invalidateAll();
        this.mboundView24.invalidateAll();
        this.mboundView25.invalidateAll();
        this.mboundView26.invalidateAll();
        this.mboundView3.invalidateAll();
        this.itemShortcutScene1.invalidateAll();
        this.itemShortcutScene2.invalidateAll();
        this.itemUnbindDoublePress1.invalidateAll();
        this.itemShortcutScene3.invalidateAll();
        this.itemUnbindLongPress1.invalidateAll();
        this.mboundView27.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind.
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is passed on to all twelve included bindings so they observe with the same
        // lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView22.setLifecycleOwner(lifecycleOwner);
        this.mboundView23.setLifecycleOwner(lifecycleOwner);
        this.mboundView24.setLifecycleOwner(lifecycleOwner);
        this.mboundView25.setLifecycleOwner(lifecycleOwner);
        this.mboundView26.setLifecycleOwner(lifecycleOwner);
        this.mboundView3.setLifecycleOwner(lifecycleOwner);
        this.itemShortcutScene1.setLifecycleOwner(lifecycleOwner);
        this.itemShortcutScene2.setLifecycleOwner(lifecycleOwner);
        this.itemUnbindDoublePress1.setLifecycleOwner(lifecycleOwner);
        this.itemShortcutScene3.setLifecycleOwner(lifecycleOwner);
        this.itemUnbindLongPress1.setLifecycleOwner(lifecycleOwner);
        this.mboundView27.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Ids 39 and 41 match the ids the setters pass to notifyPropertyChanged(). Any other id returns false. A value of
     * the wrong type throws ClassCastException at the cast.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (39 == variableId) {
            this.setStatusData((DeviceViewModel) variable);
            return true;
        }
        if (41 == variableId) {
            this.setDeviceData((ShortcutViewModel) variable);
            return true;
        }
        return false;
    }

    static {
        // 31 matches the slot count given to mapBindings.
        INCLUDES = new IncludedLayouts(31);
        // The containers at slots 9 and 14 each take one update banner layout, which fills slots
        // 21 and 27.
        INCLUDES.setIncludes(9, new String[]{"item_gw_update_reqired"}, new int[]{21},
                new int[]{R.layout.item_gw_update_reqired});
        // The containers at slots 10 and 15 each take five rows in the order scene, scene,
        // placeholder, scene, placeholder, filling slots 16 to 20 and 22 to 26.
        INCLUDES.setIncludes(10, new String[]{"item_shortcut_scene", "item_shortcut_scene", "item_disable_shortcut_view",
                "item_shortcut_scene", "item_disable_shortcut_view"}, new int[]{16, 17, 18, 19, 20}, new int[]{R.layout.
                item_shortcut_scene, R.layout.item_shortcut_scene, R.layout.item_disable_shortcut_view, R.layout.item_shortcut_scene, R.layout
                .item_disable_shortcut_view});
        INCLUDES.setIncludes(14, new String[]{"item_gw_update_reqired"}, new int[]{27},
                new int[]{R.layout.item_gw_update_reqired});
        INCLUDES.setIncludes(15, new String[]{"item_shortcut_scene", "item_shortcut_scene", "item_disable_shortcut_view",
                "item_shortcut_scene", "item_disable_shortcut_view"}, new int[]{22, 23, 24, 25, 26}, new int[]{R.layout.
                item_shortcut_scene, R.layout.item_shortcut_scene, R.layout.item_disable_shortcut_view, R.layout.item_shortcut_scene, R.layout
                .item_disable_shortcut_view});
        // Views with these ids land in slots 28 to 30 of the binding array; no field keeps them.
        viewIdIndexMap = new SparseIntArray();
        viewIdIndexMap.put(R.id.rlv, 28);
        viewIdIndexMap.put(R.id.rlv_open_close_onedot, 29);
        viewIdIndexMap.put(R.id.rlv_open_close_twodot, 30);
    }
}
