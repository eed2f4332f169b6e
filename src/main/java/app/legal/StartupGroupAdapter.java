/*
 * Backs the list shown after gateway startup: one intro row, one row per accessory group, then,
 * depending on repository and manager state, a row counting type "25" accessories and a row
 * counting the manager's players, and last a row with done and add-more buttons. Group models come
 * from the repository, and their display names fill titles, whose size fixes where the trailing
 * rows begin, so refresh reloads both together. While animationShown is false, rows fade or bounce
 * in with staggered delays. Button and keyboard events arrive as action strings in handleAction,
 * which drives the hosting fragment and its activity.
 */
package app.legal;

import app.ui.BaseViewHolder;
import app.ui.Refreshable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.home.activity.WelcomeActivity;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import com.selravik.tradfri.lighting.shared.model.ValneRiaModel;
import com.selravik.tradfri.syladex.controlapi.groups.Group;

import app.analytics.Logger2;
import androidx.appcompat.app.AppCompatActivity;
import app.data3.AppComponent;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.filter.GlobalLayoutDispatcher;
import app.gateway2.GatewayStartupFragment;
import app.layout.LightingUtils;
import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;
import app.state2.ToggleState;
import app.util4.AccessoryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class StartupGroupAdapter extends Refreshable {
    public final String logTag = StartupGroupAdapter.class.getCanonicalName();
    /**
     * Raw list whose elements are cast to ValneRiaModel when titles are built and rows are bound;
     * each entry backs one group row.
     */
    public List groupModels;
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Display names of groupModels, one per entry; getItemViewType uses its size, not groupModels,
     * to find where the trailing rows begin.
     */
    public ArrayList titles;
    /**
     * False means entry animations still run when rows are created and bound; refresh sets it to
     * true so reloads do not replay them.
     */
    public boolean animationShown;
    public final GatewayStartupFragment host;
    public final GatewayController navigator;
    public final GatewayRepository dataSource;
    public final AppComponent manager;
    /**
     * Latest done button bound by onBindViewHolder; null until the button row has been bound.
     */
    public Button doneButton;
    /**
     * Reapplied to the done button on every bind, so the enabled state holds when the row is
     * recycled and rebound.
     */
    public boolean buttonEnabled = true;
    public String title = "";
    public HSGroup selectedGroup;

    public final void refresh() {
        animationShown = true;
        groupModels = dataSource.getAccessoryList();
        // A new list is needed because populateTitles only appends; reusing the old one would
        // double every name and shift the trailing rows.
        titles = new ArrayList<>();
        populateTitles();
        notifyDataSetChanged();
    }

    /**
     * Maps each view type from getItemViewType to its layout and holder; the two count rows also
     * get their icon and first count here, and onBindViewHolder sets the count again on each bind.
     */
    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder gatewayViewHolder = null;
        View view;
        TextView headerTextView;

        TextView footerTextView;
        ImageView icHub;
        TextView tvTextSubTitle;

        switch (viewType) {
            case 90005: {
                view = inflater.inflate(R.layout.sr_startup_group_view, parent, false);
                gatewayViewHolder = new HeaderViewHolder(view);

                 icHub = (ImageView) view.findViewById(R.id.accessoryIconImageView);
                 tvTextSubTitle = view.findViewById(R.id.accessoryCountTV);
                headerTextView = view.findViewById(R.id.startupGroupNameTV);
                ((HeaderViewHolder) gatewayViewHolder).headerText = headerTextView;
                icHub.setImageResource(R.drawable.ic_signal_repeater_24_black);

                // The count of the type is shown as the number beside the header
                // icon.
                String[] types = {"25"};
                tvTextSubTitle.setText(String.valueOf(dataSource.getAccessoriesByType(types[0]).size()));

                // createAnimationSet(1) starts the bounce and fade after a 200 ms delay.
                if (!animationShown)
                    view.startAnimation(createAnimationSet(1));

                break;
            }

            case 90001: {
                view = inflater.inflate(R.layout.gateway_startup_group_view, parent, false);
                gatewayViewHolder = new GroupNameEditHolder(this, view);
                break;
            }

            case 90003: {
                view = inflater.inflate(R.layout.startup_group_recycler_header, parent, false);
                gatewayViewHolder = new FoundDeviceViewHolder(view);
                break;
            }

            case 90004: {
                view = inflater.inflate(R.layout.sr_startup_group_view, parent, false);
                gatewayViewHolder = new FooterViewHolder(view);

                icHub = view.findViewById(R.id.accessoryIconImageView);
                 tvTextSubTitle = view.findViewById(R.id.accessoryCountTV);
                footerTextView = view.findViewById(R.id.startupGroupNameTV);
                ((FooterViewHolder) gatewayViewHolder).footerText = footerTextView;
                icHub.setImageResource(R.drawable.ic_speaker_24_black);
                // Requires manager to be a SyladexGroupManager; any other AppComponent throws
                // ClassCastException here.
                tvTextSubTitle.setText(String.valueOf(((SyladexGroupManager) manager).getPlayers().length));

                if (!animationShown)
                    view.startAnimation(createAnimationSet(1));

                break;
            }

            case 90002: {
                view = inflater.inflate(R.layout.startup_device_found_recycler_footer, parent, false);
                gatewayViewHolder = new GroupSetupButtonsHolder(this, view);
                break;
            }

            default: {
                Logger2.logDebug(logTag);
                break;
            }
        }
        // An unknown view type leaves the holder null, so requireNonNull throws
        // NullPointerException rather than handing null to the list.
        return Objects.requireNonNull(gatewayViewHolder);
    }

    /**
     * Position 0 is the intro row, positions 1 to titles.size() are group rows, and the trailing
     * rows follow. Example with 2 groups, a ready repository and hasGroups true: 3 gives 90005, 4
     * gives 90004, 5 gives 90002; with neither ready nor groups, 3 gives 90002.
     */
    @Override
    public final int getItemViewType(int position) {
        Logger2.logDebug("inside getItemViewType");

        if (position == 0) {
            return 90003;
        }

        // First slot after the groups: the type "25" count row when the repository is ready, else
        // the players row if there are groups, else the buttons row.
        if (position == 1 + titles.size()) {
            if (dataSource.isReady()) {
                return 90005;
            } else if (!hasGroups()) {
                return 90002;
            }
            return 90004;
        }

        // Second slot: the players row only when both the count row and groups exist; otherwise
        // this slot is already the buttons row.
        if (position == 2 + titles.size()) {
            if (hasGroups() && dataSource.isReady()) {
                return 90004;
            } else {
                return 90002;
            }
        }

        // A third slot exists only when both optional rows are counted, and it holds the buttons.
        if (position == 3 + titles.size()) {
            return 90002;
        }

        return 90001;
    }

    @Override
    public final int getItemCount() {
        // Counts the intro row, one row per group model and the buttons row, then adds one for
        // each optional row; the total must match the slots in getItemViewType. Example: 2 groups,
        // ready, with groups gives 1 + 2 + 1 + 1 + 1 = 6.
        int itemCount = 1 + groupModels.size() + 1;
        if (hasGroups()) {
            itemCount++;
        }

        if (dataSource.isReady()) {
            itemCount++;
        }

        return itemCount;
    }
    /**
     * True only when the repository reports isDirty and the manager's groupsData holds a non-null,
     * non-empty groups array; a null groupsData gives false.
     */
    public final boolean hasGroups() {
        if (dataSource.isDirty()) {
            Group[] groups = ((SyladexGroupManager) manager).groupsData != null ? ((SyladexGroupManager) manager).groupsData.getGroups() : null;
            if (groups != null && (((SyladexGroupManager) manager).groupsData != null ? ((SyladexGroupManager) manager).groupsData.getGroups() : null).length > 0)
                return true;
        }
        return false;
    }

    /**
     * Fills a holder by its class rather than by view type; group rows read groupModels at
     * position - 1 because position 0 is the intro row.
     */
    @Override
    public final void onBindViewHolder(BaseViewHolder baseholder, final int position) {
        if (baseholder instanceof GroupNameEditHolder) {
            final ValneRiaModel groupAccessoriesModel = (ValneRiaModel) groupModels.get(position - 1);

            GroupNameEditHolder groupNameEditHolder = (GroupNameEditHolder) baseholder;
            View groupNameErrorText = groupNameEditHolder.groupNameErrorText;
            TextView groupNameText = groupNameEditHolder.groupNameText;
            View editButton = groupNameEditHolder.editButton;
            LinearLayout accessoryContainer = groupNameEditHolder.accessoryContainer;
            // These tags are rewritten on each bind, so a recycled row never keeps the previous
            // group's instance id or HSGroup.
            groupNameErrorText.setTag("error_" + groupAccessoriesModel.getHsGroup().getInstanceId());
            editButton.setTag(groupAccessoriesModel.getHsGroup());
            groupNameEditHolder.groupNameEdit.setTag(groupAccessoriesModel.getHsGroup().getInstanceId());

            // Fades the group name in over 800 ms after a 100 ms delay and keeps the final alpha.
            if (!animationShown) {
                Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(800);
                alphaAnimation.setStartOffset(100);
                alphaAnimation.setFillAfter(true);
                groupNameText.startAnimation(alphaAnimation);
            }

            // Without an accessory list, the row only gets an empty, visible container; the name
            // text and edit button are not set on this path.
            if (groupAccessoriesModel.getHsAccessoriesList() == null) {
                accessoryContainer.setVisibility(View.VISIBLE);
                accessoryContainer.removeAllViews();
                return;
            }
            // Clearing first matters because holders are recycled: without it, the previous
            // binding's accessory views would stay and the new ones would be added after them.
            accessoryContainer.setVisibility(View.VISIBLE);
            accessoryContainer.removeAllViews();

            groupNameText.setText(DeviceNameResolver.getGroupDisplayName(context, groupAccessoriesModel.getHsGroup()));
            editButton.setVisibility(View.VISIBLE);
            // Counts accessories per shared type id; each key later becomes one icon-with-count
            // view.
            final HashMap<String, Integer> accSubTypeMap = new HashMap<>();
            String tempAccSubTypeId;
            for (HSAccessory hs : groupAccessoriesModel.getHsAccessoriesList()) {
                String accessoryType = AccessoryUtils.getAccessoryType(hs);
                // Related accessory types are counted under one shared type id
                if (accessoryType.equalsIgnoreCase("1") || accessoryType.equalsIgnoreCase("0") || accessoryType.equalsIgnoreCase("2"))
                {
                    tempAccSubTypeId = "0";
                } else if (accessoryType.equalsIgnoreCase("9") || accessoryType.equalsIgnoreCase("13") || accessoryType.equalsIgnoreCase("30")) {
                    tempAccSubTypeId = "9";
                } else if (accessoryType.equalsIgnoreCase("3") || accessoryType.equalsIgnoreCase("4")) {
                    tempAccSubTypeId = "3";
                } else if (accessoryType.equalsIgnoreCase("26")) {
                    tempAccSubTypeId = "26";
                } else if (accessoryType.equalsIgnoreCase("15") || accessoryType.equalsIgnoreCase("14")) {
                    tempAccSubTypeId = "15";
                } else if (accessoryType.equalsIgnoreCase("17") || accessoryType.equalsIgnoreCase("16")) {
                    tempAccSubTypeId = "16";
                } else {
                    tempAccSubTypeId = accessoryType;
                }
                // A dimmer, alternate switch or type "25" accessory replaces the group name with
                // the model string for its type and hides the edit button; with several such
                // accessories, the last one in the list wins.
                if (AccessoryUtils.isDimmerAccessory(hs) || AccessoryUtils.isAlternateSwitch(hs) ||
                        AccessoryUtils.getAccessoryType(hs).equals("25")) {
                    groupNameText.setText(DeviceNameResolver.getModelStringResId(AccessoryUtils.getAccessoryType(hs)));
                    editButton.setVisibility(View.GONE);
                }
                // Current count for the shared id, 0 when unseen. Example: types "1", "2" and "4",
                // none a dimmer or alternate switch, give {"0": 2, "3": 1}.
                int accSize = 0;
                if (accSubTypeMap.containsKey(tempAccSubTypeId)) {
                    accSize = accSubTypeMap.get(tempAccSubTypeId);
                }

                // Dimmers and alternate switches are not counted per group: the map gets the
                // repository-wide counts of types "27" and "40" (or "31" and "43"), each only when
                // above zero. put overwrites, so several such accessories in one group still show
                // the same totals.
                if (AccessoryUtils.isDimmerAccessory(hs)) {
                    int dimmer = dataSource.getAccessoriesByType("27").size();
                    if (dimmer > 0) {
                        accSubTypeMap.put("27", dimmer);
                    }
                    int starkDimmer = dataSource.getAccessoriesByType("40").size();
                    if (starkDimmer > 0) {
                        accSubTypeMap.put("40", starkDimmer);
                    }
                } else if (AccessoryUtils.isAlternateSwitch(hs)) {
                    int onOffswitch = dataSource.getAccessoriesByType("31").size();
                    if (onOffswitch > 0) {
                        accSubTypeMap.put("31", onOffswitch);
                    }
                    int starkSwitchOnOff = dataSource.getAccessoriesByType("43").size();
                    if (starkSwitchOnOff > 0) {
                        accSubTypeMap.put("43", starkSwitchOnOff);
                    }
                } else {
                    // Any other accessory adds one to its shared id.
                    accSubTypeMap.put(tempAccSubTypeId, accSize + 1);
                }
            }
            // More than five keys switch to two stacked rows: entries 0 to 4 go in the first and
            // the rest in the second. Entries follow HashMap iteration order, not the order in
            // which accessories were found.
            if (accSubTypeMap.size() > 5) {
                accessoryContainer.setOrientation(LinearLayout.VERTICAL);

                LinearLayout linearLayout1 = new LinearLayout(context);
                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout1.setGravity(Gravity.START);
                LinearLayout linearLayout2 = new LinearLayout(context);
                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout2.setGravity(Gravity.START);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.gravity = Gravity.CENTER;
                // Only the first row gets a bottom margin, which spaces it from the second.
                layoutParams1.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.padding_5);
                accessoryContainer.addView(linearLayout1, layoutParams1);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams2.gravity = Gravity.CENTER;
                accessoryContainer.addView(linearLayout2, layoutParams2);

                int i = 0;
                for (Map.Entry<String, Integer> entry : accSubTypeMap.entrySet()) {
                    if (i < 5) {
                        linearLayout1.addView(createAccessoryView(entry.getValue(), i, entry.getKey()));
                    } else {
                        linearLayout2.addView(createAccessoryView(entry.getValue(), i, entry.getKey()));
                    }
                    i++;
                }

            } else {
                // Five or fewer keys fit in one horizontal row.
                accessoryContainer.setOrientation(LinearLayout.HORIZONTAL);
                // The index is passed on to createAccessoryView, where it sets the animation delay
                // and whether custom margins apply.
                int i = 0;
                for (Map.Entry<String, Integer> entry : accSubTypeMap.entrySet()) {
                    accessoryContainer.addView(createAccessoryView(entry.getValue(), i, entry.getKey()));
                    i++;
                }
            }
        } else if (baseholder instanceof FoundDeviceViewHolder) {
            // Sets the intro text and fades it in like the group names while animations are still
            // due.
            TextView foundDeviceText = ((FoundDeviceViewHolder) baseholder).foundDeviceText;
            foundDeviceText.setText(R.string.these_are_your_tradfri_devices_);
            if (!animationShown) {
                Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(800);
                alphaAnimation.setStartOffset(100);
                alphaAnimation.setFillAfter(true);
                foundDeviceText.startAnimation(alphaAnimation);
            }
        } else if (baseholder instanceof GroupSetupButtonsHolder) {
            GroupSetupButtonsHolder groupSetupButtonsHolder = ((GroupSetupButtonsHolder) baseholder);
            View addMoreButton = groupSetupButtonsHolder.addMoreButton;
            Button doneButton = groupSetupButtonsHolder.doneButton;
            // Both buttons are made visible on every bind, and each gets its own footer animation
            // with the same resource delay and duration.
            doneButton.setVisibility(View.VISIBLE);
            addMoreButton.setVisibility(View.VISIBLE);
            doneButton.setText(R.string.done_);

            if (!animationShown) {
                doneButton.startAnimation(createFooterAnimation());
                addMoreButton.startAnimation(createFooterAnimation());
            }
            this.doneButton = doneButton;
            doneButton.setEnabled(buttonEnabled);

        } else if (baseholder instanceof FooterViewHolder) {
            // The count is set again here, not only in onCreateViewHolder, so a rebound row shows
            // the current number of players.
            TextView footerText = ((FooterViewHolder) baseholder).footerText;
            footerText.setText(R.string.speakers);
            ((TextView) baseholder.itemView.findViewById(R.id.accessoryCountTV)).setText(String.valueOf(((SyladexGroupManager) manager).getPlayers().length));
        } else if (baseholder instanceof HeaderViewHolder) {
            // Likewise refreshes the type "25" count on the header row.
            TextView headerText = ((HeaderViewHolder) baseholder).headerText;
            headerText.setText(R.string.supporting_devices_);
            ((TextView) baseholder.itemView.findViewById(R.id.accessoryCountTV)).setText(String.valueOf(dataSource.getAccessoriesByType("25").size()));
        }
    }

    /**
     * Appends one display name per group model and does nothing for a null or empty list, so
     * callers must start from an empty titles list. Every element must be a ValneRiaModel, or the
     * loop throws ClassCastException.
     */
    public final void populateTitles() {
        if (groupModels == null || groupModels.size() == 0)
            return;
        for (ValneRiaModel valneRiaModel : (List<ValneRiaModel>) groupModels) {
            titles.add(DeviceNameResolver.getGroupDisplayName(context, valneRiaModel.getHsGroup()));
        }
    }

    /**
     * Builds one icon-with-count view for an accessory type; position is the entry's index in the
     * map iteration and picks both the margins and the animation delay.
     */
    public final View createAccessoryView(int accessoryCount, int position, String accessoryTypeId) {
        // Inflated without a parent, so layout params are set explicitly below.
        View view = View.inflate(context, R.layout.gateway_startup_accessory_view, null);
        LinearLayout parentLinearLayout = view.findViewById(R.id.parent_layout);
        ImageView iconView = view.findViewById(R.id.accessoryIconImageView);
        TextView countTV = view.findViewById(R.id.accessoryCountTV);

        ViewGroup.MarginLayoutParams verticalParentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // setMargins takes pixels, so this is a 16 px left margin at any screen density.
        verticalParentLayoutParams.setMargins(16, 0, 0, 0);
        parentLinearLayout.setLayoutParams(verticalParentLayoutParams);
        // Index 5 is the first entry of the second row in the two-row layout, and it keeps the
        // layout's own icon and count margins.
        if (position != 5) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
            // The start margin is the dimension divided by density and the end margin the full
            // pixel value; for example, a dimension of 32 px on a density-2.0 screen gives a 16 px
            // start and a 32 px end margin.
            params.setMarginStart((int) (context.getResources().getDimension(R.dimen.margin_top_t_and_c_Heading_) / context.getResources().getDisplayMetrics().density));
            params.setMarginEnd((int) context.getResources().getDimension(R.dimen.margin_top_t_and_c_Heading_));
            iconView.setLayoutParams(params);
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) countTV.getLayoutParams();
            params1.setMarginStart((int) (context.getResources().getDimension(R.dimen.margin_top_t_and_c_Heading_) / context.getResources().getDisplayMetrics().density));
            params1.setMarginEnd((int) context.getResources().getDimension(R.dimen.margin_top_t_and_c_Heading_));
            countTV.setLayoutParams(params1);
        }
        iconView.setImageDrawable(DeviceIcons.getDrawable(89004, context.getApplicationContext(), accessoryTypeId));
        countTV.setText(String.valueOf(accessoryCount));
        countTV.setVisibility(View.VISIBLE);
        // Delay is staggered by position through createAnimationSet, only while animations are
        // still due.
        if (!animationShown) {
            view.startAnimation(createAnimationSet(position));
        }

        return view;
    }

    /**
     * Plain fade-in whose delay and duration come from integer resources, so both buttons start
     * and end together.
     */
    public final AlphaAnimation createFooterAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setStartOffset(context.getResources().getInteger(R.integer.startup_footer_anim_delay));
        animation.setDuration(context.getResources().getInteger(R.integer.startup_footer_anim_duration));
        return animation;
    }

    /**
     * Combines the bounce_out resource animation with a fade-in over 600 ms, and the shared
     * interpolator puts the accelerate curve on both. Delay by position: 0 gives 100 ms, 1 gives
     * 200, 2 gives 400, 4 gives 800, and 3 or any other value gives 600.
     */
    public final AnimationSet createAnimationSet(int position) {
        int animDuration = 600;

        int startOffset;
        switch (position) {
            case 0:
                startOffset = 100;
                break;
            case 1:
                startOffset = 200;
                break;
            case 2:
                startOffset = 400;
                break;
            case 4:
                startOffset = 800;
                break;
            default:
                startOffset = 600;
                break;
        }

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(animDuration);
        animationSet.setStartOffset(startOffset);
        animationSet.setFillAfter(true);
        animationSet.setInterpolator(new AccelerateInterpolator());
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce_out);
        Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        animationSet.addAnimation(animation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * Dispatches an action string, compared ignoring case, to the hosting fragment; nothing
     * happens when host is null, and an unknown string only reaches the log calls.
     */
    public final void handleAction(String str) {
        GatewayStartupFragment gatewayStartupFragmentInstance = host;
        if (gatewayStartupFragmentInstance != null) {
            Logger2.logDebug(gatewayStartupFragmentInstance.TAG);
            // Records on the fragment that the device animation has been shown.
            if (str.equalsIgnoreCase("START_DEVICES_ANIMATION_SHOWN")) {
                gatewayStartupFragmentInstance.showAnimation = true;
            } else if (str.equalsIgnoreCase("KEYBOARD_SHOW")) {
                // Hands the keyboard layout work to a global-layout listener on the main view,
                // which runs on later layout passes.
                LinearLayout beationLayout = gatewayStartupFragmentInstance.rootView.findViewById(R.id.main_view);
                beationLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new GlobalLayoutDispatcher(gatewayStartupFragmentInstance, 8));
            } else if (str.equalsIgnoreCase("KEYBOARD_HIDE")) {
                // Gives the list back its full height once the keyboard is hidden.
                ViewGroup.LayoutParams layoutParams = gatewayStartupFragmentInstance.groupRecyclerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                gatewayStartupFragmentInstance.groupRecyclerView.setLayoutParams(layoutParams);
            } else if (str.equalsIgnoreCase("START_BUTTON_CLICKED")) {
                Logger2.logDebug(gatewayStartupFragmentInstance.TAG);
                // Clears the shared toggle texts before leaving the startup flow.
                ToggleState.getInstance().subtitle = "";
                ToggleState.getInstance().note = "";
                LightingUtils.setLightLevel(gatewayStartupFragmentInstance.getSettingsManager(), 33006);
                // Opens the welcome screen with the new-launch action and finishes the current
                // activity, so back does not return to startup.
                Intent intent = new Intent(gatewayStartupFragmentInstance.host, WelcomeActivity.class);
                intent.setAction("action.new.launch");
                gatewayStartupFragmentInstance.host.startActivity(intent);
                gatewayStartupFragmentInstance.host.finish();
            } else if (str.equalsIgnoreCase("ADD_MORE_DEVICES_BUTTON_CLICKED")) {
                // Asks the host activity to open the add-accessory-type screen with its back
                // button shown.
                Bundle bundle = new Bundle();
                bundle.putBoolean("SHOW_BACK_BUTTON", true);
                Logger2.logDebug(gatewayStartupFragmentInstance.TAG);
                if (gatewayStartupFragmentInstance.host != null)
                    gatewayStartupFragmentInstance.host.handleEvent(bundle, "ADD_ACCESSORY_TYPE_FRAGMENT");
                Logger2.logDebug(gatewayStartupFragmentInstance.TAG);
            }
            Logger2.logDebug(gatewayStartupFragmentInstance.TAG);
        }
    }

    /**
     * host must be set before handleAction runs, or the call returns without effect; groupModels
     * and titles are loaded directly rather than through refresh, so animationShown stays as
     * passed in.
     */
    public StartupGroupAdapter(AppCompatActivity activityHost, boolean showAnimation, GatewayStartupFragment gatewayStartupFragment, GatewayRepository gatewayRepository, GatewayController gatewayController, AppComponent appComponent) {
        context = activityHost;
        inflater = LayoutInflater.from(activityHost);
        host = gatewayStartupFragment;
        // titles must exist before populateTitles appends to it.
        titles = new ArrayList<>();
        animationShown = showAnimation;
        handleAction("START_DEVICES_ANIMATION_SHOWN");
        dataSource = gatewayRepository;
        navigator = gatewayController;
        manager = appComponent;
        groupModels = dataSource.getAccessoryList();
        populateTitles();
    }
}
