/*
 * Lists device groups for adding a device, with the integer screen type from the fragment
 * arguments choosing which groups appear, whether the create-group row and its label show, and
 * which back icon and title the action bar uses. onCreate reads the arguments, and onCreateView
 * then builds the list and calls setupActionBar, so both depend on the screen type already being
 * set. GroupSectionAdapter calls back into onIndexChanged with a row index, which is resolved
 * against accessoryList and turned into an event bundle for the host. Taps on the create-group row
 * and the back button also reach the host as named events.
 */
package app.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.analytics.Logger2;
import app.devicegroup.DeviceGroups;
import app.filter2.ActionBarFragment;
import app.model.SearchState;
import app.support.TextHelpers;
import app.ui.groups.GroupSectionAdapter;
import app.ui.groups.PositionCallback;
import com.selravik.tradfri.lighting.R;

import java.util.ArrayList;

public class AddDeviceListFragment extends ActionBarFragment implements PositionCallback, View.OnClickListener
{
	/**
	 * Holds the same list object given to the adapter, so the index passed to onIndexChanged is a
	 * position in this list; every element is cast to SearchState wherever it is read.
	 */
	public              ArrayList                accessoryList;
	public              int                      groupId;
	public              String                   groupName;
	public final String tag = AddDeviceListFragment.class.getCanonicalName();
	public int addDeviceScreenType;
	public String accessoryType;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle fragmstr = this.getArguments();
		
		// Without arguments every field keeps its default (screen type 0, group id 0, null
		// strings), and screen type 0 falls through to the final else branch of onCreateView.
		if(fragmstr != null)
		{
			this.addDeviceScreenType = fragmstr.getInt("ADD_DEVICE_SCREEN_TYPE");
			this.accessoryType = fragmstr.getString("ADD_DEVICE_ACCESSORY_TYPE");
			this.groupId = fragmstr.getInt("ADD_DEVICE_GROUP_ID");
			this.groupName = fragmstr.getString("ADD_DEVICE_GROUP_NAME");
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.add_group_fragment, container, false);
		setupActionBar();
		final View addGroupLayout = view.findViewById(R.id.addGroupLayout);
		final View addDeviceLabel = view.findViewById(R.id.addDeviceLabel);

		// Each listed screen type hides the label and the create-group row; only an unlisted type,
		// including 0, shows them and wires the row's click to onClick.
		if(this.addDeviceScreenType == 10111)
		{
			addDeviceLabel.setVisibility(View.GONE);
			addGroupLayout.setVisibility(View.GONE);
			accessoryList = DeviceGroups.getOutputGroups();
			// Removes the rows whose query is "34" from the list before it reaches the adapter; an
			// element that is not a SearchState would throw ClassCastException here.
			accessoryList.removeIf(group -> "34".equals(((SearchState) group).query));
		}
		else if(this.addDeviceScreenType == 10115)
		{
			addDeviceLabel.setVisibility(View.GONE);
			addGroupLayout.setVisibility(View.GONE);
			accessoryList = DeviceGroups.getGroupsForType(this.accessoryType);
		}
		else if(this.addDeviceScreenType == 10116)
		{
			addDeviceLabel.setVisibility(View.GONE);
			addGroupLayout.setVisibility(View.GONE);
			accessoryList = DeviceGroups.getInputGroups(false);
		}
		else if(this.addDeviceScreenType == 10118)
		{
			addDeviceLabel.setVisibility(View.GONE);
			addGroupLayout.setVisibility(View.GONE);
			accessoryList = DeviceGroups.getAllDeviceGroups();
			accessoryList.removeIf(group -> "34".equals(((SearchState) group).query));
		}
		else if(this.addDeviceScreenType == 10120)
		{
			addDeviceLabel.setVisibility(View.GONE);
			addGroupLayout.setVisibility(View.GONE);
			accessoryList = DeviceGroups.getAllDeviceGroups();
		}
		else if(this.addDeviceScreenType == 10121)
		{
			addDeviceLabel.setVisibility(View.GONE);
			addGroupLayout.setVisibility(View.GONE);
			// A fixed three-row list in this order, so index 0 is the blind group, 1 the signal
			// repeater group and 2 the open/close remote group.
			accessoryList = new ArrayList<SearchState>();
			accessoryList.add(DeviceGroups.blindGroup());
			accessoryList.add(DeviceGroups.signalRepeaterGroup());
			accessoryList.add(DeviceGroups.openCloseRemoteGroup());
		}
		else if(this.addDeviceScreenType == 10122)
		{
			addDeviceLabel.setVisibility(View.GONE);
			addGroupLayout.setVisibility(View.GONE);
			accessoryList = DeviceGroups.getAllGroups();
		}
		else
		{		
			addDeviceLabel.setVisibility(View.VISIBLE);
			addGroupLayout.setVisibility(View.VISIBLE);
			addGroupLayout.clearFocus();
			addGroupLayout.requestFocus();
			addGroupLayout.setOnClickListener(this);
			accessoryList = DeviceGroups.getAllDeviceGroups();
		}

