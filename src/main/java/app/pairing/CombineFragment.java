/*
 * Shows and edits a combination of lights as a list of rows: the selected group, the accessories
 * in it, and the compatible accessories outside it. The user rearranges these rows and then
 * commits them to the gateway. onCreateView builds the list once, or restores it from saved state,
 * and hands that same list object to CombineListAdapter, so in-place edits by
 * updateCombinationList act on state the adapter also holds. Local broadcasts about group and
 * accessory changes, received only while the fragment is resumed, trigger that in-place merge. The
 * back arrow and back navigation both call combine, which sends an update or create request, shows
 * the configuring overlay and arms a 15 second timeout that hideConfiguringLayout cancels.
 */
package app.pairing;

import android.content.Intent;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Logger2;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.filter2.ActionBarFragment;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;
import app.support.TextHelpers;
import app.ui.ActionRunnable;
import androidx.recyclerview.widget.ItemTouchHelper;
import app.ui.groups.CombineListAdapter;
import app.ui.groups.ItemTouchCallback;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.HSGroup;
import com.selravik.tradfri.lighting.shared.model.GroupSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Also serves as the click listener of the action bar's left button.
 */
public class CombineFragment extends ActionBarFragment implements View.OnClickListener {
    /**
     * Canonical class name passed to each log call in this class.
     */
    public final String TAG = CombineFragment.class.getCanonicalName();
    /**
     * Set from getCacheManager() in onCreateView; all group and accessory lookups go through it,
     * so it must be set before buildCombinationList runs.
     */
    public GatewayRepository deviceRepository;
    /**
     * Set from getGatewayRepository(); receives the create or update request sent by combine.
     */
    public GatewayController combineController;
    /**
     * Holds combinationList by reference; its frozen flag and popup are consulted after each
     * merge.
     */
    public CombineListAdapter adapter;
    public BroadcastReceiver broadcastReceiver;
    /**
     * Accessory id named in the remove confirmation, dialog 15001; kept across recreation through
     * saved state.
     */
    public String removeAccessoryId;
    /**
     * GroupSet rows whose type gives their role: 1 title, 2 the group being combined, 3 an
     * accessory in it, 4 the single-accessory placeholder, 5 the second title, 6 an accessory
     * outside the group. updateCombinationList and combine read index 1 as the type 2 row.
     */
    public List combinationList;
    /**
     * Set in onPause when a dialog was open and read in onResume to show the dialog of code
     * dialogType again.
     */
    public boolean isDialogVisible = false;
    /**
     * Last code passed to showDialog, -1 until one is shown; saved so the same dialog can be
     * rebuilt.
     */
    public int dialogType = -1;
    public static final int NONE = 0;
    /**
     * Only ever restored from saved state; it picks the Details title and, in combine, the update
     * path that compares against the group's existing links instead of creating a group.
     */
    public boolean isCombinationDetailsView = false;
    /**
     * The group, and for a lone accessory that accessory, whose combination is edited; no list is
     * built or merged while it is null.
     */
    public GroupSet selectedGroup;
    /**
     * Id of the group whose compatible accessories fill the lower section of the list.
     */
    public String instanceId;
    /**
     * Created anew for each combine request; clearing its callbacks cancels the pending timeout.
     */
    public Handler timeoutHandler;
    public boolean isLoading = false;
    /**
     * Name of the row 1 group, sent with a create request.
     */
    public String groupName;
    /**
     * Set at the start of each combine call, including the one that ends in dialog 15003, and
     * cleared by hideConfiguringLayout.
     */
    public boolean isCombining = false;
    /**
     * Current AlertDialog for codes 15001 to 15004; showDialog dismisses it before opening
     * another.
     */
    public AlertDialog alertDialog2;
    /**
     * Dialog for codes 15005 and 15006, built by CommonHelpers.
     */
    public Dialog dialog2;

    /**
     * Overlay with the rotating spinner; while it is visible combine returns at once, so a request
     * cannot be sent twice.
     */
    public LinearLayout configuringLayout;
    /**
     * Accessory type that filters the outside accessories and names the device kind in dialog
     * 15004; it is also set on the row 1 item.
     */
    public String chandelierAccType;

