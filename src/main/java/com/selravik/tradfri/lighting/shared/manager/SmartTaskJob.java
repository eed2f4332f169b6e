/*
 * Carries out one gateway request for a SmartTask, with run choosing the handler from the
 * operation code fixed at construction. Create and update do the same steps: build a per-call list
 * of JSON keys to leave out, maybe collapse a type 2 task's trigger interval to one Time, shift
 * type 4 times through toGatewayTimes, serialize with Gson, then put the shown times back before
 * sending. Every handler takes its NetworkResponse straight from the CoapManager singleton's send.
 * Each reports through the callback on the owner's gatewayApi, with a numeric code and a Bundle.
 * The task object itself is changed: a type 2 collapse stays on it after run returns.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.os.Bundle;

import com.google.gson.GsonBuilder;
import com.selravik.tradfri.lighting.ipso.SmartTask;
import com.selravik.tradfri.lighting.ipso.Time;
import com.selravik.tradfri.lighting.network_model.NetworkRequest;
import com.selravik.tradfri.lighting.network_model.NetworkResponse;
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy;

import app.analytics.FeatureFlag;
import app.coap.CoapManager;
import app.coap.UrlBuilder;
import app.util.AppUtils;
import app.support.TextHelpers;
import network.requests.RequestBase;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Runs one smart task request against the gateway: delete, create,
 * activate/deactivate or update, chosen by the operation code.
 */
public final class SmartTaskJob implements Runnable {

  /**
   * Read once in run: 0 deletes, 1 creates, 2 sends the activation state, and any other value,
   * negative ones included, updates.
   */
  public final int operation;
  /**
   * Only its gatewayApi is used, for response logging and for the result callback.
   */
  public final SmartTaskManager owner;
  /**
   * Create and update may swap this task's trigger interval list, and any caller holding the task
   * sees that change.
   */
  public final SmartTask smartTask;

  /**
   * Nothing is checked here; a null owner surfaces as a NullPointerException only when run reaches
   * a handler, since each handler starts by reading owner.gatewayApi.
   */
  public SmartTaskJob(SmartTaskManager owner, SmartTask smartTask, int operation) {
    this.operation = operation;
    this.owner = owner;
    this.smartTask = smartTask;
  }

  @Override
  public final void run() {
    switch (operation) {
      case 0:
        deleteSmartTask(owner, smartTask);
        break;
      case 1:
        createSmartTask(owner, smartTask);
        break;
      case 2:
        activateDeactivateSmartTask(owner, smartTask);
        break;
      default:
        updateSmartTask(owner, smartTask);
        break;
    }
  }

