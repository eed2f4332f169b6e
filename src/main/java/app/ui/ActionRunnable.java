package app.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import app.adapter.SpeakerRowHolder;
import app.analytics.Logger2;
import app.coap.CoapClient2;
import app.callbacks.PlaybackCallbacks;
import app.data.DialogTask;
import app.devicelist.DeviceListPresenter;
import app.dialog.DialogAction;
import app.groupedit.GroupEditState;
import app.layout.LightingUtils;
import app.location.ResultDispatcher;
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
import app.speaker.MultiRoleHolder;
import app.steps.StepsController;
import app.tasks.PendingTask;
import app.util4.AccessoryUtils;
import network.requests.RequestBase;
import smarthome.AssistantLinkController;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.ipso.SpeakerSetting;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.shared.manager.AppComponents;
import com.selravik.tradfri.lighting.shared.manager.GatewayDiscovery;
import com.selravik.tradfri.lighting.shared.manager.GatewayStateCallback;
import com.selravik.tradfri.lighting.shared.manager.SmartTaskManager;

import java.io.IOException;
import java.lang.ref.Reference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.WeakHashMap;

/**
 * Runs one of many unrelated actions chosen by actionType. The target is cast to the type each
 * case expects, so a mismatched pair throws ClassCastException.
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
        // j holds the elapsed time passed to computeScrollAmount, and it stays 0 on the first tick
        // of a scroll.
        long j = 0;
        int i2 = 0;
        switch (i) {
            case 0:
                AnimatorHolder animatorHolder = (AnimatorHolder) this.target;
                ValueAnimator valueAnimator = animatorHolder.animator;
                i = animatorHolder.state;
                // State 1 cancels the running animator before reversing it, and state 2 reverses
                // without cancelling. Every other state is left alone.
                if (i != 1) {
                    if (i != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                // Setting state 3 first means a repeated run of this action returns early instead
                // of restarting the fade.
                animatorHolder.state = 3;
                // Fades from wherever the animation currently is down to 0, so a value of 0.6
                // animates 0.6 to 0 over 500 ms. The animator must hold Float values for this cast
                // to work.
                valueAnimator.setFloatValues(new float[]{((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f});
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            case 1:
                ScrollTask scrollTask = (ScrollTask) this.target;
                if (scrollTask.viewHolder != null) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long j2 = scrollTask.lastScrollTime;
                    // Long.MIN_VALUE marks "no scroll in progress", so the elapsed time stays 0
                    // until a scroll has started.
                    if (j2 != Long.MIN_VALUE) {
                        j = currentTimeMillis - j2;
                    }
                    CustomLayoutManager layoutManager = scrollTask.recyclerView.getLayoutManager();
                    if (scrollTask.tempRect == null) {
                        scrollTask.tempRect = new Rect();
                    }
                    View itemView = scrollTask.viewHolder.itemView;
                    Rect rect = scrollTask.tempRect;
                    RecyclerView recyclerView = layoutManager.recyclerView;
                    if (recyclerView == null) {
                        // With no RecyclerView attached, the item is treated as having no
                        // decoration offsets.
                        rect.set(0, 0, 0, 0);
                    } else {
                        rect.set(recyclerView.K(itemView));
                    }
                    i = 0;
                    if (layoutManager.isHorizontal()) {
                        // A negative i is how far the dragged item's leading edge sits past the
                        // padded start edge.
                        int left = (int) (scrollTask.startX + scrollTask.deltaX);
                        i = left - (scrollTask.tempRect.left + scrollTask.recyclerView.getPaddingLeft());
                        if (scrollTask.deltaX < 0.0f && i < 0) {
                            // moving towards the start past the edge: keep the negative overshoot
                        } else if (scrollTask.deltaX > 0.0f) {
                            // Overshoot past the padded end edge. For example, with a width of
                            // 1000, right padding of 20, left at 900, an item width of 150 and no
                            // inset, this gives 1050 - 980 = 70. A result of 0 or less means no
                            // scroll.
                            i = (((left + scrollTask.viewHolder.itemView.getWidth()) + scrollTask.tempRect.right) - (scrollTask.recyclerView.getWidth() - scrollTask.recyclerView.getPaddingRight()));
                            if (i <= 0) {
                                i = 0;
                            }
                        } else {
                            i = 0;
                        }
                    }
                    if (layoutManager.isVertical()) {
                        int top = (int) (scrollTask.startY + scrollTask.deltaY);
                        i2 = top - (scrollTask.tempRect.top + scrollTask.recyclerView.getPaddingTop());
                        if (scrollTask.deltaY < 0.0f && i2 < 0) {
                            // moving towards the start past the edge: keep the negative overshoot
                        } else if (scrollTask.deltaY > 0.0f) {
                            i2 = (((top + scrollTask.viewHolder.itemView.getHeight()) + scrollTask.tempRect.bottom) - (scrollTask.recyclerView.getHeight() - scrollTask.recyclerView.getPaddingBottom()));
                            if (i2 <= 0) {
                                i2 = 0;
                            }
                        } else {
                            i2 = 0;
                        }
                    }
                    if (i != 0) {
                        int width = scrollTask.viewHolder.itemView.getWidth();
                        scrollTask.recyclerView.getWidth();
                        i = scrollTask.scrollAdapter.computeScrollAmount(scrollTask.recyclerView, width, i, j);
                    }
                    if (i2 != 0) {
                        int height = scrollTask.viewHolder.itemView.getHeight();
                        scrollTask.recyclerView.getHeight();
                        i2 = scrollTask.scrollAdapter.computeScrollAmount(scrollTask.recyclerView, height, i2, j);
                    }
                    // When neither axis overshoots, the timer is reset so the next scroll starts
                    // its elapsed time from 0 again.
                    if (i == 0 && i2 == 0) {
                        scrollTask.lastScrollTime = Long.MIN_VALUE;
                        return;
                    }
                    // The start time is recorded only on the first tick that actually scrolls.
                    if (scrollTask.lastScrollTime == Long.MIN_VALUE) {
                        scrollTask.lastScrollTime = currentTimeMillis;
                    }
                    // Reached only when at least one axis has a nonzero amount. Zero on both axes
                    // returned above.
                    scrollTask.recyclerView.scrollBy(i, i2);
                    if (scrollTask.viewHolder != null) {
                        scrollTask.adjustForHolder(scrollTask.viewHolder);
                    }
                    scrollTask.recyclerView.removeCallbacks(scrollTask.scrollRunnable);
                    i3.s_2.k(scrollTask.recyclerView, this);
                    return;
                }
                return;
            case 2:
                ((StaggeredGridLayoutManager) this.target).D0();
                return;
            case 3:
                try {
                    androidx.activity.ComponentActivity.b((androidx.activity.ComponentActivity) this.target);
                    return;
                } catch (IllegalStateException e) {
                    // Only the known "after onSaveInstanceState" IllegalStateException is
                    // swallowed. Any other message is rethrown.
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                }
            case 4:
                synchronized (this) {
                    ((androidx.databinding.ViewDataBinding) this.target).hasPendingBindings = false;
                }
                // Drains every queued reference first. Only when the queue is empty does the loop
                // decide between the two exits below.
                while (true) {
                    Reference poll = androidx.databinding.ViewDataBinding.B.poll();
                    if (poll != null) {
                        if (poll instanceof androidx.databinding.z_2) {
                            ((androidx.databinding.z_2) poll).a();
                        }
                    } else if (!((androidx.databinding.ViewDataBinding) this.target).getRoot().isAttachedToWindow()) {
                        ((androidx.databinding.ViewDataBinding) this.target).getRoot().removeOnAttachStateChangeListener(androidx.databinding.ViewDataBinding.C);
                        ((androidx.databinding.ViewDataBinding) this.target).getRoot().addOnAttachStateChangeListener(androidx.databinding.ViewDataBinding.C);
                        return;
                    } else {
                        ((androidx.databinding.ViewDataBinding) this.target).executePendingBindings();
                        return;
                    }
                }
            case 5:
                androidx.fragment.app.d_2 transition = (androidx.fragment.app.d_2) this.target;
                transition.i.endViewTransition(transition.k);
                transition.l.d();
                return;
            case 6:
                androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment) this.target;
                fragment.g0.onDismiss(fragment.getDialog());
                return;
            case 7:
                ((androidx.fragment.app.FragmentManager) this.target).x(true);
                return;
            case 8:
                ((CombineFragment) this.target).showDialog(15002);
                return;
            case 9:
                LightingUtils.showKeyboard(((CreateGroupFragment) this.target).nameEdit);
                return;
            case 10:
                DeviceListPresenter deviceListPresenter = ((GroupsListFragment) this.target).presenter;
                GroupsListFragment source = (GroupsListFragment) deviceListPresenter.view;
                GroupEditState editState = (GroupEditState) deviceListPresenter.uiState;
                // Step 0 advances to step 1, assigns the group and restarts the timeout. Any other
                // step resets step, pending and attempts, then applies the group action with
                // false.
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
            case 12:
                ((PendingTask) this.target).execute();
                return;
            case 13:
                ((DialogAction) ((DialogTask) this.target).dialog).perform();
                return;
            case 14:
                GatewayDiscovery gatewayDiscovery = (GatewayDiscovery) this.target;
                String key = gatewayDiscovery.settings.getKey();
                String tag = gatewayDiscovery.TAG;
                Logger2.logTrace(tag);
                // A gateway is resolved only when the stored key is non-empty and that key was
                // discovered. Otherwise only the two trace calls run.
                if (!TextUtils.isEmpty(key) && gatewayDiscovery.discoveredServices.containsKey(key)) {
                    gatewayDiscovery.resolveGateway(key, new GatewayStateCallback(gatewayDiscovery, 1));
                }
                Logger2.logTrace(tag);
                return;
            case 15:
                AppComponents appComponents = (AppComponents) this.target;
                Logger2.logTrace(appComponents.tag);
                appComponents.broadcastInstanceId(appComponents.pendingAccessoryId, "ACTION_REFRESH_ACCESSORY_VIEW");
                return;
            case 16:
                RequestBase requestBase = ((SmartTaskManager) this.target).gatewayApi;
                NetworkRequest request = new NetworkRequest();
                request.setRequestUrl("/15011/9210");
                // The request times out after 5000 ms.
                request.setTimeout(5000L);
                request.setRequestType(0);
                ((CoapClient2) requestBase.getClient()).sendAsync(request, new ResultDispatcher(requestBase, 5));
                return;
            case 17:
                SpeakerRowHolder speakerRowHolder = (SpeakerRowHolder) this.target;
                SceneEditPresenter sceneEditPresenter = (SceneEditPresenter) speakerRowHolder.presenter.delegate;
                SpeakerRowHolder speakerRowHolder2 = speakerRowHolder.self;
                Scene scene = sceneEditPresenter.initialScene;
                // Only the first speaker setting is consulted, so the scene must hold at least
                // one, or get(0) throws.
                if (sceneEditPresenter.getMissingPlayerIds((SpeakerSetting) scene.getSpeakerSetting().get(0)).size() > 0) {
                    speakerRowHolder2.missingPlayersLabel.setVisibility(0);
                }
                // i2 is still 0 (VISIBLE) here. The source label becomes INVISIBLE when there are
                // no player names or a source name is already set.
                if (sceneEditPresenter.getPlayerNames((SpeakerSetting) scene.getSpeakerSetting().get(0)).isEmpty() || !sceneEditPresenter.getSpeakerSourceName((SpeakerSetting) scene.getSpeakerSetting().get(0)).isEmpty()) {
                    i2 = 4;
                }
                speakerRowHolder2.sourceLabel.setVisibility(i2);
                // 8 is GONE: the error icon is always removed on this path.
                speakerRowHolder2.errorIcon.setVisibility(8);
                return;
            case 18:
                ((AssistantLinkController) this.target).releaseWakeLockIfHeld();
                return;
            case 19:
                synchronized (((f9.j_2) this.target).l) {
                    ((f9.b_2) ((f9.j_2) this.target).m).m();
                }
                return;
            case 20:
                ((IndicatorSeekbar) this.target).requestLayout();
                return;
            case 21:
                AssignSceneFragment assignSceneFragment = (AssignSceneFragment) this.target;
                if (assignSceneFragment.getActivity() != null) {
                    if (assignSceneFragment.isAdded()) {
                        ShortcutSceneBinder shortcutSceneBinder = assignSceneFragment.presenter;
                        AssignSceneFragment view = shortcutSceneBinder.host;
                        view.hideLoader();
                        HelpDialogClickListener cancelListener = null;
                        // Reload help is checked before cancel help, so an accessory matching both
                        // gets the reload listener.
                        if (AccessoryUtils.usesReloadHelp(view.getGatewayRepository().getAccessoryById(Integer.toString(view.assignClick.position)))) {
                            cancelListener = view.reloadTask;
                        } else if (AccessoryUtils.usesCancelHelp(view.getGatewayRepository().getAccessoryById(Integer.toString(view.assignClick.position)))) {
                            cancelListener = view.cancelTask;
                        }
                        // The dialog is built once and cached in spareDialog. Later runs only show
                        // it again.
                        if (view.spareDialog == null) {
                            String title = view.getString(R.string.oops_something_went_wrong_);
                            String message = view.getString(R.string.there_seems_to_be_a_problem_with_);
                            final androidx.appcompat.app.AppCompatActivity context = (androidx.appcompat.app.AppCompatActivity) view.getActivity();
                            view.prepareDialog();
                            final HelpDialogClickListener helpDialogClickListener2 = new HelpDialogClickListener(view, 0);
                            final HelpDialogClickListener helpDialogClickListener = new HelpDialogClickListener(view, 1);
                            final HelpDialogClickListener helpDialogClickListener3 = new HelpDialogClickListener(view, 2);
                            Dialog resultDialog = new Dialog(context, R.style.DialogThemeFade);
                            View dialog = View.inflate(context, R.layout.syladex_linking_failed_dialog, null);
                            ((TextView) dialog.findViewById(R.id.header_text)).setText(title);
                            ((TextView) dialog.findViewById(R.id.detail_text)).setText(message);
                            ((TextView) dialog.findViewById(R.id.right_btn_txt)).setText(R.string.try_again_);
                            ((TextView) dialog.findViewById(R.id.left_btn_txt)).setText(R.string.try_again_later);
                            // Without a help listener, the help text is hidden instead of left
                            // without an action.
                            if (cancelListener == null) {
                                dialog.findViewById(R.id.get_help_text).setVisibility(8);
                            } else {
                                dialog.findViewById(R.id.get_help_text).setOnClickListener(cancelListener);
                            }
                            dialog.findViewById(R.id.right_btn).setOnClickListener(helpDialogClickListener2);
                            dialog.findViewById(R.id.left_btn).setOnClickListener(helpDialogClickListener);
                            dialog.findViewById(R.id.dialog_image_view).setOnClickListener(helpDialogClickListener3);
                            resultDialog.setContentView(dialog);
                            // Not cancelable, so only the dialog's own click listeners can close
                            // it.
                            resultDialog.setCancelable(false);
                            resultDialog.getWindow().setBackgroundDrawableResource(17170445);
                            resultDialog.show();
                            view.spareDialog = resultDialog;
                            LightingUtils.setDialogWidth(view.getActivity(), view.spareDialog);
                        } else {
                            view.spareDialog.show();
                        }
                        // Logged whether the dialog was just built or re-shown.
                        shortcutSceneBinder.logShortcutEvent(3);
                        return;
                    }
                    return;
                }
                return;
            case 22:
                SceneController sceneController = ((IntroSceneSetupFragment) this.target).migrationHelper;
                ((AccessoryUpdateStatus) sceneController.scene).status = 3;
                // While items remain, accessory checking continues. Otherwise the flow stops and
                // the owner receives the device list.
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
            case 24:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                if (firebaseMessaging.f.c() && firebaseMessaging.f(firebaseMessaging.c())) {
                    synchronized (firebaseMessaging) {
                        if (!firebaseMessaging.i) {
                            firebaseMessaging.e(0);
                        }
                    }
                    return;
                }
                return;
            case 25:
                MultiRoleHolder multiRoleHolder = (MultiRoleHolder) this.target;
                ArrayDeque arrayDeque = (ArrayDeque) multiRoleHolder.quaternary;
                synchronized (arrayDeque) {
                    SharedPreferences.Editor edit = ((SharedPreferences) multiRoleHolder.primary).edit();
                    String string = (String) multiRoleHolder.secondary;
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each entry is followed by the separator, including the last. With entries
                    // "a" and "b" and separator ",", this gives "a,b,".
                    Iterator it = ((ArrayDeque) multiRoleHolder.quaternary).iterator();
                    while (it.hasNext()) {
                        String str = (String) it.next();
                        stringBuilder.append(str);
                        stringBuilder.append((String) multiRoleHolder.tertiary);
                    }
                    // commit() writes synchronously while the deque's monitor is held, so writers
                    // locking the same deque wait until the string is stored.
                    edit.putString(string, stringBuilder.toString()).commit();
                }
                return;
            case 26:
                gb.y_2 bindRequest = (gb.y_2) this.target;
                String valueOf = String.valueOf(bindRequest.a.getAction());
                new StringBuilder(valueOf.length() + 61);
                bindRequest.b.c(null);
                return;
            case 27:
                ((StepsController) this.target).flowState.busy = false;
                return;
            case 28:
                ViewPager viewPager = (ViewPager) this.target;
                // 0 is ViewPager's idle scroll state.
                viewPager.setScrollState(0);
                viewPager.q();
                return;
            // Every actionType not listed above, including negatives and values above 28, lands
            // here and fails the target with an IOException("TIMEOUT").
            default:
                ((f9.g_2) this.target).b(new IOException("TIMEOUT"));
                return;
        }
    }
}
