/*
 * Dialog for choosing music from a speaker group; the result goes to the target fragment through
 * ChooseMusicListener. onCreateDialog runs first: it creates the two handlers and the broadcast
 * receiver, restores or builds a SpeakerGroupState, and wraps it in the MultiRoleHolder presenter.
 * onViewCreated then refreshes playlists at once when restoring, or posts a MusicPollTask 100 ms
 * later on a fresh start. onResume registers the receiver for favourite and playlist broadcasts
 * and sizes the window; onPause undoes the registration and clears pending refreshes on handler.
 * The dialog state goes back into the bundle under "CHOOSE_MUSIC_DIALOG_DATA" so a recreated
 * dialog keeps its selection.
 */
package app.scene.ui;
import android.content.Context;
import android.content.BroadcastReceiver;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.SpeakerGroup;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import app.adapter.MultiTypeAdapter2;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.data3.AppComponent;
import app.filter2.BaseDialogFragment;
import app.speaker.MultiRoleHolder;
import state.SpeakerGroupState;
import app.support.TextHelpers;

import java.util.ArrayList;

/**
 * ChooseMusicFragment is a dialog fragment. It provides user a selection of
 * music files. User can select one song at a time and add to
 * {@link CreateSceneFragment}.
 */

public class ChooseMusicFragment extends BaseDialogFragment implements View.OnClickListener {


  // Views hold references in this fragment
  public TextView selectedAlbumName;
  public TextView fromMySonsTitle;
  public Button doneButton;
  public LinearLayout loaderLayout, emptyListLayout;
  public RelativeLayout selectedAlbumLayout;
  public RecyclerView musicRecycler;
  /**
   * handler carries the 5 second refresh posted by MusicPollTask and is cleared in onPause.
   * delayHandler carries only the first 100 ms poll and is not cleared.
   */
  public Handler handler, delayHandler;
  public BroadcastReceiver updateReceiver;
  /**
   * Holds the bundle from the latest onSaveInstanceState so the presenter's fragment can write the
   * dialog state into it.
   */
  public Bundle savedState;
  /**
   * Filled from the "SELECTED_MUSIC" argument. It seeds a fresh dialog state and is passed to
   * onHelpRequested.
   */
  public SpeakerGroup selectedSpeakerGroup;
  // holds the data and managers behind this dialog

  public MultiRoleHolder presenter;
  public MultiTypeAdapter2 musicAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    // Remove the default background
    if (getDialog() != null && getDialog().getWindow() != null) {
      // Done before the layout is inflated, because a window feature such as no-title must be
      // requested before content is set.
      getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      getDialog().setCanceledOnTouchOutside(true);
    }