  /**
   * Creates the smart task on the gateway (POST) and reports the result.
   */
  private static void createSmartTask(SmartTaskManager lightingManager, SmartTask smartTask) {
    // Used only for logging and the result callback; the request itself goes through the
    // CoapManager singleton.
    RequestBase lightingApi = lightingManager.gatewayApi;

    // IPSO keys left out of the JSON payload
    ArrayList<String> excludedList = new ArrayList<>();
    // Nineteen keys are excluded for every task, whatever its type or times.
    excludedList.add("9001");
    excludedList.add("9042");
    excludedList.add("9046");
    excludedList.add("9047");
    excludedList.add("5850");
    excludedList.add("9041");
    excludedList.add("9040");
    excludedList.add("9003");
    excludedList.add("15013");
    excludedList.add("9044");
    excludedList.add("5536");
    excludedList.add("15016");
    excludedList.add("9043");
    excludedList.add("9048");
    excludedList.add("9049");
    excludedList.add("5851");
    excludedList.add("5706");
    excludedList.add("5707");
    excludedList.add("5708");

    // The flag is read on each call, so switching it changes the next payload built.
    if (FeatureFlag.TEMP_PICKER.enabled) {
      excludedList.add("5711");
    }

    // Type 4 drops one extra key here, and every type except 1 drops the seven below, so a type 4
    // payload loses eight keys beyond the common ones.
    if(smartTask.getSmartTaskType() == 4) {
      excludedList.add("5712");
    }

    if (smartTask.getSmartTaskType() != 1) {
      excludedList.add("15020");
      excludedList.add("9117");
      excludedList.add("9122");
      excludedList.add("9115");
      excludedList.add("15017");
      excludedList.add("9116");
      excludedList.add("9123");
    }

    // Also excluded for every task, whatever its type or times.
    excludedList.add("15026");
    excludedList.add("5900");
    // Only element 0 of the trigger interval is examined, so the list must be non-null and
    // non-empty or this throws. For type 2 tasks both actions are then read without a null check,
    // so they must be set whenever the resource value is 1 or 2.
    if ((smartTask.getTriggerTimeInterval().get(0).getResourceStartTime() == 1)
        || (smartTask.getTriggerTimeInterval().get(0).getResourceStartTime() == 2)) {
      excludedList.add("9219");
      excludedList.add("9221");
      if (smartTask.getSmartTaskType() == 2) {
        if ((smartTask.getStartAction().getOnOff() == 1) &&
            (smartTask.getEndAction().getOnOff() == 1)) {
          excludedList.add("9220");
          excludedList.add("9222");
        }
      }
    }

    // Mirror of the start case. The list can end up holding a key twice: for example, 9220 when
    // both resource values are 1 and a type 2 task has both actions on.
    if ((smartTask.getTriggerTimeInterval().get(0).getResourceEndTime() == 1)
        || (smartTask.getTriggerTimeInterval().get(0).getResourceEndTime() == 2)) {
      excludedList.add("9220");
      excludedList.add("9222");
      if (smartTask.getSmartTaskType() == 2) {
        if (smartTask.getStartAction().getOnOff() == 0 &&
            (smartTask.getEndAction().getOnOff() == 0)) {
          excludedList.add("9219");
          excludedList.add("9221");
        }
      }
    }

    // Type 2 tasks with matching on/off actions collapse the trigger interval to a single time
    if (smartTask.getSmartTaskType() == 2) {
      // Start on and end on: both ends of the single new Time take the start hour, minute and
      // offset, so 07:15 to 22:00 becomes 07:15 to 07:15.
      if (smartTask.getStartAction() != null
          && smartTask.getStartAction().getOnOff() == 1) {
        if (smartTask.getEndAction() != null) {
          if (smartTask.getEndAction().getOnOff() == 1) {
            ArrayList<Time> timeInterval = new ArrayList<>();
            Time time = new Time();
            time.setStartTimeHour(smartTask.getTriggerTimeInterval()
                .get(0).getStartTimeHour());
            time.setStartTimeMinute(smartTask.getTriggerTimeInterval().get(0)
                .getStartTimeMinute());
            time.setEndTimeHour(smartTask.getTriggerTimeInterval()
                .get(0).getStartTimeHour());
            time.setEndTimeMinute(smartTask.getTriggerTimeInterval().get(0)
                .getStartTimeMinute());
            time.setEndTimeOffset(smartTask.getTriggerTimeInterval()
                .get(0).getStartTimeOffset());
            time.setStartTimeOffset(smartTask.getTriggerTimeInterval()
                .get(0).getStartTimeOffset());
            // Resource values other than 1 or 2 are not copied, leaving the new Time's resource
            // fields as its no-argument constructor sets them.
            if (smartTask.getTriggerTimeInterval().get(0)
                .getResourceStartTime() == 1) {
              time.setResourceStartTime(1);
              time.setResourceEndTime(1);
            } else if (smartTask.getTriggerTimeInterval().get(0)
                .getResourceStartTime() == 2) {
              time.setResourceStartTime(2);
              time.setResourceEndTime(2);
            }
            // Only this one Time remains; any elements after index 0 in the old list are dropped.
            timeInterval.add(time);
            smartTask.setTriggerTimeInterval(timeInterval);
          }
        }
      } else {
        // This branch runs when the start action is null as well as when it is off. With end off,
        // both ends take the end hour, minute and offset, so 06:00 to 23:30 becomes 23:30 to
        // 23:30; with end on, the list is left unchanged.
        if (smartTask.getEndAction() != null) {
          if (smartTask.getEndAction().getOnOff() == 0) {
            ArrayList<Time> timeInterval = new ArrayList<>();
            Time time = new Time();
            time.setStartTimeHour(smartTask.getTriggerTimeInterval()
                .get(0).getEndTimeHour());
            time.setStartTimeMinute(smartTask.getTriggerTimeInterval()
                .get(0).getEndTimeMinute());
            time.setEndTimeHour(smartTask.getTriggerTimeInterval()
                .get(0).getEndTimeHour());
            time.setEndTimeMinute(smartTask.getTriggerTimeInterval()
                .get(0).getEndTimeMinute());
            time.setEndTimeOffset(smartTask.getTriggerTimeInterval()
                .get(0).getEndTimeOffset());
            time.setStartTimeOffset(smartTask.getTriggerTimeInterval()
                .get(0).getEndTimeOffset());
            if (smartTask.getTriggerTimeInterval().get(0)
                .getResourceEndTime() == 1) {
              time.setResourceEndTime(1);
              time.setResourceStartTime(1);
            } else if (smartTask.getTriggerTimeInterval().get(0)
                .getResourceEndTime() == 2) {
              time.setResourceEndTime(2);
              time.setResourceStartTime(2);
            }
            timeInterval.add(time);
            smartTask.setTriggerTimeInterval(timeInterval);
          }
        }
      }
    }
    // toGatewayTimes puts a new list in place, so the shown one stays as it is.
    ArrayList<Time> shownTimes = smartTask.getTriggerTimeInterval();
    // The collapse above happened before shownTimes was read, so it stays on the task after the
    // request; only the type 4 shift is undone.
    toGatewayTimes(smartTask);
    // A new Gson is built per call around this call's list, so the list must be complete by this
    // point.
    String payload = new GsonBuilder().setExclusionStrategies
        (new FrevkensExclusionStrategy(excludedList)).create().
        toJson(smartTask);
    // Restored straight after serializing and before the send, so the task holds its shown times
    // again even if the send throws.
    smartTask.setTriggerTimeInterval(shownTimes);
    NetworkRequest networkRequest = new NetworkRequest();
    // Creation goes to the collection path, so no instance ID is needed, unlike the other three
    // requests.
    networkRequest.setRequestUrl("/15010");
    networkRequest.setTimeout(5000);
    networkRequest.setPayload(payload.getBytes(Charset.defaultCharset()));
    networkRequest.setRequestType(1);
    NetworkResponse networkResponse = CoapManager.getInstance().send(networkRequest);
    // Logged whatever came back, including a null response.
    lightingApi.logResponse("createSmartTask POST",
        payload,networkResponse);
    Bundle data = new Bundle();
    // A null response counts as a failure.
    boolean isSuccess = networkResponse != null && networkResponse.isSuccess();
    data.putBoolean("IS_SUCCESS", isSuccess);
    data.putInt("SMART_TASK_TYPE", smartTask.getSmartTaskType());
    // Code 6 is reported on success and failure alike. The callback is invoked here with no null
    // check, so it must be set before a create runs.
    lightingApi.callback.onResult(lightingApi, 6, data);
  }


