/*
 * Defers one of four unrelated actions to a Runnable: caseIndex picks the branch in run, which
 * casts target and payload to the types that branch needs. Index 2 routes a successful observe
 * response to a callback on the target manager's data manager, chosen by request URI. Index 18
 * saves or updates a mood from the target fragment, 25 applies the target layout params to the
 * payload view, and 26 returns the payload intent from the scanner activity and closes it. Any
 * other index does nothing.
 */
package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.data3.ConnectionCallbacks;
import app.mood.CreateMoodFragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.selravik.tradfri.lighting.ipso.IPSODevice;
import com.selravik.tradfri.lighting.network_model.ObserverResponseWrapper;
import com.selravik.tradfri.lighting.shared.manager.AccessoryListManager;
import com.selravik.tradfri.lighting.startup.activity.QRCodeScannerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class DispatchRunnable implements Runnable {
	/**
	 * Chooses the branch of run; a value with no matching case makes run a no-op.
	 */
	public final int caseIndex;
	/**
	 * Not final, so a caller may swap the object before run executes; its type must match what the
	 * chosen case casts it to, or run throws ClassCastException.
	 */
	public Object payload;
	public final Object target;

	public DispatchRunnable(int caseIndex, Object target, Object payload) {
		this.caseIndex = caseIndex;
		this.target = target;
		this.payload = payload;
	}

	@Override
	public final void run() {
		switch (caseIndex) {
			case 2:
				final ObserverResponseWrapper observerResponseWrapper = (ObserverResponseWrapper) payload;
				// Responses that are missing, have no request URI or did not succeed are dropped
				// before any payload is read.
				if (observerResponseWrapper == null || observerResponseWrapper.getRequestUri() == null || !observerResponseWrapper.isSuccess()) {
					return;
				}
				final String payloadString = observerResponseWrapper.getPayloadString();
				final String requestUri = observerResponseWrapper.getRequestUri();
				Logger2.logDebug("com.selravik.tradfri.lighting.shared.manager.q0");
				// An empty payload is dropped as well, so no callback ever receives an empty
				// string.
				if (payloadString == null || TextUtils.isEmpty(payloadString)) {
					return;
				}
				final ConnectionCallbacks connectionCallbacksManager = ((AccessoryListManager) target).observeDataManager;
				// An exact path and its slash-prefixed children go to different callbacks:
				// "/15001" itself is handled differently from "/15001/5".
				if (requestUri.equalsIgnoreCase("/15001")) {
					connectionCallbacksManager.onTokenRemoved(payloadString);
					return;
				} else if (requestUri.startsWith("/15001/")) {
					connectionCallbacksManager.onAccessoryChanged(payloadString);
					return;
				} else if (requestUri.equalsIgnoreCase("/15004")) {
					connectionCallbacksManager.onSceneRemoved(payloadString);
					return;
				} else {
					final boolean isSceneItem = requestUri.startsWith("/15004/");
					if (isSceneItem) {
						connectionCallbacksManager.onTokenSaved(payloadString);
						return;
					}
					if (requestUri.equalsIgnoreCase("/15010")) {
						connectionCallbacksManager.onDeviceAdded(payloadString);
						return;
					} else if (requestUri.startsWith("/15010/")) {
						connectionCallbacksManager.onDeviceRemoved(payloadString);
						return;
					} else if (requestUri.startsWith("/15005/")) {
						// Splitting on "/" leaves a leading empty part, so "/15005/7" yields three
						// parts and takes the login-error call with "7", while "/15005/7/9" yields
						// four and calls onPairingResult with "7".
						final String[] split = requestUri.split("/");
						if (split.length > 3) {
							connectionCallbacksManager.onPairingResult(split[2], payloadString);
							return;
						}
						connectionCallbacksManager.onLoginError(split[2], payloadString);
						return;
					} else if (requestUri.startsWith("/15011/15012")) {
						connectionCallbacksManager.onGroupChanged(payloadString);
						return;
					} else if (requestUri.startsWith("/15006")) {
						connectionCallbacksManager.onUpdateFinished(payloadString);
						return;
					} else {
						final boolean isUpdateInfo = requestUri.startsWith("/15011/9124");
						if (isUpdateInfo) {
							connectionCallbacksManager.onUpdateAvailable(payloadString);
							return;
						}
						// URIs matching none of the rules are ignored.
						return;
					}
				}
			case 18:
				final String firebaseToken = (String) payload;
				final CreateMoodFragment createMoodFragment = (CreateMoodFragment) target;
				// prepareSave runs before screenName is read and before the save flag is set.
				createMoodFragment.prepareSave();
				final String screenName = createMoodFragment.screenName;
				// The flag is set even when there is no device and nothing gets sent.
				createMoodFragment.saveRequested = true;
				// Mode 1201 updates the existing mood by moodId and any other mode creates a new
				// one. Both need a device for its instance id, and each path logs its own
				// analytics event.
				if (createMoodFragment.mode == 1201) {
					if (createMoodFragment.device != null) {
						createMoodFragment.moodManager.updateMood(createMoodFragment.moodId, firebaseToken, createMoodFragment.device.getInstanceId(), true);
						AnalyticsLogger.getInstance(createMoodFragment.getActivity()).logEvent(1113, createMoodFragment.moodId, screenName);
					}
				} else if (createMoodFragment.device != null) {
					createMoodFragment.moodManager.createMood(firebaseToken, createMoodFragment.device.getInstanceId());
					AnalyticsLogger.getInstance(createMoodFragment.getActivity()).logEvent(1111, null, screenName);
				}
				return;
			case 25:
				((View) payload).setLayoutParams((ViewGroup.LayoutParams) target);
				return;
			case 26:
				final QRCodeScannerActivity qrCodeScannerActivity = (QRCodeScannerActivity) target;
				// The payload intent is set as the result with RESULT_OK before finish, so the
				// calling activity receives it.
				qrCodeScannerActivity.setResult(Activity.RESULT_OK, (Intent) payload);
				qrCodeScannerActivity.finish();
				return;
		}
	}

	// The flag only selects this overload; the objects come in payload-first order.
	public DispatchRunnable(int caseIndex, Object payload, Object target, boolean payloadFirst) {
		this.caseIndex = caseIndex;
		this.payload = payload;
		this.target = target;
	}
}