		// This fragment is passed as the PositionCallback, which is how row taps arrive at
		// onIndexChanged.
		GroupSectionAdapter sectionAdapter = new GroupSectionAdapter(getActivityHost(), accessoryList, this);
		final ListView accessoryListView = view.findViewById(R.id.group_list);
		accessoryListView.setAdapter(sectionAdapter);
		sectionAdapter.notifyDataSetChanged();
		return view;
	}
	
	@Override
	public final void onIndexChanged(int index)
	{
		// A null query would make the switch below throw NullPointerException, because switching
		// on a null String does.
		final String query = ((SearchState)accessoryList.get(index)).query;
		Bundle bundle = TextHelpers.bundleWithString("PAIR_ACCESSORY_TYPE", query);
		String eventName = "";
		bundle.putInt("ADD_DEVICE_GROUP_ID", groupId);
		bundle.putString("ADD_DEVICE_GROUP_NAME", groupName);
		// Maps the query to an event name: for example "21" gives PAIR_INPUT_GUIDE_EVENT, "10"
		// gives PAIR_OUTPUT_GUIDE_EVENT, and an unlisted query such as "99" leaves an empty name
		// that is still sent to the host.
		switch (query)
		{
			case "6":
			case "7":
			case "8":
			case "21":
			case "23":
			case "27":
			case "31":
			case "37":
			case "40":
			case "42":
			case "44":
			case "46":
				eventName = "PAIR_INPUT_GUIDE_EVENT";
				break;
			case "10":
			case "18":
			case "19":
			case "20":
			case "22":
			case "24":
			case "25":
			case "26":
			case "28":
			case "29":
			case "32":
			case "34":
			case "35":
			case "36":
			case "38":
			case "39":
			case "45":
				eventName = "PAIR_OUTPUT_GUIDE_EVENT";
				break;
			default:
				eventName = "";
		}
		// Runs after the switch so it overrides it: "23" is first set to the input guide and "25"
		// to the output guide, and both are replaced here by their onboarding events with an extra
		// flag in the bundle.
		if(query.equals("23"))
		{
			bundle.putBoolean("INDIVIDUAL_ONBOARDING_OF_OCR", true);
			eventName = "SHOW_OCR_ONBOARDING_FRAGMENT";
		}
		else if(query.equals("25"))
		{
			bundle.putBoolean("INDIVIDUAL_ONBOARDING_OF_SR", true);
			eventName = "SHOW_SR_ONBOARDING_FRAGMENT";
		}
		bundle.toString();
		Logger2.debug(tag);
		// With no host attached the tap is dropped silently; onClick makes no such check.
		if(host != null)
		{
			host.handleEvent(bundle, eventName);
		}
	}
	
	@Override
	public final void onClick(View v)
	{
		int viewId = v.getId();
		if(viewId == R.id.addGroupLayout)
		{
			host.handleEvent(null, "CREATE_GROUP_EVENT");
		}
		else if(viewId == R.id.left_navigation_btn)
		{
			host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
		}
		else
		{
			v.getId();
			Logger2.debug(tag);
		}
	}
	
	/**
	 * Called from onCreateView after onCreate, so the screen type is known: for example 10118
	 * gives the delete icon with the add_devices title, while an unlisted type gives the back
	 * arrow with the add_new_ title.
	 */
	@Override
	public final void setupActionBar()
	{
		super.setupActionBar();
		leftNavButton.setVisibility(View.VISIBLE);
		leftNavButton.setOnClickListener(this);
		int titleRes = R.string.add_devices;
		if(this.addDeviceScreenType == 10111 ||
			this.addDeviceScreenType == 10118)
		{
			leftNavButton.setImageResource(R.drawable.ic_delete_normal);
		}
		else if(this.addDeviceScreenType == 10120 ||
			this.addDeviceScreenType == 10122)
		{
			leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
		}
		else if(this.addDeviceScreenType == 10121)
		{
			leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
		}
		else
		{
			titleRes = R.string.add_new_;
			leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
		}
		setActionBarTitleRes(titleRes);
	}
}
