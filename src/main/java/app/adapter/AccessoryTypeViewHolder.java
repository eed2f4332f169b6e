/*
 * Shows one card row in the adapter and toggles the row's item in and out of the current selection
 * when the card is tapped. On a tap it reads the item at this position and the selection group
 * from the adapter and keeps the item's enabled flag and the group's selected ids in step. It then
 * restyles the card with expand or collapse. One case sends a local broadcast instead of toggling.
 * bindState resets the look of the card on each bind.
 */
package app.adapter;

import app.analytics.FragmentNavigator;
import app.filter2.ActionBarFragment;
import app.layout.LightingUtils;
import app.scene.ui.SceneAccessoriesFragment;
import app.ui.BaseViewHolder;
import fonts.FontLoader;
import state.ScheduleState;
import state.SpeakerSessionState;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

/**
 * This class represents the {@link RecyclerView.ViewHolder} of the RecyclerView to show the accessories of paritcular type
 */

public final class AccessoryTypeViewHolder extends BaseViewHolder implements View.OnClickListener {

    public final AccessoryAdapter adapter;
    public final TextView accessoryTypeName;
    public final TextView selectedValue;
    public final LinearLayout childLayout;
    /**
     * Nested list that is only visible while the card is expanded.
     */
    public final RecyclerView groupsRecycler;
    public final ImageView expandIcon;
    public final CardView cardView;


    public AccessoryTypeViewHolder(AccessoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        accessoryTypeName = itemView.findViewById(R.id.accessoryTypeName);
        selectedValue = itemView.findViewById(R.id.accessoriesSelectedValue);
        childLayout = itemView.findViewById(R.id.cardViewChildLayout);
        groupsRecycler = itemView.findViewById(R.id.accessoryGroupsRecycler);
        expandIcon = itemView.findViewById(R.id.expand_collapse);
        cardView = itemView.findViewById(R.id.accessoryTypeCardView);
        // Only the card itself listens for taps, so other child views do not toggle the row.
        cardView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Only the card id is handled; other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.accessoryTypeCardView: {
                Context context = adapter.context;
                String currentAppVersion = FragmentNavigator.getVersionName(context);
                // Compares the running app version with a version string from resources through
                // LightingUtils.isVersionNewer.
                boolean shouldShowGatewayUpdate = LightingUtils.isVersionNewer(currentAppVersion, context.getResources().getString(R.string.tradfri_version_1_15_1));
                // Adapter items at card positions must be ScheduleState, and the selection group
                // must be a SpeakerSessionState, or the casts throw.
                ScheduleState selectedAccessory = (ScheduleState) adapter.items.get(getAdapterPosition());
                SpeakerSessionState selectedAccessories = (SpeakerSessionState) adapter.selection.group;
                boolean shouldEnable;
                // When the version check passes and the item's delay is 5, the tap only sends the
                // gateway update broadcast and returns. Nothing is toggled.
                if (shouldShowGatewayUpdate && selectedAccessory.delay == 5) {
                    ActionBarFragment createSceneActionFragment = (SceneAccessoriesFragment) adapter.selection.owner;
                    Intent localIntent = new Intent("action.gateway.update.available");
                    // The broadcast is sent through the owning fragment's host, so the owner must
                    // be a SceneAccessoriesFragment.
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(createSceneActionFragment.host).sendBroadcast(localIntent);
                    return;
                } else {
                    // Otherwise the tap inverts the current state: an enabled item gets disabled
                    // and collapsed, and a disabled one gets enabled and expanded.
                    shouldEnable = !selectedAccessory.enabled;
                }
                if (shouldEnable) {
                    selectedAccessory.enabled = true;
                    // The item's priority is the id stored in the group's selected ids; removal
                    // below uses the same value, so the two stay paired.
                    selectedAccessories.addSelectedId(selectedAccessory.priority);
                    expand();
                } else {
                    selectedAccessory.enabled = false;
                    selectedAccessories.selectedIds.remove(selectedAccessory.priority);
                    collapse();
                }
                break;
            }
        }
    }

    /**
     * The resource is also set as the title's content description. The icon's content description
     * is the same text with _drop_down appended.
     */
    public final void setTitle(int accessoryType) {
        Context context = adapter.context;
        String accessoryTypeString = context.getResources().getString(accessoryType);
        accessoryTypeName.setText(accessoryTypeString);
        accessoryTypeName.setContentDescription(context.getResources().getString(accessoryType));
        String groupIconDescription = (context.getResources().getString(accessoryType)) + "_drop_down";
        expandIcon.setContentDescription(groupIconDescription);
    }

    public final void collapse() {
        // Collapsed cards use the regular weight for both texts and show the expand arrow.
        Typeface titleTypeface = FontLoader.loadTypeface(adapter.context, "NotoIKEALatin-Regular");
        accessoryTypeName.setTypeface(titleTypeface);
        Typeface valueTypeface = FontLoader.loadTypeface(adapter.context, "NotoIKEALatin-Regular");
        selectedValue.setTypeface(valueTypeface);
        expandIcon.setImageResource(R.drawable.expand_list_arrow);
        groupsRecycler.setVisibility(View.GONE);
    }

    public final void expand() {
        // Expanded cards switch both texts to bold and show the collapse arrow next to the visible
        // nested list.
        Typeface titleTypeface = FontLoader.loadTypeface(adapter.context, "NotoIKEALatin-Bold");
        accessoryTypeName.setTypeface(titleTypeface);
        Typeface valueTypeface = FontLoader.loadTypeface(adapter.context, "NotoIKEALatin-Bold");
        selectedValue.setTypeface(valueTypeface);
        expandIcon.setImageResource(R.drawable.collapse_list_arrow);
        groupsRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Sets enabled, clickable and all colours on every bind, so a reused holder does not keep the
     * look of its earlier row.
     */
    public final void bindState(int selectionCount) {
        cardView.setEnabled(true);
        cardView.setClickable(true);
        childLayout.setBackgroundColor(LightingUtils.getColorCompat(adapter.context, R.color.color_bkg_secondary_alt));
        accessoryTypeName.setTextColor(LightingUtils.getColorCompat(adapter.context, R.color.color_text_primary));
        selectedValue.setTextColor(LightingUtils.getColorCompat(adapter.context, R.color.color_text_primary));
        cardView.setCardBackgroundColor(LightingUtils.getColorCompat(adapter.context, R.color.color_bkg_secondary_alt));
        // With a count of 0 the value is made INVISIBLE rather than GONE, so it keeps its space
        // and the row layout does not shift.
        if (selectionCount > 0) {
            selectedValue.setVisibility(View.VISIBLE);
        } else {
            selectedValue.setVisibility(View.INVISIBLE);
        }

    }

}
