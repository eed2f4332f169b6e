/*
 * Lets the user pick one sound remote from a radio list and either link it to a player or, when no
 * player id was given, pass its instance id on to the next screen. onCreate loads the remotes for
 * the player or all of them, and onViewCreated builds one row per remote and restores the dialog
 * flags from saved state. Confirming starts linking behind a non-cancelable progress dialog, which
 * an accessory-updated broadcast showing the link replaces with the linked dialog; progressTimeout
 * is posted to run 10 seconds after the progress dialog opens. onPause closes the dialogs but
 * keeps their flags, onSaveInstanceState writes them, and onResume reopens them, so dialogType,
 * dialogShown and progressDialogShown are shared state across the lifecycle.
 */
package app.pairing;

import android.content.Intent;
import android.content.BroadcastReceiver;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import animation2.DialogTypes;
import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import androidx.appcompat.app.AppCompatActivity;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.state2.DeviceNameResolver;
import app.state2.ToggleState;
import app.support.TextHelpers;
import app.ui.ActionRunnable;
import app.util4.AccessoryUtils;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

public class SyladexSelectFragment extends ActionBarFragment implements View.OnClickListener
{
	public static final int NONE = 0;
	/**
	 * Remotes cast to HSAccessory wherever read; row i gets radio id i + 1 and carries element i
	 * as its tag.
	 */
	public List            players;
	// 1 = no dialog, 2 = linking failed, 3 = linked
	public int             dialogType       = 1;
	/**
	 * Set by showProgressDialog and cleared only when hideProgressDialog dismisses a dialog that
	 * is showing; it also gates the update receiver.
	 */
	public boolean         progressDialogShown;
	public boolean         dialogShown;
	/**
	 * The remote that the confirm button acts on; confirm stays disabled while no row matches it.
	 */
	public HSAccessory     selectedAccessory;
	public Dialog          linkDialog;
	public String          playerName;
	public String          playerId;
	public Button          confirmButton;
	public Dialog          progressDialog;
	public ConstraintLayout existingSrHeader;
	public Handler handler;
	
	/**
	 * Posted by showProgressDialog with a 10000 ms delay and removed when hideProgressDialog
	 * closes a showing progress dialog.
	 */
	public final ActionRunnable progressTimeout = new ActionRunnable(this, 0x0B);
	
