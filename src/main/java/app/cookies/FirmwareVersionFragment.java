/*
 * Builds the firmware-version list for the gateway and its accessories, and runs the dialogs tied
 * to starting an update. buildAccessoryList reads the cached gateway data and may move
 * accessories' OTA state from 1 to 2 once a time window has passed. It skips accessories held by
 * linked groups, sorts the rest into per-type sections and adds type-1 groups with their members.
 * It then flattens everything behind a gateway row into one list, with a header for each non-empty
 * section. onCreateView hands that list to VersionDetailsAdapter in a vertical RecyclerView.
 * onResume and onPause register and unregister a local broadcast receiver and schedule an adapter
 * redraw when the cache's update time has moved on. handleEvent sends named events to dialogs,
 * back navigation or the host, and a few fields carry dialog and spinner state across pause and
 * view recreation.
 */
package app.cookies;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.GatewayDetails;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.model.AccessorySet;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.data3.GatewayRepository;
import app.filter2.ActionBarFragment;
import app.firmware2.FirmwareUpdateViewHolder;
import app.firmware2.VersionDetailsAdapter;
import app.gateway.BaseGatewayActivity;
import app.gateway.DismissHandler;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.support.TextHelpers;
import app.ui.binding.RoomHeaderBinding;
import app.util4.AccessoryUtils;
import pairing.ScreenBroadcastReceiver;
import sorting.SortComparator;

/**
 * Implements View.OnClickListener so that setupActionBar can install the fragment itself as the
 * back button's listener.
 */
public class FirmwareVersionFragment extends ActionBarFragment implements View.OnClickListener {

    public static final int DEFAULT_POSITION = 0;
    public final    String logTag                = FirmwareVersionFragment.class.getCanonicalName();
    /**
     * Applied to each section only before group rows are appended, so group rows keep the member
     * order the repository returns.
     */
    public final    SortComparator   accessorySorter = new SortComparator(16);
    /**
     * Built on the first showVersionDialog call and reused by later calls, so its content views
     * are inflated only once per fragment instance.
     */
    public Dialog versionDialog;
    public VersionDetailsAdapter firmwareAdapter;
    /**
     * Created in onCreate. It is registered in onResume and unregistered in onPause, so it only
     * receives broadcasts while the fragment is resumed.
     */
    public ScreenBroadcastReceiver updateReceiver;
    /**
     * The cache's last update time as seen at the previous onResume. Starting at 0 means the first
     * resume schedules a redraw whenever the cache time is positive.
     */
    public long     lastSeenTimestamp  = 0L;
    /**
     * Set once the update dialog has actually been shown. While it is true, showUpdateDialog still
     * builds a new dialog but does not show it; onCreateView clears it before showing the dialog
     * again.
     */
    public boolean  updateDialogPending = false;
    /**
     * Created in onCreateView; onResume posts to it, so onResume relies on the view having been
     * created first.
     */
    public Handler  handler;
    public Dialog   updateDialog;
    /**
     * Saved in onSaveInstanceState and restored in onCreateView; when true, onResume shows the
     * version dialog again after it was dismissed in onPause.
     */
    public boolean versionDialogVisible = false;
    /**
     * Stays -1 unless a saved state supplies the spinner's View visibility; the value is passed
     * unchanged to VersionDetailsAdapter.
     */
    public int      spinnerVisibility  = -1;

    /**
     * Section header row with no accessory, blank name and version, not broken, and OTA state -1;
     * the size argument becomes the row's count.
     */
    public static AccessorySet createHeaderItem(int accessoriesSize, String accessoriesType) {
        return new AccessorySet(null, AccessorySet.ACCESSORY_GROUP, accessoriesType, "", "", accessoriesSize, false, -1);
    }

    /**
     * Reads the accessory's OTA state at call time, so any state change made in buildAccessoryList
     * must happen before this is called. A missing device gives an empty firmware version.
     */
    public static AccessorySet createAccessoryItem(HSAccessory accessory, String accessoryType) {
        return new AccessorySet(accessory, AccessorySet.ACCESSORY_VIEW, accessoryType, accessory.getName(),
                accessory.getDevice() == null ? "" : accessory.getDevice().getFirmwareVersion(), 0, accessory.isBroken(), accessory.getCurrentOtaUpdateState());
    }