    View view = inflater.inflate(R.layout.fragment_choose_music, container, false);
    TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
    String title = getResources().getString(R.string.choose_music);
    dialogTitle.setText(title.toUpperCase());
    TextView syladexLinkText = (TextView) view.findViewById(R.id.goto_syladex_link);
    doneButton = (Button) view.findViewById(R.id.button_done);
    ImageView getHelpIcon = (ImageView) view.findViewById(R.id.getHelpIcon);
    doneButton.setOnClickListener(this);
    getHelpIcon.setOnClickListener(this);
    view.findViewById(R.id.close_button).setOnClickListener(this);
    view.findViewById(R.id.close_selected_album).setOnClickListener(this);
    view.findViewById(R.id.goto_syladex_link).setOnClickListener
        (this);
    musicRecycler = (RecyclerView) view.findViewById(R.id.chooseMusicRecycler);
    emptyListLayout = (LinearLayout) view.findViewById(R.id.empty_syladex_list_layout);
    selectedAlbumLayout = (RelativeLayout) view.findViewById(R.id.selected_album_layout);
    loaderLayout = (LinearLayout) view.findViewById(R.id.loader_layout);
    selectedAlbumName = (TextView) view.findViewById(R.id.selected_album_name);
    fromMySonsTitle = (TextView) view.findViewById(R.id.from_my_sons_title);
    // Keeps the existing paint flags and adds underlining so the link text looks like a link.
    syladexLinkText.setPaintFlags(syladexLinkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops a pending playlist refresh from running while the dialog is paused.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
    Logger2.flush();
    LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
        .unregisterReceiver(updateReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger2.flush();
    // Both actions lead to the same receiver, which refreshes the speaker playlists.
    IntentFilter filter = new IntentFilter();
    filter.addAction("action.syladex.my.favorite");
    filter.addAction("action.syladex.my.playlist");
    LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
        .registerReceiver(updateReceiver, filter);
    Logger2.flush();

    if (getDialog() != null && getDialog().getWindow() != null) {
      // The height is the full display height minus a fixed dimension, and the width wraps its
      // content. For example, a 1920 px display with a 400 px dimension gives a window 1520 px
      // tall.
      int screenHeight = getResources().getDimensionPixelSize(R.dimen.choose_music_dialog_height);
      int screenWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
      screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels
          - screenHeight;
      getDialog().getWindow().setLayout(screenWidth, screenHeight);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The state is written through the presenter's fragment, whose savedState is the bundle just
    // stored here.
    savedState = outState;
    MultiRoleHolder holder = presenter;
    ChooseMusicFragment fragment = (ChooseMusicFragment) holder.secondary;
    SpeakerGroupState dialogData = (SpeakerGroupState) holder.extra;
    if (fragment.savedState != null) {
      fragment.savedState.putSerializable("CHOOSE_MUSIC_DIALOG_DATA", dialogData);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Created here rather than in onCreateView because this method runs first, and onViewCreated
    // already needs delayHandler.
    handler = new Handler();
    delayHandler = new Handler();
    // Favourites or playlists arriving from the speaker account refresh the lists.
    updateReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        // Ignores broadcasts that arrive after the fragment has been detached.
        if (getActivity() != null && isAdded()) presenter.updateSpeakerPlaylists();
      }
    };

    AppComponent appComponent = getNetworkManager();

    if (getArguments() != null && getArguments().containsKey("SELECTED_MUSIC")) {
      selectedSpeakerGroup = (SpeakerGroup) getArguments().getSerializable("SELECTED_MUSIC");
    }
    SpeakerGroupState dialogState = null;
    // A restored dialog takes the state saved under "CHOOSE_MUSIC_DIALOG_DATA". A fresh one starts
    // with an empty speaker list and the group from the arguments.
    if (savedInstanceState != null) {
      dialogState = (SpeakerGroupState) savedInstanceState.getSerializable("CHOOSE_MUSIC_DIALOG_DATA");
    } else {
      // Initialize view state.
      dialogState = new SpeakerGroupState();
      dialogState.speakers = new ArrayList<>();
      dialogState.speakerGroup = selectedSpeakerGroup;
    }

    presenter = new MultiRoleHolder(this, appComponent, getSettingsManager(), dialogState);
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {


    // After recreation the data can be refreshed at once. A first start instead polls the group
    // manager 100 ms later through MusicPollTask kind 0.
    if (savedInstanceState != null) {
      MultiRoleHolder holder = presenter;
      Object view2 = holder.secondary;
      Logger2.flush();
      holder.updateSpeakerPlaylists();
    } else {
      Logger2.flush();
      delayHandler.postDelayed(new MusicPollTask(this, 0), 100);
    }
  }

  @Override
  public void onClick(View v) {

    final int id = v.getId();

    switch (id) {
      case R.id.button_done: {

        // The dialog is dismissed first, then the target fragment is told. The target must
        // implement ChooseMusicListener or the cast fails. If the "SYLADEX_QUEUE_CLEAR_POPUP"
        // preference is false or missing, the target gets onClearQueueRequested; if it is true,
        // the target gets onSelectionConfirmed.
        dismiss();
        MultiRoleHolder holder = presenter;
        ChooseMusicFragment fragment = (ChooseMusicFragment) holder.secondary;
        boolean isQueueClearPopUpEnabled = ((AppDataManager) holder.tertiary).prefs
            .getBoolean("SYLADEX_QUEUE_CLEAR_POPUP", false);
        if (!isQueueClearPopUpEnabled) {
          ((ChooseMusicListener) fragment.getTargetFragment()).onClearQueueRequested();
        } else {
          ((ChooseMusicListener) fragment.getTargetFragment()).onSelectionConfirmed();
        }
        break;
      }
      case R.id.close_button:
        dismiss();
        break;

      case R.id.close_selected_album: {
        // Hides the selected-album banner and clears its text without touching the list.
        selectedAlbumLayout.setVisibility(View.GONE);
        selectedAlbumName.setText("");
        break;
      }

      case R.id.getHelpIcon: {
        MultiRoleHolder presenter1 = presenter;
        ChooseMusicFragment view = (ChooseMusicFragment) presenter1.secondary;
        ((ChooseMusicListener) view.getTargetFragment()).onHelpRequested(view.selectedSpeakerGroup);
        if (view.host != null) {
          Bundle helpBundle = TextHelpers.bundleWithInt(23004, "SCENE_ERROR_TYPE");
          view.host.handleEvent(helpBundle, "SCENE_TROUBLESHOOT_EVENT");
          view.dismiss();
        }
        break;
      }

      case R.id.goto_syladex_link:

        try {
          // Prefers "com.syladex.acr2" if installed, then "com.syladex.acr". If neither is found
          // it falls back to acr2 for the store. For example, with only acr installed the first
          // lookup throws, the second succeeds, and acr is launched.
          String packageToUse = "com.syladex.acr";
          // Lets first see if the Syladex 2 app is installed
          PackageManager packageManager = getActivity().getPackageManager();
          try {
            packageManager.getPackageInfo("com.syladex.acr2", PackageManager.GET_META_DATA);
            packageToUse = "com.syladex.acr2";
          } catch (PackageManager.NameNotFoundException e) {
            // Okay, now lets look for a Syladex 1 app installed
            try {
              packageManager.getPackageInfo("com.syladex.acr", PackageManager.GET_META_DATA);
              packageToUse = "com.syladex.acr";
            } catch (PackageManager.NameNotFoundException ee) {
              // Can't find either - head to the store for the Syladex 2 app (= 'acr2')
              packageToUse = "com.syladex.acr2";
            }
          }

          Intent intent = host.getPackageManager().getLaunchIntentForPackage
              (packageToUse);

          // A package with no launch intent, for example one not installed, opens its store page
          // through a market URI instead.
          if (null == intent) {
            intent = new Intent(Intent
                .ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageToUse));
          }

          // Added because the activity is started from the host outside the current task flow.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          host.startActivity(intent);
        } catch (ActivityNotFoundException launchFailed) {
          // No app can handle the intent; nothing to open
        }
        break;

      default:
        break;
    }
  }

  /**
   * Sets the done button's enabled state and text color.
   *
   * @param color   Color resource for the button text.
   * @param enabled Whether the button is enabled.
   */
  public void setDoneButtonState(int color, boolean enabled) {
    // Sets both clickable and enabled so the button neither reacts nor looks active when disabled;
    // color is a resource id resolved here.
    doneButton.setClickable(enabled);
    doneButton.setEnabled(enabled);
    doneButton.setTextColor(getResources().getColor(color));
  }

  public void showSelectedAlbum(final String selectedAlbumNameString) {
    selectedAlbumLayout.setVisibility(View.VISIBLE);
    String selected = getResources().getString(R.string.selected);
    // Shows the localised "selected" label, a colon, then the album name.
    selectedAlbumName.setText(selected + " : " + selectedAlbumNameString);
  }

  public void showEmptyList() {
    // Leaves only the empty-list layout visible and hides the list, done button, banner, title and
    // loader.
    emptyListLayout.setVisibility(View.VISIBLE);
    musicRecycler.setVisibility(View.GONE);
    doneButton.setVisibility(View.GONE);
    selectedAlbumLayout.setVisibility(View.GONE);
    fromMySonsTitle.setVisibility(View.GONE);
    loaderLayout.setVisibility(View.GONE);
  }
}
