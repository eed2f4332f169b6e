/*
 * Binds one row of an accessory-in-group list (icon, title, description and arrow inside a
 * clickable layout) from an ExistingRemoteDetails item. Each setter stores its variable, raises a
 * bit in dirtyFlags and requests a rebind. executeBindings later snapshots and clears those bits,
 * then updates only the views whose inputs changed. Only the item bit (0x1) and a full
 * invalidation (0x8) touch the views. Position and listener are read only when the row is clicked,
 * so changing them just marks the binding dirty. Flag reads and writes are synchronized on the
 * binding.
 */
package app.ui.binding;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.selravik.tradfri.lighting.ViewDataBinding;

import app.layout.CommonHelpers;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.model3.ExistingRemoteDetails;
import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;
import app.support.TextHelpers;
import app.util4.AccessoryUtils;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import ui.callback.IntCallback;

public final class AccessoryGroupItemBinding extends ViewDataBinding implements ClickHandler {

    public static final int NONE;

    static {
        NONE = 0;
    }

    // views
    @NonNull
    public final ImageView arrowView;
    @NonNull
    public final RelativeLayout clickableLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descText;
    @Nullable
    public Integer position;
    @Nullable
    public IntCallback listener;
    @Nullable
    public ExistingRemoteDetails item;
    @NonNull
    public final ItemClickListener clickCallback;
    /**
     * Bit set of pending changes: 0x1 item, 0x2 position, 0x4 listener, 0x8 full invalidation;
     * zero means the views are up to date.
     */
    public long dirtyFlags;

