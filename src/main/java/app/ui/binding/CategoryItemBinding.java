/*
 * Fills a device-category list row from a ManageQualaDexModel item and a favorite flag, and turns
 * row clicks into events on the SettingsFragment stored as gateway. Setters and setVariable store
 * a value, set its dirty bit and request a rebind. executeBindings takes and clears the bits under
 * the lock and touches only the views those bits cover. The click listener mCallback7 is attached
 * to mboundView1 on a full rebind and calls into onClick, which reads mItem and mGateway at click
 * time, so the gateway never affects the views.
 */
package app.ui.binding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.layout.BackwardCompatibilityLayout;

import app.layout.LightingUtils;
import app.qualadex.DeviceCategory;
import app.qualadex.ManageQualaDexModel;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.cookies.SettingsFragment;

public final class CategoryItemBinding extends com.selravik.tradfri.lighting.ViewDataBinding implements ClickHandler {
    /**
     * Assigned 0 in the static initializer and never written elsewhere in this class.
     */
    public static final int DEFAULT_VALUE;
    public ManageQualaDexModel mItem;
    public Boolean mFavorite;
    public SettingsFragment mGateway;
    public final TextView categoryTitle;
    public final TextView categorySubtitle;
    public final ImageView categoryIcon;
    public final BackwardCompatibilityLayout mboundView0;
    public final ImageView overflowIcon;
    /**
     * Pending bits, read and cleared together under this object's lock in executeBindings. It
     * starts at -1 and is replaced by invalidateAll() in the constructor.
     */
    public long mDirtyFlags;
    public final LinearLayout mboundView1;
    public final View categoryDivider;
    /**
     * Carries source id 1 into onClick, which ignores the id because this is the only listener.
     */
    public final ItemClickListener mCallback7;

    static {
        DEFAULT_VALUE = 0;
    }

    public CategoryItemBinding(View view) {
        // mapBindings collects seven views into os by index, with no includes and no id-only
        // views. The private constructor casts each slot to its view type.
        this(view, androidx.databinding.ViewDataBinding.mapBindings(null, view, 7, null, null));
    }