  /**
   * A wake-up (type 4) is held by its wake time, which SmartTaskManager.handleReceivedTask makes
   * from the gateway's trigger plus the 30 minutes of the fade (the trigger kept as the end); the
   * gateway is sent the trigger again, the wake time less 30 minutes, as start and end. Hour 25
   * (sunrise or sunset) is sent as it is.
   */
  private static void toGatewayTimes(SmartTask smartTask) {
    // Other types, and a task with no list, are left as they are, so putting shownTimes back
    // afterwards changes nothing for them.
    if (smartTask.getSmartTaskType() != 4 || smartTask.getTriggerTimeInterval() == null) {
      return;
    }
    ArrayList<Time> timeInterval = new ArrayList<>();
    for (Time shown : smartTask.getTriggerTimeInterval()) {
      // Only the new Time is changed below, so the shown objects keep their values; every field
      // this loop does not set comes from the Time it was built from.
      Time time = new Time(shown);
      // Only the start hour is tested. Both ends are then written from the shifted start, so every
      // sent Time not at hour 25 has equal start and end.
      if (shown.getStartTimeHour() != 25) {
        Calendar trigger = Calendar.getInstance();
        // Calendar carries the subtraction across midnight and only hour and minute are read back,
        // so a 00:10 wake time gives 23:40.
        trigger.setTime(AppUtils.parseTimeAt(shown.getStartTimeHour(), shown.getStartTimeMinute()));
        trigger.add(Calendar.MINUTE, -30);
        time.setStartTimeHour(trigger.get(Calendar.HOUR_OF_DAY));
        time.setStartTimeMinute(trigger.get(Calendar.MINUTE));
        time.setEndTimeHour(trigger.get(Calendar.HOUR_OF_DAY));
        time.setEndTimeMinute(trigger.get(Calendar.MINUTE));
      }
      timeInterval.add(time);
    }
    smartTask.setTriggerTimeInterval(timeInterval);
  }