    public AccessoryGroupItemBinding(@NonNull View root) {
        super(0, root, null);

        // Collects the six layout views into an array by binding index; index 0 is the root
        // LinearLayout and indices 1 to 5 are the view fields below.
        final Object[] bindings = ViewDataBinding.mapBindings(null, root, 6, null, null);
        this.arrowView = (ImageView) bindings[5];
        this.iconView = (ImageView) bindings[2];
        this.clickableLayout = (RelativeLayout) bindings[1];
        this.titleText = (TextView) bindings[3];
        this.descText = (TextView) bindings[4];

        // -1 would mark every bit dirty, but invalidateAll at the end of the constructor
        // overwrites it with 0x8, so the first pass is a full bind.
        this.dirtyFlags = -1L;
        // Tags on the mapped views are cleared once the views are held in fields.
        this.arrowView.setTag(null);
        this.iconView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.clickableLayout.setTag(null);
        this.titleText.setTag(null);
        this.descText.setTag(null);

        setRootTag(root);

        // Made once with source id 1; it is attached to clickableLayout during the first full
        // bind, not here.
        clickCallback = new ItemClickListener(this, 1);

        // Must run last, after every view field is assigned, because the rebind it schedules
        // touches those views.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable ids 14, 31 and 20 select item, position and listener; any other id returns
        // false, so the caller learns this layout has no such variable.
        if (14 == variableId) {
            setItem((ExistingRemoteDetails) variable);
        } else if (31 == variableId) {
            setPosition((Integer) variable);
        } else if (20 == variableId) {
            setListener((IntCallback) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public final void setItem(@Nullable ExistingRemoteDetails item) {
        this.item = item;
        // The field is written before the flag is raised under the lock, so a binding pass that
        // sees the flag also sees the new value.
        synchronized(this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    public final void setPosition(@Nullable Integer position) {
        this.position = position;
        synchronized(this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(31);
        requestRebind();
    }

    public final void setListener(@Nullable IntCallback listener) {
        this.listener = listener;
        synchronized(this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(20);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        // Position and listener are copied to locals so a concurrent setter cannot swap them
        // between the null check and the call; sourceId is ignored because this binding creates
        // only one ItemClickListener.
        final Integer position = this.position;
        final IntCallback listener = this.listener;
        if (listener != null) {
            listener.onValueSelected(position);
        }
    }


    @Override
    public final void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            // Snapshot and reset under the lock, so changes that arrive while views are being
            // updated set fresh bits for another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ExistingRemoteDetails accessoryGroup = this.item;
        // Masks bit 0x1 (item set) and bit 0x8 (invalidateAll); either one means the item-derived
        // views must be rebuilt.
        long itemDirtyFlags = 0x9L & dirtyFlags;
        HSAccessory HsAccessory = null;
        String AccessoryNameArrowView = null;
        String AccessoryNameImageView;
        String AccessoryNameDescView;
        String AccessoryNameIconView;
        String AccessoryNameTitleView;

        if (itemDirtyFlags != 0) {

            // Get AccessoryName
            if (accessoryGroup != null) {
                HsAccessory = accessoryGroup.hsAccessory;
            }
            // A null item leaves HsAccessory null, and that null is what the name resolver and the
            // icon lookup receive.
            AccessoryNameImageView = DeviceNameResolver.getAccessoryDisplayName(mRoot.getContext(), HsAccessory);

            // Form AccessoryName
            AccessoryNameDescView = TextHelpers.concat(AccessoryNameImageView, "_desc_text");
            // Each view's content description pairs the display name with a fixed suffix
            // ("_desc_text", "_icon", "_title", "_arrow"), so each view gets a distinct
            // description.
            AccessoryNameIconView = TextHelpers.concat(AccessoryNameImageView, "_icon");
            AccessoryNameTitleView = TextHelpers.concat(AccessoryNameImageView, "_title");
            AccessoryNameArrowView = TextHelpers.concat(AccessoryNameImageView, "_arrow");
        } else {
            // With no item change these stay null and are never read, because the block below runs
            // under the same condition.
            AccessoryNameImageView = null;
            AccessoryNameDescView = null;
            AccessoryNameIconView = null;
            AccessoryNameTitleView = null;
            HsAccessory = null;
        }
        if (itemDirtyFlags != 0) {
            // Set Content Description
            if (ViewDataBinding.SDK_INT >= 4) {
                arrowView.setContentDescription(AccessoryNameArrowView);
                iconView.setContentDescription(AccessoryNameIconView);
                titleText.setContentDescription(AccessoryNameTitleView);
                descText.setContentDescription(AccessoryNameDescView);
            }

            // Set icon
            ImageView icon = this.iconView;
            icon.setImageDrawable(DeviceIcons.getAccessoryIcon(icon.getContext(), HsAccessory, 89004));

            // Set Title text
            CommonHelpers.setText(titleText, AccessoryNameImageView);

            // Set description
            if (accessoryGroup == null) {
                // A null item clears the description rather than keeping text from an earlier
                // item.
                descText.setText(null);
            } else {
            TextView desc = descText;
            Context context = desc.getContext();
            String groupText = desc.getContext().getResources().getString(R.string.group);
            HSGroup hsGroup = accessoryGroup.hsGroup;
            // groupLabel combines the localized group word with the group's name through
            // formatName, and it closes every description.
            String groupLabel = DeviceNameResolver.formatName(groupText, hsGroup.getName());
            StringBuilder builder;
            // device type "23" groups are counted as blinds, others as lights and outlets
            if (AccessoryUtils.getDeviceType(accessoryGroup.hsAccessory).equals("23")) {
                // Counts come from AppComponents for this group; a count of 0 or 1 takes the
                // singular string and only counts above 1 take the plural.
                int blindCount = AppComponents.getInstance(context).getGroupBlinds(hsGroup).size();
                builder = new StringBuilder();
                builder.append(blindCount);
                builder.append(" ");
                Resources resources;
                int stringId;
                if (blindCount > 1) {
                    resources = desc.getContext().getResources();
                    stringId = R.string.blinds;
                } else {
                    resources = desc.getContext().getResources();
                    stringId = R.string.blind;
                }
                builder.append(resources.getString(stringId));
            } else {
                // Example: 3 lights and 1 outlet give "3 " + lights + " " + and_ + " 1 " + outlet;
                // with 0 outlets the whole outlet part is left out.
                int lightCount = AppComponents.getInstance(context).getGroupLights(hsGroup).size();
                int outletCount = AppComponents.getInstance(context).getGroupOutlets(hsGroup).size();
                builder = new StringBuilder();
                builder.append(lightCount);
                builder.append(" ");
                Resources resources;
                int stringId;
                if (lightCount > 1) {
                    resources = desc.getContext().getResources();
                    stringId = R.string.lights;
                } else {
                    resources = desc.getContext().getResources();
                    stringId = R.string.light;
                }
                builder.append(resources.getString(stringId));
                if (outletCount > 0) {
                    builder.append(" ");
                    builder.append(desc.getContext().getResources().getString(R.string.and_));
                    builder.append(" ");
                    builder.append(outletCount);
                    builder.append(" ");
                    builder.append(desc.getContext().getResources()
                            .getString(outletCount > 1 ? R.string.outlets : R.string.outlet));
                }
            }
            // The count text is followed by ", " and the group label, for example 2 blinds produce
            // "2 <blinds string>, <group label>".
            desc.setText(builder.append(", ").append(groupLabel).toString());
            }
        }
        // Only a full invalidation (0x8) attaches the click listener; the listener object never
        // changes, so later passes skip this.
        if ((dirtyFlags & 0x8L) != 0) {

            this.clickableLayout.setOnClickListener(clickCallback);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any change bit is set, that is, between a setter or invalidateAll and the
            // next executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: the item, position and listener bits are dropped, but 0x8
            // alone already forces every item-derived view and the click listener to refresh.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field-change events never mark this binding
        // dirty.
        return false;
    }
}