    /**
     * Ends a combine request by clearing the flag, cancelling the pending timeout and hiding the
     * overlay. The overlay is hidden only when a timeout handler exists, and combine creates one
     * each time it shows the overlay.
     */
    public static void hideConfiguringLayout(CombineFragment fragment) {
        fragment.isCombining = false;
        if (fragment.timeoutHandler != null) {
            fragment.timeoutHandler.removeCallbacksAndMessages(null);
            fragment.configuringLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_combine, container, false);
        // A fresh start reads the group, group id and accessory type from the arguments and builds
        // the list below. A restore also brings back dialog state and the saved list, which keeps
        // its current order and skips the rebuild.
        if (savedInstanceState == null) {
            selectedGroup = (GroupSet) getArguments().getSerializable("SELECTED_GROUP");
            instanceId = getArguments().getString("INSTANCE_ID");
            chandelierAccType = getArguments().getString("CHANDELIER_ACC_TYPE");

        } else {
            isDialogVisible = savedInstanceState.getBoolean("IS_DIALOG_VISIBLE");
            dialogType = savedInstanceState.getInt("DIALOG_TYPE_SHOWN", -1);
            isCombinationDetailsView = savedInstanceState.getBoolean("IS_COMBINATION_DETAILS_VIEW");
            removeAccessoryId = savedInstanceState.getString("REMOVE_ACC_ID");
            chandelierAccType = savedInstanceState.getString("CHANDELIER_ACC_TYPE");
            selectedGroup = (GroupSet) savedInstanceState.getSerializable("SELECTED_GROUP");
            instanceId = savedInstanceState.getString("INSTANCE_ID");
            combinationList = (List) savedInstanceState.getSerializable("COMBINATION_ACC_LIST");
        }
        // Set up the appbar.
        setupActionBar();
        // Both must be assigned before the list is built, because buildCombinationList queries
        // deviceRepository.
        deviceRepository = getCacheManager();
        combineController = getGatewayRepository();

        // Null only on a fresh start; the build depends on selectedGroup, instanceId and
        // chandelierAccType set above.
        if (combinationList == null) {
            combinationList = new ArrayList<GroupSet>();
            buildCombinationList((ArrayList) combinationList);
        }

        RecyclerView accList = (RecyclerView) view.findViewById(R.id.rv_combine);
        accList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        accList.setLayoutManager(layoutManager);

        // The adapter gets the same list object, so later changes to combinationList appear after
        // adapter.refresh().
        adapter = new CombineListAdapter(getActivity(), combinationList, this, getHostActivity(), getCacheManager(), getCurrentLocale());
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        ItemTouchHelper scrollTask = new ItemTouchHelper(callback);
        scrollTask.attachToRecyclerView(accList);
        accList.setAdapter(adapter);

        //animation
        configuringLayout = (LinearLayout) view.findViewById(R.id.configuring_layout);
        TextView config = (TextView) view.findViewById(R.id.configuring_Textview);
        ImageView spinner = (ImageView) view.findViewById(R.id.configuring_image_icon);
        // The overlay starts hidden; combine shows it, and its visibility then blocks further
        // combine calls.
        configuringLayout.setVisibility(View.GONE);
        configuringLayout.setBackgroundColor(getResources().getColor(R.color.sky_blue, null));
        config.setTextColor(getResources().getColor(R.color.white, null));

        //spinner
        spinner.setBackground(getResources().getDrawable(R.drawable.ic_loading_spinner_white_normal, null));
        // The spinner rotates from creation on but is seen only while the overlay is visible.
        LightingUtils.startRotatingAnimation(spinner);
        config.setText(R.string.configuring);

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once; registration is paired between X and V.
        // Group and accessory changes rebuild the combination list.
        broadcastReceiver = new BroadcastReceiver() {
            // Each matching broadcast triggers a merge of fresh repository data into the shown
            // list.
            @Override public void onReceive(Context context, Intent intent) { updateCombinationList(); }
        };
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Uses the application context, as onResume does, so the same LocalBroadcastManager
        // instance unregisters what was registered.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(broadcastReceiver);
        // Reset first so a stale flag cannot re-show a dialog that was already closed. Both
        // alertDialog2 and dialog2 are checked here.
        isDialogVisible = false;
        if (alertDialog2 != null && alertDialog2.isShowing()) {
            isDialogVisible = true;
            // onResume rebuilds this dialog from dialogType, so closing it here loses no state.
            alertDialog2.dismiss();
        }
        if (dialog2 != null && dialog2.isShowing()) {
            isDialogVisible = true;
            dialog2.dismiss();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger2.logWarning(TAG);
        // Shows again the dialog that onPause closed or that was open when state was saved.
        if (isDialogVisible) {
            showDialog(dialogType);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.new.group.added");
        intentFilter.addAction("action.group.removed");
        intentFilter.addAction("action.group.updated");
        intentFilter.addAction("action.accessory.updated");
        intentFilter.addAction("action.accessory.removed");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the list itself so the restored order matches the shown one; each key must match
        // the one read in onCreateView.
        outState.putBoolean("IS_DIALOG_VISIBLE", isDialogVisible);
        outState.putInt("DIALOG_TYPE_SHOWN", dialogType);
        outState.putBoolean("IS_COMBINATION_DETAILS_VIEW", isCombinationDetailsView);
        outState.putString("REMOVE_ACC_ID", removeAccessoryId);
        outState.putString("CHANDELIER_ACC_TYPE", chandelierAccType);
        outState.putSerializable("SELECTED_GROUP", selectedGroup);
        outState.putString("INSTANCE_ID", instanceId);
        outState.putSerializable("COMBINATION_ACC_LIST", (Serializable) combinationList);
    }

    @Override
    public final void onClick(View v) {
        // The left button carries the back arrow, yet pressing it commits the combination through
        // combine instead of leaving directly.
        if (v.getId() == R.id.left_navigation_btn) {
            Activity activity = getActivity();
            if (activity != null) {
                combine();
            }
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        actionBarLayout.setVisibility(View.VISIBLE);
        leftNavButton.setVisibility(View.VISIBLE);
        // isCombinationDetailsView is already restored when onCreateView calls this, so the title
        // matches the saved mode.
        setActionBarTitleRes(isCombinationDetailsView ? R.string.details : R.string.combine);

        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        leftNavButton.setOnClickListener(this);
    }

    /**
     * Builds one list row; hsGroup and hsAccessory may be null, as in the title and placeholder
     * rows.
     */
    public static GroupSet createGroupSet(HSGroup hsGroup, HSAccessory hsAccessory, int type) {

        GroupSet item = new GroupSet();
        item.setType(type);
        item.setHsGroup(hsGroup);
        item.setHsAccessory(hsAccessory);

        return item;
    }

    /**
     * Returns the id list of the group's accessory link only when the link and its HsLink exist
     * and TextHelpers.getInstanceIds gives a non-null result, and null otherwise. The list
     * returned is the link's own, not the TextHelpers result.
     */
    public final ArrayList getLinkedInstanceIds(HSGroup hsGroup) {

        ArrayList instanceIdsInt = null;

        if (hsGroup.getAccessoryLink() != null && hsGroup.getAccessoryLink().getHsLink() != null) {
            instanceIdsInt = TextHelpers.getInstanceIds(hsGroup);
            if (instanceIdsInt != null) {
                Logger2.logWarning(TAG);
                return hsGroup.getAccessoryLink().getHsLink().getInstanceIDs();
            }


        }

        return null;
    }

    /**
     * Collects the ids of the type 3 rows in list order. Example: rows title, group, A with id
     * "4", B with id "9", title, C give [4, 9]. Integer.parseInt throws NumberFormatException for
     * an id that is not a decimal number.
     */
    public final ArrayList getAccessoryInstanceIds() {
        ArrayList instanceIds = new ArrayList();
        for (Object item : combinationList) {
            GroupSet gSet = (GroupSet) item;
            if (gSet.getType() == 3) {
                instanceIds.add(Integer.parseInt(gSet.getHsAccessory().getInstanceId()));
            }
        }

        return instanceIds;
    }


    /**
     * Appends rows in section order and does nothing when selectedGroup is null. Example: a group
     * holding A and B, with compatible accessories A, B and C, gives types 1, 2, A as 3, B as 3,
     * 5, C as 6. Had the group held only A, a type 4 row would follow A. getGroupById(instanceId)
     * must return a group, since its id is read without a check.
     */
    public final void buildCombinationList(ArrayList combinationList){

        if(selectedGroup != null) {
            HSGroup combinedGroup = selectedGroup.getHsGroup();

            // First add title
            combinationList.add(createGroupSet(null, null, 1));

            // Second add the selected or newly combined group and its accessories
            HSGroup group = deviceRepository.getGroupById(combinedGroup.getInstanceId() + "");
            // When the repository has no current copy of the group, the copy stored in
            // selectedGroup is used.
            if (group != null) {
                combinedGroup = group;
            }

            GroupSet item = createGroupSet(combinedGroup, selectedGroup.getHsAccessory(), 2);
            item.setChandelierType(chandelierAccType);
            combinationList.add(item);

            List accList = null;

            // Group id "-1" marks a lone accessory not in a group. Its section holds only that
            // accessory, looked up by id, and stays empty if the repository does not know it.
            if (combinedGroup.getInstanceId().equalsIgnoreCase("-1")) {
                accList = new ArrayList();
                HSAccessory hsAccessory = deviceRepository.getAccessoryById(selectedGroup.getHsAccessory().getInstanceId());

                if (hsAccessory != null) {
                    accList.add(hsAccessory);
                }

            } else {
                accList = deviceRepository.getGroupAccessories(combinedGroup);
            }

            Iterator accListItr = accList.iterator();
            while (accListItr.hasNext()) {
                HSAccessory acc = (HSAccessory) accListItr.next();
                combinationList.add(createGroupSet(combinedGroup, acc, 3));
            }

            // Add <Single> group item if group has at most one accessory
            if (accList.size() <= 1) {
                combinationList.add(createGroupSet(combinedGroup, null, 4));
            }

            // Third add title and accessories not in group.
            HSGroup allgroup = deviceRepository.getGroupById(instanceId);
            combinationList.add(createGroupSet(allgroup, null, 5));

            List groupList = deviceRepository.getAccessoriesByType(allgroup.getInstanceId(), chandelierAccType);
            if (groupList != null) {
                // Accessories already listed above are removed, matched by HSAccessory equality,
                // so none appears in both sections.
                groupList.removeAll(accList);
                Iterator iterator = groupList.iterator();
                while (iterator.hasNext()) {
                    HSAccessory acc = (HSAccessory) iterator.next();
                    combinationList.add(createGroupSet(allgroup, acc, 6));
                }
            }
        }
    }

    //Refresh combine groupListAdapter in combine or select groups view
    public final void updateCombinationList() {

        Logger2.logWarning(TAG);
        // Builds a fresh list and merges it into the existing one in place instead of replacing
        // it, so rows keep their current order and the adapter keeps the same list object.
        if (selectedGroup != null){

            ArrayList localList = new ArrayList();
            buildCombinationList(localList);

            List existingList = combinationList;

            // Index 1 is taken as the group row in both lists; its group is refreshed unless it is
            // the "-1" lone-accessory row.
            if(!((GroupSet)existingList.get(1)).getHsGroup().getInstanceId().equalsIgnoreCase("-1"))
                ((GroupSet)existingList.get(1)).setHsGroup(((GroupSet)localList.get(1)).getHsGroup());

            //remove accs from the existing list, that are not having in localList
            for(int i = 2; i < existingList.size(); i ++){
                GroupSet item = (GroupSet)existingList.get(i);
                if(item.getType() == 3 || item.getType() == 6) {
                    int accInstanceInt = item.getHsAccessory().getInstanceIdInt();
                    GroupSet foundItem = null;
                    for (int j = 2; j < localList.size(); j++) {
                        GroupSet gItem  = (GroupSet)localList.get(j);
                        if((gItem.getType() == 3 || gItem.getType() == 6)
                                       && gItem.getHsAccessory().getInstanceIdInt() == accInstanceInt) {
                                foundItem = gItem;
                                break;
                        }
                    }
                    if(foundItem == null){
                        existingList.remove(item);
                        i--;
                    }
                    else{
                        item.setHsAccessory(foundItem.getHsAccessory());
                    }

                }
            }

            //add new accessories to reflect in existing list
            if(existingList.size() < localList.size()) {
                Iterator localItr = localList.iterator();
                while (localItr.hasNext()) {
                    GroupSet item = (GroupSet) localItr.next();
                    HSAccessory acc = item.getHsAccessory();
                    if (acc == null)
                        continue;
                    boolean foundItem = false;
                    for (int i = 0; i < existingList.size(); i++) {
                        HSAccessory hsAccessory = ((GroupSet) existingList.get(i)).getHsAccessory();
                        if (hsAccessory != null && acc.getInstanceId().equalsIgnoreCase(hsAccessory.getInstanceId())) {
                            foundItem = true; //accessory already added
                            break;
                        }
                    }
                    if (!foundItem) {
                        existingList.add(item);
                    }
                }
            }

            // While the adapter is frozen the merged list is not pushed to it, though the list
            // object it holds has already changed.
            if (!adapter.frozen) {
                adapter.items = combinationList;
                adapter.refresh();
            }
            // Close an open popup of the adapter
            if (adapter.isPopupShown) {
                androidx.appcompat.widget.PopupMenu popupMenu = adapter.popupMenu;
                if (popupMenu != null) {
                    {
                        popupMenu.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Shows the dialog for a code from 15001 to 15006 and records the code in dialogType so
     * onResume can show it again. Any other code is recorded but shows nothing. Without an
     * activity the call returns before recording anything.
     */
    public final void showDialog(int dialogType) {

        if (getActivity() == null)
            return;


        // alertDialog2 holds only one AlertDialog, so the previous one is closed before it is
        // replaced.
        if(alertDialog2 != null){
            alertDialog2.dismiss();
        }

        this.dialogType = dialogType;

        switch (dialogType) {
            // Remove confirmation naming the accessory with id removeAccessoryId; its buttons go
            // to DeviceDialogClickListener kinds 0 and 1.
            case 15001: {
                String title = getResources().getString(R.string.remove_from_tradfri);
                String message = String.format(Locale.getDefault(),
                        getResources().getString(R.string.are_you_sure_you_want_to_remov),
                        DeviceNameResolver.getAccessoryDisplayName(getActivity(), deviceRepository.getAccessoryById(removeAccessoryId)));

                AlertDialog alertDialog;
                DialogInterface.OnClickListener negativeClick = new DeviceDialogClickListener(this, 0);
                DialogInterface.OnClickListener positiveClick = new DeviceDialogClickListener(this, 1);
                androidx.appcompat.app.AppCompatActivity activityHost = (androidx.appcompat.app.AppCompatActivity) getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activityHost, R.style.AlertDialogStyle_Confirmation);
                builder.setTitle(title);
                builder.setMessage(message)
                        .setNegativeButton(R.string.cancel, negativeClick)
                        .setPositiveButton(R.string.remove, positiveClick);
                alertDialog = builder.create();
                alertDialog.show();
                this.alertDialog2 = alertDialog;
                LightingUtils.setDialogWidth(getActivity(), alertDialog2);
            }
            break;

            // Shown when combining did not succeed. It is not cancelable, so one of its two
            // buttons, kinds 2 and 3, must be pressed.
            case 15002: {
                String errorTitle = getResources().getString(R.string.combining_unsuccessfull);
                String errorDiag = getResources().getString(R.string.something_went_wrong);
                String negativeText = getResources().getString(R.string.leave);
                String positiveText = getResources().getString(R.string.ok);

                androidx.appcompat.app.AppCompatActivity activityHost = (androidx.appcompat.app.AppCompatActivity) getActivity();
                DialogInterface.OnClickListener negativeClick = new DeviceDialogClickListener(this, 2);
                DialogInterface.OnClickListener positiveClick = new DeviceDialogClickListener(this, 3);
                AlertDialog.Builder builder = new AlertDialog.Builder(activityHost, R.style.AlertDialogStyle_Confirmation);
                builder.setTitle(errorTitle);
                builder.setMessage(errorDiag)
                        .setNegativeButton(negativeText, negativeClick)
                        .setPositiveButton(positiveText, positiveClick);
                alertDialog2 = builder.create();
                alertDialog2.setCancelable(false);
                alertDialog2.show();
                LightingUtils.setDialogWidth(getActivity(), alertDialog2);
            }
            break;
            // Shown by combine when fewer than two accessories are in the group; it is not
            // cancelable, and its buttons use kinds 4 and 5.
            case 15003: {
                String errorTitle = getResources().getString(R.string.no_combination);
                String errorDiag = getResources().getString(R.string.add_more_devices_to_make_your_);
                String negativeText = getResources().getString(R.string.continue_);
                String positiveText = getResources().getString(R.string.leave);

                androidx.appcompat.app.AppCompatActivity activityHost = (androidx.appcompat.app.AppCompatActivity) getActivity();
                DialogInterface.OnClickListener negativeClick = new DeviceDialogClickListener(this, 4);
                DialogInterface.OnClickListener positiveClick = new DeviceDialogClickListener(this, 5);
                AlertDialog.Builder builder = new AlertDialog.Builder(activityHost, R.style.AlertDialogStyle_Confirmation);
                builder.setTitle(errorTitle);
                builder.setMessage(errorDiag)
                        .setNegativeButton(negativeText, negativeClick)
                        .setPositiveButton(positiveText, positiveClick);

                alertDialog2 = builder.create();
                alertDialog2.setCancelable(false);
                alertDialog2.show();
                LightingUtils.setDialogWidth(getActivity(), alertDialog2);

            }
            break;

            // States that no lights of the chandelierAccType kind exist to combine, with
            // DeviceIcons mapping that type to a name resource; it has only an OK button, kind 6.
            case 15004: {
                Logger2.logDebug(TAG);

                String title = getResources().getString(R.string.no_compatible_devices);
                String message = String.format(getResources().getString(R.string.there_are_no_lights_to_combine_),
                        getResources().getString(DeviceIcons.getTypeNameResId(chandelierAccType)));
                DialogInterface.OnClickListener positiveClick =
                        new DeviceDialogClickListener(this, 6);
                androidx.appcompat.app.AppCompatActivity activityHost = (androidx.appcompat.app.AppCompatActivity) getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activityHost);
                AlertDialog retakeDialog = null;
                builder.setTitle(title);
                builder.setCancelable(false);
                builder.setMessage(message)
                        .setPositiveButton(R.string.ok, positiveClick);

                retakeDialog = builder.create();
                retakeDialog.show();
                alertDialog2 = retakeDialog;
                LightingUtils.setDialogWidth(getActivity(), alertDialog2);
            }
            break;

            // These use dialog2, so the dismissal above does not cover them.
            case 15005:
            // Both codes share one layout built by CommonHelpers and differ only in title and
            // text; cancel and proceed go to DialogClickListener kinds 0 and 1.
            case 15006: {
                String title;
                String dialogText;
                if(dialogType == 15005){
                    title = getResources().getString(R.string.is_your_light_on);
                    dialogText = getResources().getString(R.string.if_not_turn_it_on_to_successfu);
                }else{
                    title = getResources().getString(R.string.is_your_control_outlet_plugged_in);
                    dialogText = getResources().getString(R.string.if_not_please_plug_it_in_before);
                }
                dialog2 = CommonHelpers.showTimerNotSetDialog(title, dialogText,
                        getActivity(),
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.proceed),
                        new DialogClickListener(this, 0),
                        new DialogClickListener(this, 1));

                dialog2.setCancelable(false);
                dialog2.show();
                LightingUtils.setDialogWidth(getActivity(), dialog2);
            }
            break;
        }
    }

    @Override
    public final boolean isNavigationRoot() {
        // Going back commits through combine, as the back arrow does, and this method returns true
        // in every case.
        combine();
        return true;
    }

    /**
     * Commits the type 3 rows. With at least two accessories, the details view either pops the
     * screen for an unchanged id set or sends an update, while the create view creates a new group
     * named after row 1. Both request paths show the overlay and post ActionRunnable kind 8 after
     * 15000 ms. Fewer than two accessories open dialog 15003.
     */
    public final void combine() {

        // A visible overlay means a request is already in flight, so repeated taps are ignored.
        if (configuringLayout != null && configuringLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        isCombining = true;
        ArrayList instanceIds = getAccessoryInstanceIds();
        if (instanceIds.size() > 1) {

            if (isCombinationDetailsView) {
                HSGroup hsGroup = selectedGroup.getHsGroup();
                ArrayList<Integer> linkedInstanceIds = getLinkedInstanceIds(hsGroup);
                // Set comparison ignores order and duplicates. Example: linked [3, 5] against rows
                // giving [5, 3] is equal, so the screen simply closes, while rows giving [3, 5, 8]
                // send an update. A null link set always leads to an update.
                Set<Integer> linkedSet = linkedInstanceIds != null ? new HashSet<>(linkedInstanceIds) : null;
                Set accessorySet = new HashSet<Integer>(instanceIds);

                //Sets with same items are considered to be equal
                if (linkedSet != null && linkedSet.equals(accessorySet)) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    configuringLayout.setVisibility(View.VISIBLE);
                    timeoutHandler = new Handler();
                    timeoutHandler.postDelayed(new ActionRunnable(this,8), 15000); // 15 s timeout in case no response arrives

                    // Sends the previously linked ids together with the new ones;
                    // linkedInstanceIds may be null here.
                    combineController.updateGroupAccessories(hsGroup.getInstanceIdInt(), linkedInstanceIds, instanceIds);
                }
            } else {

                configuringLayout.setVisibility(View.VISIBLE);
                // Row 1 must hold the group row; its group's name becomes the new group's name.
                GroupSet groupSet = (GroupSet) combinationList.get(1);
                groupName = groupSet.getHsGroup().getName();
                timeoutHandler = new Handler();
                timeoutHandler.postDelayed(new ActionRunnable(this,8), 15000); // 15 s timeout in case no response arrives
                combineController.createGroup(groupName, instanceIds);

            }
        } else {
            showDialog(15003);
        }
    }

}