	public LinearLayout soundRemoteList;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle fragmstr = getArguments();
		if(fragmstr != null)
		{
			playerName = fragmstr.getString("SYLADEX_PLAYER_NAME");
			playerId = fragmstr.getString("SYLADEX_PLAYER_ID");
		}
		// Without a player id the screen lists all remotes, the confirm button later reads "next",
		// and confirming navigates instead of linking.
		if(playerId != null)
		{
			players = getCacheManager().getSoundRemotesForPlayer(playerId);
		}
		else
		{
			players = getCacheManager().getAllSoundRemotes();
		}
	}
	
	// The activity's strings under the name this screen uses (ActionBarFragment gives the activity).
	public final String getStringRes(int resId)
	{
		return getString(resId);
	}

	public final android.content.res.Resources getHostResources()
	{
		return getResources();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.select_sound_remote_syladex_fragment, container, false);
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		View rootView = getView();
		if(rootView != null)
		{
			soundRemoteList = rootView.findViewById(R.id.sound_remote_list);
			confirmButton = rootView.findViewById(R.id.confirm_button);
			if(playerId == null)
			{
				confirmButton.setText(R.string.next_);
			}
			confirmButton.setEnabled(false);
			confirmButton.setOnClickListener(this);
		}
		setupActionBar();
		
		existingSrHeader = view.findViewById(R.id.existing_sr_header);
		// The header is hidden when there are no remotes, but the list is still cleared so no
		// stale rows stay.
		LayoutInflater layoutInflater = (LayoutInflater) getHostContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(players.size() <= 0)
		{
			existingSrHeader.setVisibility(View.GONE);
		}
		soundRemoteList.removeAllViews();
		for(int i = 0; i < players.size(); i++)
		{
			View button = layoutInflater.inflate(R.layout.player_row_radio_layout, soundRemoteList, false);
			RadioButton btn = button.findViewById(R.id.radioButton1);
			// Ids start at 1, so a list of three remotes gets radio ids 1, 2 and 3.
			btn.setId(i + 1);
			AppCompatImageView icon = button.findViewById(R.id.player_icon);
			TextView name = button.findViewById(R.id.player_name);
			View separator = button.findViewById(R.id.separator);
			// Only the last row hides its separator, so a single-row list shows none.
			if(i == players.size() - 1)
			{
				separator.setVisibility(View.GONE);
			}
			else
			{
				separator.setVisibility(View.VISIBLE);
			}
			if(AccessoryUtils.isModel40Accessory((HSAccessory) players.get(i)))
			{
				icon.setImageResource(R.drawable.ic_icon_sound_remote_gen_2);
			}
			else
			{
				icon.setImageResource(R.drawable.ic_sound_remote_24_black);
			}
			// A selection kept from before takes priority and is matched by instance id; otherwise
			// the first remote already linked to the player is selected, and after that
			// selectedAccessory is set, so later rows are only compared by id and only one row
			// ends up checked.
			if(selectedAccessory != null)
			{
				if(selectedAccessory.getInstanceIdInt() == ((HSAccessory) players.get(i)).getInstanceIdInt())
				{
					btn.setChecked(true);
					confirmButton.setEnabled(true);
				}
				else
				{
					btn.setChecked(false);
				}
			}
			else if(getCacheManager().isLinkedToPlayer((HSAccessory) players.get(i), playerId))
			{
				selectedAccessory = (HSAccessory) players.get(i);
				btn.setChecked(true);
				confirmButton.setEnabled(true);
			}
			btn.setTag(players.get(i));
			name.setText(DeviceNameResolver.getAccessoryDisplayName(getHostContext(), (HSAccessory) players.get(i)));
			btn.setOnClickListener(new ManageSyladexClickListener(this, 6));
			soundRemoteList.addView(button);
		}
		if(savedInstanceState != null)
		{
			// the saved code is the zero-based form of dialogType
			int dialogTypeCode = savedInstanceState.getInt("DIALOG_TYPE");
			// Example: a saved code of 2 restores dialogType 3 (linked), 1 restores 2 (linking
			// failed), and 0 or any other value restores 1 (no dialog).
			if(dialogTypeCode == 2)
			{
				dialogType = 3;
			}
			else if(dialogTypeCode == 1)
			{
				dialogType = 2;
			}
			else
			{
				dialogType = 1;
			}
			dialogShown = savedInstanceState.getBoolean("DIALOG_SHOWN");
			progressDialogShown = savedInstanceState.getBoolean("PROGRESS_DIALOG_SHOWN");
		}
		ConstraintLayout newSrLayout = view.findViewById(R.id.add_new_sr_layout);
		// The add-new row uses action 5 of ManageSyladexClickListener, while each remote row uses
		// action 6.
		newSrLayout.setOnClickListener(new ManageSyladexClickListener(this, 5));
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		// The progress dialog wins over the link dialog; for the link dialog, code 1 reopens the
		// failed dialog, code 2 the linked one, and any other code reopens nothing.
		if(progressDialogShown)
		{
			showProgressDialog();
		}
		else if(dialogShown)
		{
			int code = DialogTypes.toCode(dialogType);
			switch(code)
			{
				case 1:
					showLinkingFailedDialog();
					break;
				case 2:
					showLinkedDialog();
					break;
			}
		}
		Logger2.debug("bd.d0");
		// Registered on every resume and unregistered in onPause, so accessory updates are only
		// handled while the fragment is resumed.
		LocalBroadcastManager.getInstance(getActivityHost()).registerReceiver(accessoryUpdateReceiver,
			new IntentFilter("action.accessory.updated"));
		Logger2.debug("bd.d0");
	}
	
	@Override
	public final void onPause()
	{
		super.onPause();
		LocalBroadcastManager.getInstance(getActivityHost()).unregisterReceiver(accessoryUpdateReceiver);
		// Dialogs are closed on pause, so they cannot outlive the visible fragment. Their flags are
		// kept so onResume or a restored view can reopen them.
		dialogShown = linkDialog != null && linkDialog.isShowing();
		if(dialogShown)
		{
			linkDialog.dismiss();
		}
		// hideProgressDialog clears the flag and cancels the pending timeout, so the flag is put
		// back afterwards; a reopened progress dialog posts a fresh 10 second timeout.
		boolean progressWasShown = progressDialogShown;
		hideProgressDialog();
		progressDialogShown = progressWasShown;
	}
	
	/**
	 * Does nothing unless the dialog is showing, in which case neither the flag nor the pending
	 * timeout changes.
	 */
	public final void hideProgressDialog()
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialogShown = false;
			if(handler != null)
			{
				handler.removeCallbacks(progressTimeout);
			}
		}
	}
	
	/**
	 * Requires selectedAccessory to be set, which onClick checks; the progress dialog opens first,
	 * then an existing link is updated or a new one created.
	 */
	public final void linkSelectedPlayer()
	{
		showProgressDialog();
		if(getCacheManager().isLinkedToPlayer(selectedAccessory, playerId))
		{
			getGatewayRepository().updateSyladexLink(selectedAccessory.getInstanceIdInt(), playerId);
		}
		else
		{
			getGatewayRepository().createSyladexLink(selectedAccessory.getInstanceIdInt(), playerId);
		}
		
		// The cast requires the network manager to be a SyladexGroupManager. The pending name is set
		// only when the player is found.
		if(((SyladexGroupManager) getNetworkManager()).findPlayer(playerId) != null)
		{
			ToggleState.getInstance().pendingTimerName = ((SyladexGroupManager) getNetworkManager()).findPlayer(playerId).getName();
		}
	}
	
	/**
	 * Replaces any showing link dialog, and records dialogType 2 so that onResume or a restored
	 * view reopens this dialog; actions 1 to 4 handle its buttons.
	 */
	public final void showLinkingFailedDialog()
	{
		if(linkDialog != null && linkDialog.isShowing())
		{
			linkDialog.dismiss();
		}
		dialogType = 2;
		String title = getStringRes(R.string.sorry_linking_failed);
		String message = getStringRes(R.string.there_seems_to_be_a_problem);
		AppCompatActivity activity = getActivityHost();
		getCurrentLocale();
		linkDialog = CommonHelpers.showSyladexLinkingFailedDialog(
			title,
			message,
			activity,
			new ManageSyladexClickListener(this, 1),
			new ManageSyladexClickListener(this, 2),
			new ManageSyladexClickListener(this, 3),
			new ManageSyladexClickListener(this, 4));
		LightingUtils.setDialogWidth(getActivityHost(), linkDialog);
	}
	
	/**
	 * Sets dialogType 3 for restoring, and fills the message with the remote's display name and
	 * then playerName.
	 */
	public final void showLinkedDialog()
	{
		if(linkDialog != null && linkDialog.isShowing())
		{
			linkDialog.dismiss();
		}
		dialogType = 3;
		String title = getStringRes(R.string.sound_remote_linked);
		String msg = String.format(getHostResources().getString(R.string.the_sound_remote_is_now_connected_to_speaker),
			DeviceNameResolver.getAccessoryDisplayName(getHostContext(), selectedAccessory), playerName);
		linkDialog = CommonHelpers.showOkDialog(title, msg,
			getStringRes(R.string.ok), getActivityHost(),
			new ManageSyladexClickListener(this, 0));
		LightingUtils.setDialogWidth(getActivityHost(), linkDialog);
	}
	
	/**
	 * A dialog still showing is closed and replaced; each call creates a new Handler, bound to the
	 * calling thread's Looper, and posts a new timeout on it.
	 */
	public final void showProgressDialog()
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialogShown = true;
		progressDialog = new Dialog(getActivityHost(), R.style.DialogThemeFade);
		progressDialog.setCancelable(false);

		View view = View.inflate(getActivityHost(), R.layout.dialog_spinner_blue, null);
		View spinner = view.findViewById(R.id.spinnerView);

		LightingUtils.showSpinner(getActivityHost(), spinner);

		progressDialog.setContentView(view);
		progressDialog.show();

		handler = new Handler();
		handler.postDelayed(progressTimeout, 10000);
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		// The flags kept by onPause are written; a dialog still showing also counts.
		outState.putBoolean("DIALOG_SHOWN", dialogShown || (linkDialog != null && linkDialog.isShowing()));
		outState.putBoolean("PROGRESS_DIALOG_SHOWN", progressDialogShown || (progressDialog != null && progressDialog.isShowing()));
		// Stored in the zero-based form that onViewCreated maps back to dialogType.
		outState.putInt("DIALOG_TYPE", DialogTypes.toCode(dialogType));
	}
	
	@Override
	public final void onClick(View v)
	{
		int id = v.getId();
		if(id == R.id.left_navigation_btn)
		{
			host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
		}
		else if(id == R.id.confirm_button)
		{
			// With a player id, linking starts only if checkFeatureSupport accepts the remote;
			// without one, only its instance id is handed to the next screen.
			if(selectedAccessory != null)
			{
				if(playerId != null)
				{
					if(checkFeatureSupport(selectedAccessory))
					{
						linkSelectedPlayer();
					}
				}
				else
				{
					Bundle bundle = new Bundle();
					bundle.putInt("INSTANCE_ID", selectedAccessory.getInstanceIdInt());
					host.handleEvent(bundle, "SHOW_SC_TO_SYLADEX_FRAGNMENT");
				}
			}
		}
		else if(id == R.id.settingIconLayout)
		{
			if(getActivityHost() != null)
			{
				Bundle bundle = TextHelpers.bundleWithInt(528, "TroubleshootType");
				host.handleEvent(bundle, "GET_HELP_SYLADEX");
			}
		}
	}
	
	/**
	 * The help icon's layout is routed to onClick, where it raises the GET_HELP_SYLADEX event.
	 */
	@Override
	public final void setupActionBar()
	{
		super.setupActionBar();
		leftNavButton.setVisibility(View.VISIBLE);
		leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
		leftNavButton.setOnClickListener(this);
		settingIconLayout.setVisibility(View.VISIBLE);
		settingIcon.setVisibility(View.VISIBLE);
		settingIcon.setImageResource(R.drawable.get_help_24x24);
		settingIconLayout.setOnClickListener(this);
		setActionBarTitleRes(R.string.sound_remote_);
	}
	
	// An accessory update that shows the remote linked to the chosen player ends the linking progress.
	public final BroadcastReceiver accessoryUpdateReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			// Updates are ignored unless a linking progress dialog is pending and the cache now
			// shows the selected remote linked to the player.
			if (progressDialogShown && getCacheManager().isLinkedToPlayer(selectedAccessory, playerId)) {
				hideProgressDialog();
				showLinkedDialog();
			}
		}
	};
}