    /**
     * Member row under a group name row. The position value uses the encoding set in
     * buildAccessoryList (-11 for a lone member, -1 for the last, otherwise the index).
     */
    public static AccessorySet createChandelierAccessoryItem(HSAccessory accessory,
            String accessoryType, int accessoryPosition) {
        AccessorySet accessorySet = createAccessoryItem(accessory, accessoryType);
        accessorySet.setChandelierAccPos(accessoryPosition);
        accessorySet.setChandelierAccessory(true);
        return accessorySet;
    }

    /**
     * Group name row of kind CHANDELIER_HEADER with count 0; the name is shown in place of an
     * accessory name.
     */
    public static AccessorySet createGroupItem(String accessoryType,
            String accessoryName) {
        return new AccessorySet(null, AccessorySet.CHANDELIER_HEADER, accessoryType, accessoryName, "", 0, false, -1);
    }

    /**
     * Returns a raw list of AccessorySet rows: a gateway header and row first, then one header
     * plus rows for each non-empty section. As a side effect it may change accessories' OTA state
     * from 1 to 2.
     */
    public final ArrayList buildAccessoryList() {
        ArrayList result = new ArrayList<>();
        // One list per section. The number in each name is the type code used for that section's
        // header when the gateway is registered.
        ArrayList items18 = new ArrayList<>();
        ArrayList items19 = new ArrayList<>();
        ArrayList items20 = new ArrayList<>();
        ArrayList items6 = new ArrayList<>();
        ArrayList items7 = new ArrayList<>();
        ArrayList items8 = new ArrayList<>();
        ArrayList items10 = new ArrayList<>();
        ArrayList items21 = new ArrayList<>();
        ArrayList items22 = new ArrayList<>();
        ArrayList items23 = new ArrayList<>();
        ArrayList items25 = new ArrayList<>();
        ArrayList items24 = new ArrayList<>();
        ArrayList items26 = new ArrayList<>();
        ArrayList items29 = new ArrayList<>();
        ArrayList items28 = new ArrayList<>();
        ArrayList items32 = new ArrayList<>();
        ArrayList items27 = new ArrayList<>();
        ArrayList items31 = new ArrayList<>();
        ArrayList items34 = new ArrayList<>();
        GatewayRepository helper = getCacheManager();
        GatewayDetails resource = helper.getGatewayDetails();
        // True only when gateway details exist and the repository reports their current and
        // update-accepted timestamps as within range. When true, it overrides the per-accessory
        // timing below.
        boolean isFirmwareUpdateTimerPast = resource != null &&
                helper.isWithinRange(resource.getCurrentTimestamp(), resource.getUpdateAcceptedTimestamp());

        List<HSGroup> groups = helper.getAccessoryOrder();
        accessories:
        for (HSAccessory accessory : (List<HSAccessory>) helper.getGroupList()) {

            // Only accessories in OTA state 1 are checked; every other state is left as is.
            if (accessory.getCurrentOtaUpdateState() == 1) {

                if (isFirmwareUpdateTimerPast) {

                    accessory.setCurrentOtaUpdateState(2);

                } else if (resource != null) {

                    // Fallback timing per accessory. The window runs from the later of the
                    // accessory's creation time and the update-accepted time, and state becomes 2
                    // once the current time is at least 194400 past that point.
                    long timeCurrentPost = resource.getCurrentTimestamp();
                    long timeUpdatePost = resource.getUpdateAcceptedTimestamp();
                    long timeCurrentGet = accessory.getCreatedAt();

                    // A timestamp of zero or less on any of the three leaves the state unchanged.
                    if (timeUpdatePost > 0 && timeCurrentPost > 0 && timeCurrentGet > 0) {

                        // Example: accepted 1000, created 1500, current 195900 gives 195900 - 1500
                        // = 194400, which meets the threshold. With created 500, the window is
                        // measured from 1000 instead.
                        if (timeCurrentGet > timeUpdatePost) {
                            long sinceAccepted = timeCurrentGet - timeUpdatePost;
                            if (timeCurrentPost - timeCurrentGet >= 194400L)
                                accessory.setCurrentOtaUpdateState(2);
                        } else {
                            if (timeCurrentPost - timeUpdatePost >= 194400L)
                                accessory.setCurrentOtaUpdateState(2);
                        }
                    }
                }
            }

            // Accessories that belong to a linked group are listed with that group instead
            int homeId = accessory.getInstanceIdInt();
            // Uses getAccessoryOrder, not getGroups. Only groups whose accessory link and its hs
            // link are both non-null can hide an accessory, and the labeled continue moves
            // straight to the next accessory.
            if (groups != null) {
                for (HSGroup hsGroup : groups) {
                    if (hsGroup.getAccessoryLink() != null && hsGroup.getAccessoryLink()
                            .getHsLink() != null) {
                        // homeId is autoboxed for the contains check, so the collection must hold
                        // Integer values for a match.
                        if (TextHelpers.getInstanceIds(hsGroup).contains(homeId)) {

                            continue accessories;
                        }
                    }
                }
            }
            // equals is called on this value below, so getAccessoryType must not return null here.
            String accType = AccessoryUtils.getAccessoryType(accessory);

            // The first matching branch wins, so literal codes are tested before the helper
            // predicates. An accessory that matches no branch is left out of the list entirely.
            if (accType.equals("1") || accType.equals("2") || accType.equals("0")
                    || accType.equals("9") || accType.equals("30")
                    || accType.equals("14") || accType.equals("15")
                    || accType.equals("13")) {
                // Types 1, 2, 0, 9, 30, 14, 15 and 13 all get row type "18", while 3/4 become "19"
                // and 5 becomes "20". The later branches keep the accessory's own code as the row
                // type.
                items18.add(createAccessoryItem(accessory, "18"));

            } else if (accType.equals("3") || accType.equals("4")) {
                items19.add(createAccessoryItem(accessory, "19"));

            } else if (accType.equals("5")) {
                items20.add(createAccessoryItem(accessory, "20"));

            } else if (accType.equals("26")) {
                // Type "26" is tested before isSpeakerKind here. In the group pass below, the
                // speaker test comes first.
                items26.add(createAccessoryItem(accessory, accType));

            } else if (AccessoryUtils.isSpeakerKind(accType)) {
                items10.add(createAccessoryItem(accessory, accType));

            } else if (AccessoryUtils.isGroupModel(accType)) {
                items22.add(createAccessoryItem(accessory, accType));

            } else if (accType.equals("24")) {
                items24.add(createAccessoryItem(accessory, accType));

            } else if (accType.equals("25")) {
                items25.add(createAccessoryItem(accessory, accType));

            } else if (accType.equals("8")) {
                items8.add(createAccessoryItem(accessory, accType));

            } else if (AccessoryUtils.isOnOffSwitchModel(accType)) {
                items6.add(createAccessoryItem(accessory, accType));

            } else if (AccessoryUtils.isType7Model(accType)) {
                items7.add(createAccessoryItem(accessory, accType));

            } else if (AccessoryUtils.isType21Model(accType)) {
                items21.add(createAccessoryItem(accessory, accType));

            } else if (accType.equals("23")) {
                items23.add(createAccessoryItem(accessory, accType));

            } else if (accType.equals("29")) {
                items29.add(createAccessoryItem(accessory, accType));

            } else if (accType.equals("32")) {
                items32.add(createAccessoryItem(accessory, accType));

            } else if (accType.equals("28")) {
                items28.add(createAccessoryItem(accessory, accType));

            } else if (AccessoryUtils.isDimmerModel(accType)) {
                items27.add(createAccessoryItem(accessory, accType));

            } else if (AccessoryUtils.isAlternateInputModel(accType)) {
                items31.add(createAccessoryItem(accessory, accType));

            } else if (AccessoryUtils.isStarkvindModel(accType)) {
                items34.add(createAccessoryItem(accessory, accType));
            }
        }
        // Each section is sorted before the group rows are added, so group name rows and their
        // members stay together in repository order at the end of their section.
        SortComparator comparator = accessorySorter;
        items18.sort(comparator);
        items19.sort(comparator);
        items20.sort(comparator);
        items10.sort(comparator);
        items22.sort(comparator);
        items25.sort(comparator);
        items24.sort(comparator);
        items8.sort(comparator);
        items6.sort(comparator);
        items7.sort(comparator);
        items21.sort(comparator);
        items23.sort(comparator);
        items26.sort(comparator);
        items29.sort(comparator);
        items32.sort(comparator);
        items28.sort(comparator);
        items27.sort(comparator);
        items31.sort(comparator);
        items34.sort(comparator);

        // Only groups with group type 1 are added. An empty group is skipped, and the section is
        // chosen from its first member's type alone.
        List<HSGroup> groupsList = helper.getGroups();
        for (HSGroup hsGroup : groupsList) {
            String accessoryType;
            if (hsGroup.getGroupType() == 1) {
                List<HSAccessory> hsAccessories = helper.getGroupAccessories(hsGroup);
                if (hsAccessories.size() > 0) {
                    accessoryType = AccessoryUtils.getAccessoryType(hsAccessories.get(0));
                } else {
                    continue;
                }
                // Section choice for groups mirrors the individual pass but has no branches for
                // 24, 25, 8, 23 or the switch, type-7 and type-21 predicates. Groups of those
                // types fall through to section "18".
                if (AccessoryUtils.isSpeakerKind(accessoryType)) {
                    // Adds a group name row, then one member row per accessory, all under the
                    // section's code rather than the members' own types.
                    items10.add(createGroupItem("10", hsGroup.getName()));
                    for (int i = 0; i < hsAccessories.size(); i++) {
                        int accessoryPosition;
                        // Position encoding: a group of 1 gives -11, and a group of 3 gives 0, 1,
                        // -1, so the last member is marked -1 and earlier ones keep their index.
                        if (hsAccessories.size() == 1) {
                            accessoryPosition = -11;
                        } else if (i == hsAccessories.size() - 1) {
                            accessoryPosition = -1;
                        } else {
                            accessoryPosition = i;
                        }
                        items10.add(createChandelierAccessoryItem(hsAccessories.get(i),
                                "10", accessoryPosition));
                    }
                } else if (accessoryType.equals("3") || accessoryType.equals("4")) {
                    // Lamp types 3 and 4 are grouped under "19" here, matching the individual
                    // pass.
                    items19.add(createGroupItem("19", hsGroup.getName()));
                    for (int i = 0; i < hsAccessories.size(); i++) {
                        int accessoryPosition;
                        if (hsAccessories.size() == 1) {
                            accessoryPosition = -11;
                        } else if (i == hsAccessories.size() - 1) {
                            accessoryPosition = -1;
                        } else {
                            accessoryPosition = i;
                        }
                        items19.add(createChandelierAccessoryItem(hsAccessories.get(i),
                                "19", accessoryPosition));
                    }
                } else if (accessoryType.equals("5")) {
                    items20.add(createGroupItem("20", hsGroup.getName()));
                    for (int i = 0; i < hsAccessories.size(); i++) {
                        int accessoryPosition;
                        if (hsAccessories.size() == 1) {
                            accessoryPosition = -11;
                        } else if (i == hsAccessories.size() - 1) {
                            accessoryPosition = -1;
                        } else {
                            accessoryPosition = i;
                        }
                        items20.add(createChandelierAccessoryItem(hsAccessories.get(i),
                                "20", accessoryPosition));
                    }
                } else if (AccessoryUtils.isGroupModel(accessoryType)) {
                    // Group rows here use the fixed code "22". Individual rows in this section
                    // keep their own type, which matters for the unregistered header below.
                    items22.add(createGroupItem("22", hsGroup.getName()));
                    for (int i = 0; i < hsAccessories.size(); i++) {
                        int accessoryPosition;
                        if (hsAccessories.size() == 1) {
                            accessoryPosition = -11;
                        } else if (i == hsAccessories.size() - 1) {
                            accessoryPosition = -1;
                        } else {
                            accessoryPosition = i;
                        }
                        items22.add(createChandelierAccessoryItem(hsAccessories.get(i),
                                "22", accessoryPosition));
                    }
                } else if (accessoryType.equals("26")) {
                    items26.add(createGroupItem("26", hsGroup.getName()));
                    for (int i = 0; i < hsAccessories.size(); i++) {
                        int accessoryPosition;
                        if (hsAccessories.size() == 1) {
                            accessoryPosition = -11;
                        } else if (i == hsAccessories.size() - 1) {
                            accessoryPosition = -1;
                        } else {
                            accessoryPosition = i;
                        }
                        items26.add(createChandelierAccessoryItem(hsAccessories.get(i),
                                "26", accessoryPosition));
                    }
                } else if (accessoryType.equals("28")) {
                    items28.add(createGroupItem("28", hsGroup.getName()));
                    for (int i = 0; i < hsAccessories.size(); i++) {
                        int accessoryPosition;
                        if (hsAccessories.size() == 1) {
                            accessoryPosition = -11;
                        } else if (i == hsAccessories.size() - 1) {
                            accessoryPosition = -1;
                        } else {
                            accessoryPosition = i;
                        }
                        items28.add(createChandelierAccessoryItem(hsAccessories.get(i),
                                "28", accessoryPosition));
                    }

                } else if (accessoryType.equals("29")) {
                    items29.add(createGroupItem("29", hsGroup.getName()));
                    for (int i = 0; i < hsAccessories.size(); i++) {
                        int accessoryPosition;
                        if (hsAccessories.size() == 1) {
                            accessoryPosition = -11;
                        } else if (i == hsAccessories.size() - 1) {
                            accessoryPosition = -1;
                        } else {
                            accessoryPosition = i;
                        }
                        items29.add(createChandelierAccessoryItem(hsAccessories.get(i),
                                "29", accessoryPosition));
                    }
                } else if (accessoryType.equals("32")) {
                    items32.add(createGroupItem("32", hsGroup.getName()));
                    for (int i = 0; i < hsAccessories.size(); i++) {
                        int accessoryPosition;
                        if (hsAccessories.size() == 1) {
                            accessoryPosition = -11;
                        } else if (i == hsAccessories.size() - 1) {
                            accessoryPosition = -1;
                        } else {
                            accessoryPosition = i;
                        }
                        items32.add(createChandelierAccessoryItem(hsAccessories.get(i),
                                "32", accessoryPosition));
                    }
                } else if (AccessoryUtils.isDimmerModel(accessoryType)) {
                    // Same position encoding as above; group rows in this section carry "27",
                    // which the unregistered header can pick up when the section has no individual
                    // rows.
                    items27.add(createGroupItem("27", hsGroup.getName()));
                    for (int i = 0; i < hsAccessories.size(); i++) {
                        int accessoryPosition;
                        if (hsAccessories.size() == 1) {
                            accessoryPosition = -11;
                        } else if (i == hsAccessories.size() - 1) {
                            accessoryPosition = -1;
                        } else {
                            accessoryPosition = i;
                        }
                        items27.add(createChandelierAccessoryItem(hsAccessories.get(i),
                                "27", accessoryPosition));
                    }
                } else if (AccessoryUtils.isAlternateInputModel(accessoryType)) {
                    items31.add(createGroupItem("31", hsGroup.getName()));
                    for (int i = 0; i < hsAccessories.size(); i++) {
                        int accessoryPosition;
                        if (hsAccessories.size() == 1) {
                            accessoryPosition = -11;
                        } else if (i == hsAccessories.size() - 1) {
                            accessoryPosition = -1;
                        } else {
                            accessoryPosition = i;
                        }
                        items31.add(createChandelierAccessoryItem(hsAccessories.get(i),
                                "31", accessoryPosition));
                    }
                } else if (AccessoryUtils.isStarkvindModel(accessoryType)) {
                    items34.add(createGroupItem("34", hsGroup.getName()));
                    for (int i = 0; i < hsAccessories.size(); i++) {
                        int accessoryPosition;
                        if (hsAccessories.size() == 1) {
                            accessoryPosition = -11;
                        } else if (i == hsAccessories.size() - 1) {
                            accessoryPosition = -1;
                        } else {
                            accessoryPosition = i;
                        }
                        items34.add(createChandelierAccessoryItem(hsAccessories.get(i),
                                "34", accessoryPosition));
                    }
                } else {
                    // Catch-all: groups whose first member matches none of the branches above land
                    // in section "18".
                    items18.add(createGroupItem("18", hsGroup.getName()));
                    for (int i = 0; i < hsAccessories.size(); i++) {
                        int accessoryPosition;
                        if (hsAccessories.size() == 1) {
                            accessoryPosition = -11;
                        } else if (i == hsAccessories.size() - 1) {
                            accessoryPosition = -1;
                        } else {
                            accessoryPosition = i;
                        }
                        items18.add(createChandelierAccessoryItem(hsAccessories.get(i),
                                "18", accessoryPosition));
                    }
                }
            }
        }

        // The gateway section always comes first, with a header count of 1 and type "15011",
        // whether or not gateway details exist.
        result.add(new AccessorySet(null, AccessorySet.ACCESSORY_GROUP, "15011", "", "", 1, false, -1));
        if (resource != null) {
            // Uses the gateway's own name, version and OTA state. Without details, a placeholder
            // row named "Gateway" with OTA state -1 is used instead.
            result.add(new AccessorySet(null, AccessorySet.ACCESSORY_VIEW, "15011", resource.getName(), resource.getVersion(), 0, false, resource.getCurrentOtaUpdateState()));
        } else {
            result.add(new AccessorySet(null, AccessorySet.ACCESSORY_VIEW, "15011", "Gateway", "", 0, false, -1));
        }

        // Sections are appended in a fixed order that differs from the order the lists were
        // created in. Empty sections add neither header nor rows, and a header's count covers
        // every row in the section, including group name rows.
        if (items18.size() > 0) {
            result.add(createHeaderItem(items18.size(), "18"));
            result.addAll(items18);
        }
        if (items29.size() > 0) {
            result.add(createHeaderItem(items29.size(), "29"));
            result.addAll(items29);
        }
        if (items28.size() > 0) {
            result.add(createHeaderItem(items28.size(), "28"));
            result.addAll(items28);
        }
        if (items32.size() > 0) {
            result.add(createHeaderItem(items32.size(), "32"));
            result.addAll(items32);
        }
        if (items27.size() > 0) {
            // When not registered, the header takes the first row's type. After sorting, that is
            // the first individual row's own code, or "27" if the section holds only group rows.
            if (helper.isRegistered()) {
                result.add(createHeaderItem(items27.size(), "27"));
            } else {
                String accType = ((AccessorySet) items27.get(0)).accessoriesType;
                result.add(createHeaderItem(items27.size(), accType));
            }
            result.addAll(items27);
        }
        if (items19.size() > 0) {
            result.add(createHeaderItem(items19.size(), "19"));
            result.addAll(items19);
        }
        if (items20.size() > 0) {
            result.add(createHeaderItem(items20.size(), "20"));
            result.addAll(items20);
        }
        if (items10.size() > 0) {
            result.add(createHeaderItem(items10.size(), "10"));
            result.addAll(items10);
        }
        // Same header rule as section 27. A section holding only groups gets "22" either way,
        // because group rows carry that code.
        if (items22.size() > 0) {
            if (helper.isRegistered()) {
                result.add(createHeaderItem(items22.size(), "22"));
            } else {
                String accType = ((AccessorySet) items22.get(0)).accessoriesType;
                result.add(createHeaderItem(items22.size(), accType));
            }
            result.addAll(items22);
        }
        if (items24.size() > 0) {
            result.add(createHeaderItem(items24.size(), "24"));
            result.addAll(items24);
        }
        if (items25.size() > 0) {
            result.add(createHeaderItem(items25.size(), "25"));
            result.addAll(items25);
        }
        if (items8.size() > 0) {
            result.add(createHeaderItem(items8.size(), "8"));
            result.addAll(items8);
        }
        // Sections 6, 7 and 21 are filled only by individual accessories, so in the unregistered
        // case their header always takes an accessory's own type.
        if (items6.size() > 0) {
            if (helper.isRegistered()) {
                result.add(createHeaderItem(items6.size(), "6"));
            } else {
                String accType = ((AccessorySet) items6.get(0)).accessoriesType;
                result.add(createHeaderItem(items6.size(), accType));
            }
            result.addAll(items6);
        }
        if (items7.size() > 0) {
            if (helper.isRegistered()) {
                result.add(createHeaderItem(items7.size(), "7"));
            } else {
                String accType = ((AccessorySet) items7.get(0)).accessoriesType;
                result.add(createHeaderItem(items7.size(), accType));
            }
            result.addAll(items7);
        }
        if (items21.size() > 0) {
            if (helper.isRegistered()) {
                result.add(createHeaderItem(items21.size(), "21"));
            } else {
                String accType = ((AccessorySet) items21.get(0)).accessoriesType;
                result.add(createHeaderItem(items21.size(), accType));
            }
            result.addAll(items21);
        }
        if (items23.size() > 0) {
            result.add(createHeaderItem(items23.size(), "23"));
            result.addAll(items23);
        }

        if (items26.size() > 0) {
            result.add(createHeaderItem(items26.size(), "26"));
            result.addAll(items26);
        }
        // Same header rule as section 27; group rows here carry "31".
        if (items31.size() > 0) {
            if (helper.isRegistered()) {
                result.add(createHeaderItem(items31.size(), "31"));
            } else {
                String accType = ((AccessorySet) items31.get(0)).accessoriesType;
                result.add(createHeaderItem(items31.size(), accType));
            }
            result.addAll(items31);
        }

        // The last section; nothing follows it, so the list ends with the type-34 rows when there
        // are any.
        if (items34.size() > 0) {
            result.add(createHeaderItem(items34.size(), "34"));
            result.addAll(items34);
        }

        return result;
    }