  /**
   * Sends the task's activation state to the gateway (PUT).
   */
  private static void activateDeactivateSmartTask(SmartTaskManager lightingApi, SmartTask smartTask) {
    RequestBase requestBase = lightingApi.gatewayApi;
    // Only two keys are excluded, so this payload carries far more of the task than a create or
    // update does.
    ArrayList<String> excludedList = new ArrayList<>();
    excludedList.add("9001");
    excludedList.add("5850");

    String payload = new GsonBuilder().setExclusionStrategies
        (new FrevkensExclusionStrategy(excludedList)).create().toJson(smartTask);

    NetworkRequest networkRequest = new NetworkRequest();
    // The path is built from the task's instance ID, so the task needs one.
    networkRequest.setRequestUrl(UrlBuilder.smartTaskUrl(smartTask.getInstanceId()));
    networkRequest.setTimeout(5000);
    networkRequest.setPayload(payload.getBytes(Charset.defaultCharset()));
    networkRequest.setRequestType(2);
    NetworkResponse networkResponse = CoapManager.getInstance().send(networkRequest);
    requestBase.logResponse("activateDeactivateSmartTask PUT",
        payload,networkResponse);
    // A failure or a null response yields no callback at all; on success, code 3 carries the task
    // object itself.
    if (networkResponse != null && networkResponse.isSuccess()) {
      if (requestBase.callback != null) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SMART_TASK", smartTask);
        requestBase.callback.onResult(requestBase,
            3, bundle);
      }
    }

  }

  /**
   * Deletes the smart task on the gateway (DELETE).
   */
  private static void deleteSmartTask(SmartTaskManager lightingApi,
                                   SmartTask smartTask) {
    RequestBase requestBase = lightingApi.gatewayApi;
    String instanceId = smartTask.getInstanceId();
    NetworkRequest networkRequest = new NetworkRequest();
    // Without an instance ID the request gets a null URL instead of throwing here. This path is
    // built by hand rather than through UrlBuilder.
    networkRequest.setRequestUrl(instanceId == null ? null : "/15010/" + instanceId);
    networkRequest.setTimeout(5000);
    networkRequest.setRequestType(3);
    // No payload is set, and unlike the other handlers no response is logged.
    NetworkResponse networkResponse = CoapManager.getInstance().send(networkRequest);
    // Only a success with a registered callback reports, as code 2 with the instance ID; failures
    // are silent.
    if (networkResponse != null &&
        networkResponse.isSuccess() && requestBase.callback != null) {
      Bundle bundleWithString = TextHelpers.bundleWithString("INSTANCE_ID",
              instanceId);
      requestBase.callback.onResult(requestBase, 2, bundleWithString);
    }
  }

  /**
   * Updates the smart task on the gateway (PUT), reporting start and result.
   */
  private static void updateSmartTask(SmartTaskManager lightingApi, SmartTask smartTask) {
    RequestBase requestBase = lightingApi.gatewayApi;
    // IPSO keys left out of the JSON payload
    ArrayList<String> excludedList = new ArrayList<>();
    // The same nineteen keys as in createSmartTask, in a slightly different order. This is a
    // separate list, so a change to one list does not reach the other.
    excludedList.add("9001");
    excludedList.add("9042");
    excludedList.add("9046");
    excludedList.add("9047");
    excludedList.add("5850");
    excludedList.add("9041");
    excludedList.add("9040");
    excludedList.add("9003");
    excludedList.add("15013");
    excludedList.add("9044");
    excludedList.add("5536");
    excludedList.add("15016");
    excludedList.add("9043");
    excludedList.add("9048");
    excludedList.add("9049");
    excludedList.add("5706");
    excludedList.add("5851");
    excludedList.add("5707");
    excludedList.add("5708");
    if (FeatureFlag.TEMP_PICKER.enabled) {
      excludedList.add("5711");
    }

    if(smartTask.getSmartTaskType() == 4) {
      excludedList.add("5712");
    }

    if (smartTask.getSmartTaskType() != 1) {
      excludedList.add("15020");
      excludedList.add("9117");
      excludedList.add("9122");
      excludedList.add("9115");
      excludedList.add("15017");
      excludedList.add("9116");
      excludedList.add("9123");
    }

    excludedList.add("15026");
    excludedList.add("5900");
    // Unlike create, a type 2 task with its start action off has 9219 and 9221 removed right after
    // adding them. So resource start 1 with the start action off keeps both keys in the payload.
    if ((smartTask.getTriggerTimeInterval().get(0).getResourceStartTime() == 1)
        || (smartTask.getTriggerTimeInterval().get(0).getResourceStartTime() == 2)) {
      excludedList.add("9219");
      excludedList.add("9221");
      if (smartTask.getSmartTaskType() == 2) {
        if (smartTask.getStartAction().getOnOff() == 1) {
          if (smartTask.getEndAction().getOnOff() == 1) {
            excludedList.add("9220");
            excludedList.add("9222");
          }
        } else {
          excludedList.remove("9219");
          excludedList.remove("9221");
        }
      }
    }

    // Here a type 2 task with start off and end on removes 9220 and 9222 again, keeping them in
    // the payload. With start on, only the two keys above are added.
    if ((smartTask.getTriggerTimeInterval().get(0).getResourceEndTime() == 1)
        || (smartTask.getTriggerTimeInterval().get(0).getResourceEndTime() == 2)) {
      excludedList.add("9220");
      excludedList.add("9222");
      if (smartTask.getSmartTaskType() == 2) {
        if (smartTask.getStartAction().getOnOff() == 0) {
          if (smartTask.getEndAction().getOnOff() == 0) {
            excludedList.add("9219");
            excludedList.add("9221");
          } else {
            excludedList.remove("9220");
            excludedList.remove("9222");
          }
        }
      }
    }

    // Type 2 tasks with matching on/off actions collapse the trigger interval to a single time
    if (smartTask.getSmartTaskType() == 2) {
      // Same collapse as in create, but the actions are read with no null check, so a type 2
      // update needs both set. The else branch here means the start action is not on, never null.
      if (smartTask.getStartAction().getOnOff() == 1) {
        if (smartTask.getEndAction().getOnOff() == 1) {
          ArrayList<Time> timeInterval = new ArrayList<>();
          Time time = new Time();
          time.setStartTimeHour(smartTask.getTriggerTimeInterval()
              .get(0).getStartTimeHour());
          time.setStartTimeMinute(smartTask.getTriggerTimeInterval().get(0)
              .getStartTimeMinute());
          time.setEndTimeHour(smartTask.getTriggerTimeInterval()
              .get(0).getStartTimeHour());
          time.setEndTimeMinute(smartTask.getTriggerTimeInterval().get(0)
              .getStartTimeMinute());
          time.setStartTimeOffset(smartTask.getTriggerTimeInterval()
              .get(0).getStartTimeOffset());
          time.setEndTimeOffset(smartTask.getTriggerTimeInterval()
              .get(0).getStartTimeOffset());
          if (smartTask.getTriggerTimeInterval().get(0)
              .getResourceStartTime() == 1) {
            time.setResourceStartTime(1);
            time.setResourceEndTime(1);
          } else if (smartTask.getTriggerTimeInterval().get(0)
              .getResourceStartTime() == 2) {
            time.setResourceStartTime(2);
            time.setResourceEndTime(2);
          }
          timeInterval.add(time);
          smartTask.setTriggerTimeInterval(timeInterval);
        }
      } else {
        if (smartTask.getEndAction().getOnOff() == 0) {
          ArrayList<Time> timeInterval = new ArrayList<>();
          Time time = new Time();
          time.setStartTimeHour(smartTask.getTriggerTimeInterval()
              .get(0).getEndTimeHour());
          time.setStartTimeMinute(smartTask.getTriggerTimeInterval()
              .get(0).getEndTimeMinute());
          time.setEndTimeHour(smartTask.getTriggerTimeInterval()
              .get(0).getEndTimeHour());
          time.setEndTimeMinute(smartTask.getTriggerTimeInterval()
              .get(0).getEndTimeMinute());
          time.setStartTimeOffset(smartTask.getTriggerTimeInterval()
              .get(0).getEndTimeOffset());
          time.setEndTimeOffset(smartTask.getTriggerTimeInterval()
              .get(0).getEndTimeOffset());
          if (smartTask.getTriggerTimeInterval().get(0)
              .getResourceEndTime() == 1) {
            time.setResourceEndTime(1);
            time.setResourceStartTime(1);
          } else if (smartTask.getTriggerTimeInterval().get(0)
              .getResourceEndTime() == 2) {
            time.setResourceEndTime(2);
            time.setResourceStartTime(2);
          }
          timeInterval.add(time);
          smartTask.setTriggerTimeInterval(timeInterval);
        }
      }
    }
    // toGatewayTimes puts a new list in place, so the shown one stays as it is.
    ArrayList<Time> shownTimes = smartTask.getTriggerTimeInterval();
    toGatewayTimes(smartTask);
    String payload = new GsonBuilder().setExclusionStrategies(new FrevkensExclusionStrategy(excludedList)).create().toJson(smartTask);
    // The stored copy (code 1) holds the times as sent, as the gateway reports them back; else
    // that report would read as a change made elsewhere.
    SmartTask sentTask = smartTask.clone();
    // The clone was taken before this restore, so it keeps the shifted times that were sent while
    // the task gets its shown times back.
    smartTask.setTriggerTimeInterval(shownTimes);
    NetworkRequest networkRequest = new NetworkRequest();
    networkRequest.setRequestUrl(UrlBuilder.smartTaskUrl(smartTask.getInstanceId()));
    networkRequest.setTimeout(5000);
    networkRequest.setPayload(payload.getBytes(Charset.defaultCharset()));
    networkRequest.setRequestType(2);
    // With no callback registered the request is still sent, only without the callbacks.
    if (requestBase.callback != null) {
      // Code 1 fires before the send with the clone, and code 7 after it with success and type.
      // Both fire even when the send fails.
      Bundle bundle = new Bundle();
      bundle.putSerializable("SMART_TASK", sentTask);
      requestBase.callback.onResult(requestBase, 1, bundle);
      NetworkResponse networkResponse = CoapManager.getInstance().send(networkRequest);
      Bundle data = new Bundle();
      boolean isSuccess = networkResponse != null && networkResponse.isSuccess();
      data.putBoolean("IS_SUCCESS", isSuccess);
      data.putInt("SMART_TASK_TYPE", smartTask.getSmartTaskType());
      requestBase.callback.onResult(requestBase, 7, data);
      // Logged after the code 7 callback, the reverse of createSmartTask's order.
      requestBase.logResponse("updateSmartTask PUT ", payload, networkResponse);

    } else {
      // Same request with no callbacks; only the log records the outcome.
      NetworkResponse networkResponse = CoapManager.getInstance().send(networkRequest);
      requestBase.logResponse("updateSmartTask PUT ", payload, networkResponse);
    }
  }

}