    /**
     * Going by executeBindings(), categoryTitle shows the accessory count and categorySubtitle shows the name
     * text, whatever the field names suggest.
     */
    private CategoryItemBinding(View view, Object[] os) {
        super(0, view, null);
        TextView countView = (TextView) os[5];
        TextView nameView = (TextView) os[3];
        ImageView iconView = (ImageView) os[2];
        BackwardCompatibilityLayout layout = (BackwardCompatibilityLayout) os[0];
        ImageView arrowView = (ImageView) os[4];
        categoryTitle = countView;
        categorySubtitle = nameView;
        categoryIcon = iconView;
        mboundView0 = layout;
        overflowIcon = arrowView;
        mDirtyFlags = -1L;
        // Clears the tags mapBindings used to find each view.
        categoryTitle.setTag(null);
        categorySubtitle.setTag(null);
        categoryIcon.setTag(null);
        mboundView0.setTag(null);
        overflowIcon.setTag(null);
        mboundView1 = (LinearLayout) os[1];
        mboundView1.setTag(null);
        categoryDivider = (View) os[6];
        categoryDivider.setTag(null);
        setRootTag(view);
        // Created before invalidateAll() requests the full rebind, because that pass (bit 8) attaches this
        // listener to mboundView1.
        mCallback7 = new ItemClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Sets bit 2, which the next executeBindings() uses only to recompute the divider visibility.
     */
    public final void setFavorite(Boolean favorite) {
        mFavorite = favorite;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    /**
     * Sets bit 4, which executeBindings() never reads. onClick reads mGateway at click time, so no view depends
     * on it.
     */
    public final void setGateway(SettingsFragment gateway) {
        mGateway = gateway;
        synchronized (this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        ManageQualaDexModel item = mItem;
        SettingsFragment gateway = mGateway;
        if (gateway != null) {
            // This is the first gate for every category. If isVersionNewer(gateway version, the
            // string behind the item's backwardCompatibleVersion) returns true, the click only
            // sends a local action.gateway.update.available broadcast and stops. A null gateway
            // makes the whole click do nothing.
            if (LightingUtils.isVersionNewer(gateway.getGatewayVersion(), gateway.getString(item.backwardCompatibleVersion))) {
                Intent intent = new Intent("action.gateway.update.available");
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(gateway.getActivity()).sendBroadcast(intent);
                return;
            }
            // Dispatch by category: SHORTCUT_BUTTON and SOUND send their own events with no
            // arguments. ALL_ROOMS, BLIND and LIGHT_OUTLET send MANAGE_DEVICES_CLICKED_EVENT with
            // the category under DEVICE_CATEGORY. AIR does the same only after a second gate, and
            // every other category sends nothing.
            DeviceCategory category = item.category;
            if (category == DeviceCategory.SHORTCUT_BUTTON) {
                gateway.eventListener.onEvent(null, "SHORTCUT_BUTTON_LIST");
                return;
            }
            if (category == DeviceCategory.SOUND) {
                gateway.eventListener.onEvent(null, "SPEAKER_REMOTE_CLICKED_EVENT");
                return;
            }
            if (category != DeviceCategory.ALL_ROOMS && category != DeviceCategory.BLIND
                    && category != DeviceCategory.LIGHT_OUTLET) {
                if (category == DeviceCategory.AIR) {
                    // The AIR gate compares against the fixed tradfri_version_1_15_1 string
                    // instead of the item's own version. When isVersionNewer returns true, it has
                    // the same outcome: broadcast and stop.
                    if (LightingUtils.isVersionNewer(gateway.getGatewayVersion(),
                            gateway.getString(R.string.tradfri_version_1_15_1))) {
                        Intent intent = new Intent("action.gateway.update.available");
                        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(gateway.getActivity()).sendBroadcast(intent);
                        return;
                    }
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("DEVICE_CATEGORY", category);
                    gateway.eventListener.onEvent(arguments, "MANAGE_DEVICES_CLICKED_EVENT");
                    return;
                }
            } else {
                Bundle arguments = new Bundle();
                arguments.putSerializable("DEVICE_CATEGORY", category);
                gateway.eventListener.onEvent(arguments, "MANAGE_DEVICES_CLICKED_EVENT");
            }
        }
    }

    // Dirty bits: 1 item, 2 favorite, 4 gateway, 8 full rebind.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ManageQualaDexModel item = mItem;
        Boolean favorite = mFavorite;
        // Mask 9 is item (1) or full rebind (8), so everything drawn from the item is recomputed
        // in either case.
        long itemDirty = dirtyFlags & 9L;
        String nameDescription = null;
        int dividerVisibility = 0;
        String countDescription;
        int iconResId;
        String arrowDescription;
        String iconDescription;
        String countText;
        String nameText;
        int countVisibility;
        if (itemDirty != 0L) {
            int count;
            int nameResId;
            if (item != null) {
                iconDescription = item.accessoryIconContentDescription;
                count = item.accessoryCount;
                countDescription = item.accessoryCountContentDescription;
                iconResId = item.accessoryIconRsId;
                nameResId = item.accessoryNameResId;
                arrowDescription = item.arrowContentDescription;
                nameDescription = item.accessoryNameContentDescription;
            } else {
                iconDescription = null;
                arrowDescription = null;
                countDescription = null;
                nameResId = 0;
                count = 0;
                iconResId = 0;
            }
            int hasCount;
            // The count decides the count view's visibility. A count of 3 gives the text "3" and
            // visibility 0 (VISIBLE). A count of 0 still gives the text "0" but visibility 4
            // (INVISIBLE), so the view keeps its space.
            if (count > 0) {
                hasCount = 1;
            } else {
                hasCount = 0;
            }
            countText = String.valueOf(count);
            nameText = getRoot().getContext().getString(nameResId);
            if (itemDirty != 0L) {
                dirtyFlags |= hasCount != 0 ? 32L : 16L;
            }
            countVisibility = hasCount != 0 ? 0 : 4;
        } else {
            iconDescription = null;
            nameText = null;
            arrowDescription = null;
            countText = null;
            countDescription = null;
            countVisibility = 0;
            iconResId = 0;
        }
        // Mask 0xa is favorite (2) or full rebind (8).
        long favoriteDirty = dirtyFlags & 0xaL;
        if (favoriteDirty != 0L) {
            // safeUnbox turns a null favorite into false, so an unset flag shows the divider.
            boolean isFavorite = androidx.databinding.ViewDataBinding.safeUnbox(favorite);
            if (favoriteDirty != 0L) {
                dirtyFlags |= isFavorite ? 128L : 64L;
            }
            // A favorite row hides the divider with 8 (GONE); otherwise dividerVisibility stays 0
            // (VISIBLE).
            if (isFavorite) {
                dividerVisibility = 8;
            }
        }
        if ((dirtyFlags & 9L) != 0L) {
            // setContentDescription is skipped below API 4, while the texts, visibility and icon
            // set below it are applied on any build.
            if (androidx.databinding.ViewDataBinding.getBuildSdkInt() >= 4) {
                categoryTitle.setContentDescription(countDescription);
                categorySubtitle.setContentDescription(nameDescription);
                categoryIcon.setContentDescription(iconDescription);
                overflowIcon.setContentDescription(arrowDescription);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(categoryTitle, countText);
            categoryTitle.setVisibility(countVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(categorySubtitle, nameText);
            categoryIcon.setImageResource(iconResId);
        }
        // The click listener is set only on a full rebind, which the constructor's invalidateAll()
        // requests once.
        if ((8L & dirtyFlags) != 0L) {
            mboundView1.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0xaL) != 0L) {
            categoryDivider.setVisibility(dividerVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any set bit counts as pending, including gateway's bit 4, which executeBindings never
        // acts on.
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces all bits with 8 (full rebind), so the next executeBindings() updates every view and reattaches
     * the click listener.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no field change ever dirties this binding.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Ids are 27 for the item (handled here with bit 1), 19 for favorite and 26 for gateway.
        // Any other id returns false.
        if (27 == variableId) {
            mItem = (ManageQualaDexModel) variable;
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            notifyPropertyChanged(27);
            requestRebind();
            return true;
        }
        if (19 == variableId) {
            setFavorite((Boolean) variable);
            return true;
        }
        if (26 == variableId) {
            setGateway((SettingsFragment) variable);
            return true;
        }
        return false;
    }
}