    /**
     * Event names are compared ignoring case except "OK_CLICKED", which must match exactly.
     * Unknown names are ignored, and host-bound events are dropped while host is null.
     */
    public final void handleEvent(Bundle bundle, String eventName) {
        if (eventName.equalsIgnoreCase("SHOW_UPDATE_DIALOG")) {
            showUpdateDialog();
        } else if (eventName.equals("OK_CLICKED") || eventName.equalsIgnoreCase("NOT_NOW_CLICKED")) {
            // Assumes the hosting activity is a BaseGatewayActivity, so the cast would throw if it
            // is not.
            if (getActivity() != null) {
                ((BaseGatewayActivity) getActivity()).popBackStackSafely();
            }
        } else if (eventName.equalsIgnoreCase("SHOW_DETAILS_CLICKED")) {
            if (host != null) {
                Bundle ebundle = TextHelpers.bundleWithString("FragmentType", "SHOW_UPDATE_DETAILS_FRAGMENT");
                host.handleEvent(ebundle, "TERMS_CONDITIONS_EVENT");
            }
        } else if (eventName.equalsIgnoreCase("NOT_UPDATED_ICON_CLICKED")) {
            if (host != null) {
                Bundle params = new Bundle();
                // Reads from the incoming bundle, so this event needs a non-null bundle; the flag
                // picks troubleshoot type 510 or 509.
                boolean isGwUpdatefailed = bundle.getBoolean("IS_GATEWAY_UPDATE_FAILED");
                if(isGwUpdatefailed) {
                    params.putInt("TroubleshootType", 510);
                }else{
                    params.putInt("TroubleshootType", 509);
                }
                host.handleEvent(params, "GET_HELP_UPDATE_FAIL_EVENT");
            }
        } else if (eventName.equalsIgnoreCase("GET_HELP_LEARN_MORE")) {
            // Forwards the bundle and event name to the host unchanged.
            if (host != null) {
                host.handleEvent(bundle, eventName);
            }
        } else if (eventName.equalsIgnoreCase("SHOW_UPDATE_ANDROID_VERSION_DIALOG")) {
            // Requires a host even though showVersionDialog itself does not use it.
            if (host != null) {
                showVersionDialog();
            }
        }
    }

