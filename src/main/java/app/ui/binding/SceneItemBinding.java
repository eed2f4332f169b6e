/*
 * Binds one device row that can expand to show its shortcut actions. A DeviceViewModel set through
 * setState() (bit 1) and a ShortcutViewModel set through setSettings() (bit 4) drive it, and
 * invalidateAll() sets bit 8. executeBindings() takes and clears the bits, derives visibilities,
 * drawables, texts and per-press data from the device model, and pushes them into the row's own
 * views and six included bindings. It then runs each included binding's own pass. Edit and
 * dropdown clicks come back through handleListener() to the shortcut view model, and the lifecycle
 * owner, invalidation and pending checks are passed on to every included binding.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.IPSODevice;

import app.layout.LocaleUtility;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.scene2.DeviceViewModel;
import app.scene2.SceneActionData;
import app.scene2.ShortcutSceneData;
import app.scene2.ShortcutViewModel;
import app.state2.DeviceNameResolver;
import app.state2.ToggleState;
import app.support.TextHelpers;

public final class SceneItemBinding extends ImageRowBaseBinding implements ClickHandler {
    /**
     * Sized to the same 16 slots that mapBindings fills in the public constructor.
     */
    public static final IncludedLayouts includedLayouts = new IncludedLayouts(16);
    /**
     * Only the row layout id is mapped here, to slot 15.
     */
    public static final SparseIntArray viewIdMap;
    /**
     * -1 lasts only until the constructor calls invalidateAll(), which resets it to the full-rebind bit 8.
     */
    public long dirtyFlags = -1L;
    /**
     * These included bindings are filled from slots 14 and 9 through 13 of the mapped views in the
     * constructor.
     */
    public final InfoRowBinding updateRequiredItem;
    public final ItemShortcutSceneBinding singlePressItem;
    public final ItemShortcutSceneBinding doublePressItem;
    public final TextValueBinding doublePressDisabledItem;
    public final ItemShortcutSceneBinding longPressItem;
    public final TextValueBinding longPressDisabledItem;
    public final ItemClickListener dropdownListener;
    public final ItemClickListener editListener;

    static {
        // Slot 7 includes the update-required layout into slot 14. Slot 8 includes five layouts
        // into slots 9 to 13, in this order: single press, double press, the double-press disabled
        // row, long press, and the long-press disabled row. This order matches the fields assigned
        // in the constructor.
        includedLayouts.setIncludes(7, new String[]{"item_gw_update_reqired"}, new int[]{14}, new int[]{R.layout.item_gw_update_reqired});
        includedLayouts.setIncludes(8, new String[]{"item_shortcut_scene", "item_shortcut_scene", "item_disable_shortcut_view", "item_shortcut_scene", "item_disable_shortcut_view"}, new int[]{9, 10, 11, 12, 13}, new int[]{R.layout.item_shortcut_scene, R.layout.item_shortcut_scene, R.layout.item_disable_shortcut_view, R.layout.item_shortcut_scene, R.layout.item_disable_shortcut_view});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.rlv, 15);
    }

    public SceneItemBinding(View root) {
        // mapBindings returns the 16 views that the private constructor casts by index.
        this(root, ViewDataBinding.mapBindings(null, root, 16, includedLayouts, viewIdMap));
    }

    private SceneItemBinding(View root, Object[] views) {
        // Seven mapped views, from slots 1 to 7, are handed to the base class constructor.
        super(null, root, (ImageView) views[4], (ImageView) views[5], (ImageView) views[6], (ImageView) views[1], (LinearLayout) views[7], (TextView) views[3], (TextView) views[2]);
        ImageView optionsView = (ImageView) views[4];
        ImageView editView = (ImageView) views[5];
        ImageView dropdownView = (ImageView) views[6];
        ImageView iconView = (ImageView) views[1];
        RelativeLayout rowLayout = (RelativeLayout) views[15];
        this.optionsIcon.setTag(null);
        this.editIcon.setTag(null);
        this.dropdownArrow.setTag(null);
        this.deviceIcon.setTag(null);
        ((LinearLayout) views[0]).setTag(null);
        // included bindings are linked back to this binding
        this.updateRequiredItem = (InfoRowBinding) views[14];
        // Each include is linked only when mapBindings produced it.
        if (this.updateRequiredItem != null) {
            setContainedBinding(this.updateRequiredItem);
        }
        ((LinearLayout) views[8]).setTag(null);
        // dotsStatus receives the slot-8 container that holds the five shortcut includes.
        this.dotsStatus = (View) views[8];
        this.singlePressItem = (ItemShortcutSceneBinding) views[9];
        if (this.singlePressItem != null) {
            setContainedBinding(this.singlePressItem);
        }
        this.doublePressItem = (ItemShortcutSceneBinding) views[10];
        if (this.doublePressItem != null) {
            setContainedBinding(this.doublePressItem);
        }
        this.doublePressDisabledItem = (TextValueBinding) views[11];
        if (this.doublePressDisabledItem != null) {
            setContainedBinding(this.doublePressDisabledItem);
        }
        this.longPressItem = (ItemShortcutSceneBinding) views[12];
        if (this.longPressItem != null) {
            setContainedBinding(this.longPressItem);
        }
        this.longPressDisabledItem = (TextValueBinding) views[13];
        if (this.longPressDisabledItem != null) {
            setContainedBinding(this.longPressDisabledItem);
        }
        // Tags are cleared on the remaining bound views, and then the root is tagged with this
        // binding.
        this.updateLayout.setTag(null);
        this.infoText.setTag(null);
        this.deviceName.setTag(null);
        this.setRootTag(root);
        // Ids 2 and 1 are the sourceId values handleListener() switches on. Both listeners must
        // exist before invalidateAll(), because the bit-8 pass in executeBindings() attaches them.
        this.dropdownListener = new ItemClickListener(this, 2);
        this.editListener = new ItemClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void setState(DeviceViewModel state) {
        // Bit 1 reruns every state-derived view update in the next pass. 39 is the id that
        // setVariable() maps to this method.
        this.deviceViewModel = state;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(39);
        this.requestRebind();
    }

    @Override
    public final void setSettings(ShortcutViewModel settings) {
        // Bit 4 only passes the view model to the included bindings again. 41 is the id that
        // setVariable() maps to this method.
        this.shortcutViewModel = settings;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(41);
        this.requestRebind();
    }

    @Override
    public final void handleListener(int sourceId) {
        // Source 1 is the edit icon and source 2 is the dropdown arrow, following the listeners
        // built in the constructor. Other ids do nothing.
        if (sourceId != 1) {
            if (sourceId == 2) {
                DeviceViewModel state = this.deviceViewModel;
                ShortcutViewModel settings = this.shortcutViewModel;
                // Both view models are needed; if either is null the click is ignored. Otherwise
                // the device's instance id is toggled in the ToggleState singleton before
                // longPressItems is set to TRUE.
                if (settings != null && state != null) {
                    IPSODevice device = state.getAccessory();
                    ToggleState.getInstance().toggleItemState(device.getInstanceIdInt());
                    settings.getLongPressItems().setValue(Boolean.TRUE);
                    return;
                }
            }
        } else {
            ShortcutViewModel settings = this.shortcutViewModel;
            if (settings != null) {
                // The edit click needs only the shortcut view model.
                settings.getDotTwoEditItems().setValue(Boolean.TRUE);
            }
        }
    }

    @Override
    public final void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that runs during this pass
        // marks its bit for the next pass instead of losing it.
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        DeviceViewModel state = this.deviceViewModel;
        ShortcutViewModel settings = this.shortcutViewModel;
        // bit 1: device state, bit 4: shortcut view model, bit 8: full rebind
        long stateChanged = dirty & 9L;
        SceneActionData actionData;
        Drawable deviceDrawable;
        ShortcutSceneData doublePressData;
        int longPressDisabledVisibility;
        String name;
        String dropdownDescription;
        int editVisibility;
        int updateVisibility;
        int nameColor;
        ShortcutSceneData singlePressData;
        String optionsDescription;
        int infoVisibility;
        int dropdownVisibility;
        HSAccessory accessory;
        ShortcutSceneData longPressData;
        int doublePressVisibility;
        Drawable arrowDrawable;
        int titleResId;
        int longPressVisibility;
        int doublePressDisabledVisibility;
        if (stateChanged != 0L) {
            int iconRes;
            boolean firstVisible;
            boolean secondVisible;
            boolean thirdVisible;
            // Three flags feed three views. Low battery shows the info text, the help-text flag
            // shows the update-required row, and a broken device shows the edit icon and hides the
            // dropdown arrow.
            if (state != null) {
                iconRes = state.getIconResId();
                firstVisible = state.isLowBattery();
                titleResId = state.getHelpTextResId();
                actionData = state.getSinglePress();
                secondVisible = state.getShowHelpText();
                accessory = state.getAccessory();
                thirdVisible = state.isBroken();
            } else {
                thirdVisible = false;
                secondVisible = false;
                accessory = null;
                iconRes = 0;
                firstVisible = false;
                titleResId = 0;
                actionData = null;
            }

            // stateChanged is nonzero here, so this test and each later dirty & 9 test always
            // pass. The ORed bits stay in the local copy.
            if (stateChanged != 0L) {
                dirty |= firstVisible ? 2097152L : 1048576L;
            }

            if ((dirty & 9L) != 0L) {
                dirty |= secondVisible ? 32768L : 16384L;
            }

            if ((dirty & 9L) != 0L) {
                dirty |= thirdVisible ? 655872L : 327936L;
            }

            // Resource 0 gives a null drawable, which clears the device icon.
            deviceDrawable = iconRes != 0 ? this.getRoot().getContext().getDrawable(iconRes) : null;
            // 0 is View.VISIBLE and 8 is View.GONE. Example: isLowBattery() returning true gives
            // 0, so the info text shows.
            infoVisibility = firstVisible ? 0 : 8;
            updateVisibility = secondVisible ? 0 : 8;
            editVisibility = thirdVisible ? 0 : 8;
            // The name gets the same secondary color whatever the state.
            nameColor = ViewDataBinding.getColorFromResource(this.deviceName, R.color.color_text_secondary);
            if (thirdVisible) {
                dropdownVisibility = 8;
            } else {
                dropdownVisibility = 0;
            }

            boolean expanded;
            // A null actionData leaves all three press data null and the row collapsed, so the
            // expand arrow is shown.
            if (actionData != null) {
                longPressData = actionData.getLongPressData();
                singlePressData = actionData.getSinglePressData();
                doublePressData = actionData.getDoublePressData();
                expanded = actionData.getLayoutExpanded();
            } else {
                longPressData = null;
                singlePressData = null;
                doublePressData = null;
                expanded = false;
            }

            if ((dirty & 9L) != 0L) {
                dirty |= expanded ? 2048L : 1024L;
            }

            // This raw name feeds only the content descriptions below.
            if (accessory != null) {
                name = accessory.getName();
            } else {
                name = null;
            }

            boolean longPressEnabled;
            // A missing press data counts as disabled.
            if (longPressData != null) {
                longPressEnabled = longPressData.getEnableShortcutAction();
            } else {
                longPressEnabled = false;
            }

            if ((dirty & 9L) != 0L) {
                dirty |= longPressEnabled ? 8320L : 4160L;
            }

            boolean doublePressEnabled;
            if (doublePressData != null) {
                doublePressEnabled = doublePressData.getEnableShortcutAction();
            } else {
                doublePressEnabled = false;
            }

            if ((dirty & 9L) != 0L) {
                dirty |= doublePressEnabled ? 8388640L : 4194320L;
            }

            if (expanded) {
                arrowDrawable = LocaleUtility.getDrawable(this.dropdownArrow.getContext(), R.drawable.collapse_list_arrow);
            } else {
                arrowDrawable = LocaleUtility.getDrawable(this.dropdownArrow.getContext(), R.drawable.expand_list_arrow);
            }

            // Example: an accessory named Desk gets descriptions that TextHelpers.concat builds
            // from Desk with "options" and with "_dropdown".
            optionsDescription = TextHelpers.concat(name, "options");
            dropdownDescription = TextHelpers.concat(name, "_dropdown");
            // Each enabled and disabled pair is complementary, so exactly one view of the pair is
            // visible. Example: with long press enabled, the long-press row gets 0 and its
            // disabled row gets 8.
            longPressVisibility = longPressEnabled ? 0 : 8;
            longPressDisabledVisibility = longPressEnabled ? 8 : 0;
            doublePressDisabledVisibility = doublePressEnabled ? 8 : 0;
            doublePressVisibility = doublePressEnabled ? 0 : 8;
        } else {
            // This branch is reached only when bits 1 and 8 are both clear, and in that case the
            // state update block below is skipped as well.
            dropdownDescription = null;
            editVisibility = 0;
            dropdownVisibility = 0;
            name = null;
            arrowDrawable = null;
            updateVisibility = 0;
            singlePressData = null;
            doublePressVisibility = 0;
            deviceDrawable = null;
            optionsDescription = null;
            doublePressData = null;
            accessory = null;
            doublePressDisabledVisibility = 0;
            longPressVisibility = 0;
            actionData = null;
            longPressDisabledVisibility = 0;
            titleResId = 0;
            longPressData = null;
            nameColor = 0;
            infoVisibility = 0;
        }

        // 0xc is bits 4 and 8, meaning a new shortcut view model or a full rebind.
        long settingsChanged = dirty & 0xcL;
        if ((dirty & 9L) != 0L) {
            // Content descriptions are set only when ViewDataBinding.getBuildSdkInt() is at least 4. The other updates in
            // this block always run.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.optionsIcon.setContentDescription(optionsDescription);
                this.dropdownArrow.setContentDescription(dropdownDescription);
                this.deviceName.setContentDescription(name);
            }

            this.editIcon.setVisibility(editVisibility);
            this.dropdownArrow.setImageDrawable(arrowDrawable);
            this.dropdownArrow.setVisibility(dropdownVisibility);
            this.deviceIcon.setImageDrawable(deviceDrawable);
            // Included rows are shown or hidden through their root views.
            this.updateRequiredItem.getRoot().setVisibility(updateVisibility);
            this.updateRequiredItem.setTitleResId(titleResId);
            // All three shortcut rows receive the same accessory and actionData, and each gets its
            // own press data.
            this.singlePressItem.setAccessory(accessory);
            this.singlePressItem.setStatus(actionData);
            this.singlePressItem.setSceneItem(singlePressData);
            this.doublePressItem.getRoot().setVisibility(doublePressVisibility);
            this.doublePressItem.setAccessory(accessory);
            this.doublePressItem.setStatus(actionData);
            this.doublePressItem.setSceneItem(doublePressData);
            this.doublePressDisabledItem.getRoot().setVisibility(doublePressDisabledVisibility);
            this.longPressItem.getRoot().setVisibility(longPressVisibility);
            this.longPressItem.setAccessory(accessory);
            this.longPressItem.setStatus(actionData);
            this.longPressItem.setSceneItem(longPressData);
            this.longPressDisabledItem.getRoot().setVisibility(longPressDisabledVisibility);
            this.infoText.setVisibility(infoVisibility);
            this.deviceName.setTextColor(nameColor);
            TextView nameView = this.deviceName;
            // The visible name comes from DeviceNameResolver rather than from the raw accessory
            // name read above.
            nameView.setText(DeviceNameResolver.getAccessoryDisplayName(nameView.getContext(), accessory));
        }

        // Only bit 8 attaches the click listeners and fills the two disabled rows' labels from
        // string resources, so these steps happen once per full rebind.
        if ((dirty & 8L) != 0L) {
            this.editIcon.setOnClickListener(this.editListener);
            this.dropdownArrow.setOnClickListener(this.dropdownListener);
            this.doublePressDisabledItem.setText(this.getRoot().getResources().getString(R.string.double_press));
            this.longPressDisabledItem.setText(this.getRoot().getResources().getString(R.string.long_press));
        }

        if (settingsChanged != 0L) {
            // The update-required row takes the shortcut view model as its view model, and the
            // three shortcut rows take it as their listener. The two disabled rows get nothing.
            this.updateRequiredItem.setViewModel(settings);
            this.singlePressItem.setListener(settings);
            this.doublePressItem.setListener(settings);
            this.longPressItem.setListener(settings);
        }

        // Included bindings run after this binding has pushed its values into them, and they run
        // on every pass whatever bits were set.
        executeBindingsOn(this.singlePressItem);
        executeBindingsOn(this.doublePressItem);
        executeBindingsOn(this.doublePressDisabledItem);
        executeBindingsOn(this.longPressItem);
        executeBindingsOn(this.longPressDisabledItem);
        executeBindingsOn(this.updateRequiredItem);
    }

    @Override
    public final boolean hasPendingBindings() {
        // This binding's own flags are checked first. If they are clear, the first included
        // binding with pending work makes the result true.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.singlePressItem.hasPendingBindings()) {
            return true;
        } else if (this.doublePressItem.hasPendingBindings()) {
            return true;
        } else if (this.doublePressDisabledItem.hasPendingBindings()) {
            return true;
        } else if (this.longPressItem.hasPendingBindings()) {
            return true;
        } else if (this.longPressDisabledItem.hasPendingBindings()) {
            return true;
        } else if (this.updateRequiredItem.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A full rebind here also forces one in every included binding before requestRebind().
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8L;
        }

        this.singlePressItem.invalidateAll();
        this.doublePressItem.invalidateAll();
        this.doublePressDisabledItem.invalidateAll();
        this.longPressItem.invalidateAll();
        this.longPressDisabledItem.invalidateAll();
        this.updateRequiredItem.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The same owner goes to this binding and to all six included bindings.
        super.setLifecycleOwner(lifecycleOwner);
        this.singlePressItem.setLifecycleOwner(lifecycleOwner);
        this.doublePressItem.setLifecycleOwner(lifecycleOwner);
        this.doublePressDisabledItem.setLifecycleOwner(lifecycleOwner);
        this.longPressItem.setLifecycleOwner(lifecycleOwner);
        this.longPressDisabledItem.setLifecycleOwner(lifecycleOwner);
        this.updateRequiredItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // 39 sets the device model and 41 sets the shortcut view model. 22 is accepted but its
        // value is not kept. Any other id returns false.
        if (39 == variableId) {
            this.setState((DeviceViewModel) value);
            return true;
        }
        if (22 == variableId) {
            Integer position = (Integer) value;
            return true;
        }
        if (41 == variableId) {
            this.setSettings((ShortcutViewModel) value);
            return true;
        }
        return false;
    }
}
