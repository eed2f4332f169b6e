/*
 * Performs one deferred UI or gateway step picked by actionType: showing or hiding dialogs,
 * stepping a group assignment, fetching sun times over the gateway connection, setting speaker-row
 * icon visibility, showing a cached failure dialog, and finishing scene or mood migration steps.
 * Each case reaches through the target to a presenter or helper, changes that object's state and
 * calls back into the screen that owns it. Both fields are set once in the constructor, so a given
 * instance repeats the same action each time it runs.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;


import app.adapter.SpeakerRowHolder;
import app.coap.CoapConnection;
import app.callbacks.PlaybackCallbacks;
import app.devicelist.DeviceListPresenter;
import app.model.GroupEditState;
import app.layout.LightingUtils;
import status.AccessoryUpdateStatus;
import app.pairing.CombineFragment;
import app.pairing.CreateGroupFragment;
import app.pairing.GroupsListFragment;
import app.pairing.SyladexSelectFragment;
import app.player.events.ManageSpeakerListPresenter;
import app.receiver.AppEventReceiver;
import app.scene.SceneController;
import app.scene.edit.ShortcutSceneBinder;
import app.scene.edit.SceneEditPresenter;
import app.scene.ui.AssignSceneFragment;
import app.scene.ui.HelpDialogClickListener;
import app.scene.ui.IntroSceneSetupFragment;
import app.scene.ui.MigrationMoodListFragment;
import app.util4.AccessoryUtils;
import network.requests.RequestBase;
import smarthome.AssistantLinkController;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponseHandler;
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;
import com.selravik.tradfri.lighting.ipso.SunriseSunsetModel;
import com.google.gson.Gson;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager;

import java.util.ArrayList;

/**
 * Runs one of many unrelated actions chosen by actionType. The target is cast to the type each
 * case expects, so a mismatched pair throws ClassCastException. Any other actionType does nothing.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int actionType;

    public ActionRunnable(Object target, int actionType) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.actionType;
        // Visibility for the retry icon in case 17; 0 is View.VISIBLE and stays so unless the
        // check there sets 4, View.INVISIBLE.
        int i2 = 0;
        switch (i) {
            case 8:
                ((CombineFragment) this.target).showDialog(15002);
                return;
            case 9:
                LightingUtils.showKeyboard(((CreateGroupFragment) this.target).nameEdit);
                return;
            case 10:
                DeviceListPresenter deviceListPresenter = ((GroupsListFragment) this.target).presenter;
                GroupsListFragment source = (GroupsListFragment) deviceListPresenter.view;
                GroupEditState editState = (GroupEditState) deviceListPresenter.ui;
                // The edit state toggles: from step 0 it advances to 1, asks the presenter to
                // assign the group and restarts the screen's timeout; from any other step it
                // clears step, pending flag and attempt count together and applies the group
                // action with false, so the next run begins again at step 0.
                if (editState.step == 0) {
                    editState.step = editState.step + 1;
                    deviceListPresenter.assignGroup();
                    source.restartTimeout();
                    return;
                }
                editState.step = 0;
                editState.pending = false;
                editState.attempts = 0;
                source.applyGroupAction(false);
                return;
            case 11:
                ((SyladexSelectFragment) this.target).hideProgressDialog();
                ((SyladexSelectFragment) this.target).showLinkingFailedDialog();
                return;
            case 16:
                // The captured RequestBase supplies both the client that sends the request and the
                // callback that receives the outcome, so both handlers below report to this same
                // request object.
                RequestBase requestBase = ((SmartTaskManager) this.target).gatewayApi;
                NetworkRequest request = new NetworkRequest();
                request.setRequestUrl("/15011/9210");
                // The reply is handled asynchronously, so run returns before either handler fires.
                request.setTimeout(5000L);
                request.setRequestType(0);
                ((CoapConnection) requestBase.getClient()).sendAsync(request, new NetworkResponseHandler() {
                    // The sun times go to the request's callback as result 4 (the timer screens' broadcast
                    // ACTION_NEXT_SUNRISE_SUNSET_RECEIVED), a failure as result 5 (the gateway error).
                    @Override
                    public void onSuccess(ObserverResponseWrapper response) {
                        Bundle data = new Bundle();
                        data.putSerializable("SUNRISE_SUNSET_INFO", new Gson().fromJson(response.getPayloadString(), SunriseSunsetModel.class));
                        requestBase.callback.onResult(requestBase, 4, data);
                    }

                    @Override
                    public void onError(String uri, int errorCode) {
                        Bundle data = new Bundle();
                        // The error code is sent as a string together with the request path, so
                        // the receiver can tell which request failed.
                        data.putString("RESPONSE_CODE", "" + errorCode);
                        data.putString("requestUri", "/15011/9210");
                        requestBase.callback.onResult(requestBase, 5, data);
                    }
                });
                return;
            case 17:
                SpeakerRowHolder speakerRowHolder = (SpeakerRowHolder) this.target;
                // The row presenter's host is the scene editor, and only the first speaker setting
                // of its initial scene is checked.
                SceneEditPresenter sceneEditPresenter = (SceneEditPresenter) speakerRowHolder.presenter.host;
                SpeakerRowHolder speakerRowHolder2 = speakerRowHolder.self;
                Scene scene = sceneEditPresenter.initialScene;
                // The delete icon for unreachable players is only ever shown here and never
                // hidden, so it keeps its earlier visibility when no player is missing.
                if (sceneEditPresenter.getMissingPlayerIds(scene.getSpeakerSetting().get(0)).size() > 0) {
                    speakerRowHolder2.deleteUnreachableIcon.setVisibility(View.VISIBLE);
                }
                // Example: with player names present and no source name, the retry icon stays
                // visible (0); with no player names, or with a source name set, it turns invisible
                // (4) and still takes up its space.
                if (sceneEditPresenter.getPlayerNames(scene.getSpeakerSetting().get(0)).isEmpty() || !sceneEditPresenter.getSpeakerSourceName(scene.getSpeakerSetting().get(0)).isEmpty()) {
                    i2 = 4;
                }
                speakerRowHolder2.retryIcon.setVisibility(i2);
                // The error icon is always removed on this path.
                speakerRowHolder2.progressBar.setVisibility(View.GONE);
                return;
            case 20:
                ((IndicatorSeekbar) this.target).requestLayout();
                return;
            case 21:
                AssignSceneFragment assignSceneFragment = (AssignSceneFragment) this.target;
                // Nothing happens unless the fragment still has an activity and is added, so a run
                // after detaching does nothing.
                if (assignSceneFragment.getActivity() != null) {
                    if (assignSceneFragment.isAdded()) {
                        ShortcutSceneBinder shortcutSceneBinder = assignSceneFragment.presenter;
                        // All further work goes through the presenter's host rather than the
                        // target itself.
                        AssignSceneFragment view = shortcutSceneBinder.host;
                        view.hideLoader();
                        HelpDialogClickListener cancelListener = null;
                        // The help link gets the reload listener if the accessory under
                        // assignClick's instance id uses reload help, otherwise the cancel
                        // listener if it uses cancel help; with neither, the link is hidden below.
                        if (AccessoryUtils.usesReloadHelp(view.getCacheManager().getAccessoryById(Integer.toString(view.assignClick.getInstanceId())))) {
                            cancelListener = view.reloadTask;
                        } else if (AccessoryUtils.usesCancelHelp(view.getCacheManager().getAccessoryById(Integer.toString(view.assignClick.getInstanceId())))) {
                            cancelListener = view.cancelTask;
                        }
                        // The dialog is built once and kept in spareDialog, and later runs only
                        // show it again, so the listener chosen above takes effect only on the
                        // first build.
                        if (view.spareDialog == null) {
                            String title = view.getString(R.string.oops_something_went_wrong_);
                            String message = view.getString(R.string.there_seems_to_be_a_problem_with_);
                            final androidx.appcompat.app.AppCompatActivity context = (androidx.appcompat.app.AppCompatActivity) view.getActivity();
                            view.getClass();
                            // Three listeners on the same view, told apart by 0, 1 and 2, handle
                            // the right button, the left button and taps on the image.
                            final HelpDialogClickListener helpDialogClickListener2 = new HelpDialogClickListener(view, 0);
                            final HelpDialogClickListener helpDialogClickListener = new HelpDialogClickListener(view, 1);
                            final HelpDialogClickListener helpDialogClickListener3 = new HelpDialogClickListener(view, 2);
                            Dialog resultDialog = new Dialog(context, R.style.DialogThemeFade);
                            View dialog = View.inflate(context, R.layout.syladex_linking_failed_dialog, null);
                            ((TextView) dialog.findViewById(R.id.header_text)).setText(title);
                            ((TextView) dialog.findViewById(R.id.detail_text)).setText(message);
                            ((TextView) dialog.findViewById(R.id.right_btn_txt)).setText(R.string.try_again_);
                            ((TextView) dialog.findViewById(R.id.left_btn_txt)).setText(R.string.try_again_later);
                            if (cancelListener == null) {
                                dialog.findViewById(R.id.get_help_text).setVisibility(View.GONE);
                            } else {
                                dialog.findViewById(R.id.get_help_text).setOnClickListener(cancelListener);
                            }
                            dialog.findViewById(R.id.right_btn).setOnClickListener(helpDialogClickListener2);
                            dialog.findViewById(R.id.left_btn).setOnClickListener(helpDialogClickListener);
                            dialog.findViewById(R.id.dialog_image_view).setOnClickListener(helpDialogClickListener3);
                            resultDialog.setContentView(dialog);
                            // Back presses and outside taps do not dismiss it; only its own
                            // controls act on it.
                            resultDialog.setCancelable(false);
                            resultDialog.getWindow().setBackgroundDrawableResource(17170445);
                            resultDialog.show();
                            view.spareDialog = resultDialog;
                            // The width is applied to the stored dialog once it is showing.
                            LightingUtils.setDialogWidth(view.getActivity(), view.spareDialog);
                        } else {
                            view.spareDialog.show();
                        }
                        // Logged on both the build path and the re-show path.
                        shortcutSceneBinder.logShortcutEvent(3);
                        return;
                    }
                    return;
                }
                return;
            case 22:
                SceneController sceneController = ((IntroSceneSetupFragment) this.target).migrationHelper;
                ((AccessoryUpdateStatus) sceneController.scene).status = 3;
                // With items left, checkAccessories continues and the receiver stays registered;
                // with none, the receiver is unregistered from the manager held in its payload,
                // the spinner is hidden and the target list is delivered as the changed devices.
                if (((ArrayList) sceneController.items).size() > 0) {
                    sceneController.checkAccessories();
                    return;
                }
                ((androidx.localbroadcastmanager.content.LocalBroadcastManager) ((AppEventReceiver) sceneController.pending).payload).unregisterReceiver((AppEventReceiver) sceneController.pending);
                ((PlaybackCallbacks) sceneController.owner).hideSpinner();
                PlaybackCallbacks playbackCallbacks = (PlaybackCallbacks) sceneController.owner;
                Object obj = sceneController.target;
                playbackCallbacks.onDevicesChanged((ArrayList) obj);
                return;
            case 23:
                ManageSpeakerListPresenter manageSpeakerListPresenter = ((MigrationMoodListFragment) this.target).migrationConverter;
                ((ArrayList) manageSpeakerListPresenter.executorSource).add((String) manageSpeakerListPresenter.extraMap);
                manageSpeakerListPresenter.handleDismissAction();
                return;
        }
    }
}