    /**
     * Builds a fresh dialog on each call and replaces updateDialog. The two listener instances,
     * tagged 1 and 2, follow the cancel and update-now labels, and the dismiss handler is tagged
     * 1.
     */
    public final void showUpdateDialog() {
        updateDialog = CommonHelpers.showTimerNotSetDialog(getResources().getString(R.string.start_update), getString(R.string.continue_to_use_your_lights_as), getActivity(), getResources().getString(R.string.cancel_), getResources().getString(R.string.update_now), new DialogClickListener(this, 1), new DialogClickListener(this, 2));
        updateDialog.setOnDismissListener(new DismissHandler(this, 1));
        // The guard means only the first call after updateDialogPending is cleared actually shows
        // a dialog; later dialogs are built and sized but stay hidden.
        if (!updateDialogPending) {
            updateDialog.show();
            updateDialogPending = true;
        }
        LightingUtils.setDialogWidth(getActivity(), updateDialog);
    }

    /**
     * Shows the dialog, building it on first use, and records that it is visible so onResume can
     * show it again. Only the OK button gets a listener, tagged 0.
     */
    public final void showVersionDialog() {
        Logger2.logDebug(logTag);
        if (versionDialog == null) {
            String title = getString(R.string.check_update);
            String message = getString(R.string.to_update_your_version);
            Context context = getActivity();
            DialogClickListener listener = new DialogClickListener(this, 0);
            Dialog dialog = new Dialog(context, R.style.DialogThemeFade);
            RoomHeaderBinding binding = (RoomHeaderBinding) DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.timer_not_loading_dialog_layout, null, false);
            binding.okButton.setOnClickListener(listener);
            binding.titleText.setText(title);
            binding.messageText.setText(message);
            dialog.setContentView(binding.getRoot());
            // Not cancelable, so back presses and outside taps do not close it; only the OK
            // listener or onPause can.
            dialog.setCancelable(false);
            // A transparent window background leaves only the inflated layout visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            versionDialog = dialog;
        }
        // Runs on every call, including when the dialog was built earlier and dismissed in
        // onPause.
        versionDialog.show();
        versionDialogVisible = true;
        versionDialog.setCancelable(false);
        LightingUtils.setDialogWidth(getActivity(), versionDialog);
        Logger2.logDebug(logTag);
    }

    /**
     * The receiver is created once per fragment instance and reused across every resume and pause.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateReceiver = new ScreenBroadcastReceiver(this, 16);
    }

    /**
     * Builds the list once per view creation. Later broadcasts and resumes only redraw the adapter
     * and do not rebuild this list here.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View v = inflater.inflate(R.layout.firmware_version_update, container, false);

        setupActionBar();
        handler = new Handler();
        ArrayList order = buildAccessoryList();
        // Saved state must be read before the adapter is built, because the adapter receives
        // spinnerVisibility at construction.
        if (state != null) {
            spinnerVisibility = state.getInt("SPINNER_VISIBLE");
            versionDialogVisible = state.getBoolean("UPDATE_VERSION_DIALOG_VISIBLE");
        }
        firmwareAdapter = new VersionDetailsAdapter(host, order, this, spinnerVisibility, getCacheManager(),getGatewayRepository());
        RecyclerView versionList = (RecyclerView) v.findViewById(R.id.version_list);
        versionList.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        versionList.setLayoutManager(manager);
        versionList.setAdapter(firmwareAdapter);
        // Clearing the flag first lets showUpdateDialog's guard pass, so a dialog that was showing
        // before recreation is shown again.
        if (updateDialogPending) {
            updateDialogPending = false;
            showUpdateDialog();
        }

        GatewayRepository helper = getCacheManager();
        GatewayDetails resource = helper.getGatewayDetails();
        // Copies the gateway's update-accepted timestamp into app data. It marks the failure alert
        // as shown when the update status is 2, and saves the data either way.
        if (resource != null) {
            long gatewayUpdateAcceptedTimestamp = resource.getUpdateAcceptedTimestamp();
            AppDataModel data = getSettingsManager().getAppData();
            data.gatewayUpdateAcceptedTimestamp = gatewayUpdateAcceptedTimestamp;
            // Assumes getGatewayUpdateDetails returns a value whenever gateway details exist.
            if (helper.getGatewayUpdateDetails().getUpdateStatus() == 2) {
                data.gwUpdateFailedAlertShown = true;
            }
            getSettingsManager().saveAppState(data);
        }
        return v;
    }

    /**
     * Unregisters the receiver registered in onResume. The version dialog is dismissed, but
     * versionDialogVisible stays true, so onResume shows it again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(updateReceiver);
        if (versionDialog != null) {
            if (versionDialog.isShowing()) {
                versionDialog.dismiss();
            }
        }
    }

    /**
     * Registers the receiver for four local broadcast actions. It redraws the adapter only if the
     * cache changed since the last resume, and restores the version dialog if needed.
     */
    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.new.notification.firmware.upgrade");
        filter.addAction("action.accessory.updated");
        filter.addAction("action.get.groups.data");
        filter.addAction("action.group.removed");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(updateReceiver, filter);
        // Example: lastSeenTimestamp 0 and cache time 5 schedule a redraw and record 5; a later
        // resume with the cache still at 5 schedules none.
        if (getCacheManager().getLastUpdateTime() > lastSeenTimestamp) {
            // Removing all pending callbacks first keeps at most one delayed redraw queued on this
            // handler.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> firmwareAdapter.notifyDataSetChanged(), 200L);
        }
        lastSeenTimestamp = getCacheManager().getLastUpdateTime();
        if (versionDialogVisible){
            showVersionDialog();
        }
    }

    /**
     * Saves nothing while the adapter is null. The spinner state falls back to GONE when the
     * adapter has no update holder.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        if (firmwareAdapter != null) {
            FirmwareUpdateViewHolder vh = firmwareAdapter.updateHolder;
            outState.putInt("SPINNER_VISIBLE", vh != null ? vh.progressSpinner.getVisibility() : View.GONE);
            outState.putBoolean("UPDATE_VERSION_DIALOG_VISIBLE", versionDialogVisible);
        }
    }

    /**
     * The back button clears notifications and then sends the back-key event to host, which must
     * be non-null here; any other view only logs the tag.
     */
    @Override
    public final void onClick(View view) {
        if (view.getId() ==  R.id.left_navigation_btn) {
            getCacheManager().clearNotifications();
            host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
        } else {
            view.getId();
            Logger2.logDebug(logTag);
        }
    }

    /**
     * Called from onCreateView before the list is built; leftNavButton comes from the superclass
     * setup.
     */
    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        setActionBarTitleRes(R.string.updates);
        leftNavButton.setOnClickListener(this);
    }

    /**
     * Each query clears notifications as a side effect, and the fragment never reports itself as
     * the navigation root.
     */
    @Override
    public final boolean isNavigationRoot() {
        getCacheManager().clearNotifications();
        return false;
    }

    /** The handler the firmware broadcasts post the list's refresh on. */
    public final Handler getRefreshHandler() {
        // Null until onCreateView has run, since that is where the handler is created.
        return handler;
    }
}
