/*
 * Tracks smart tasks from the gateway alongside a persisted copy and a set of placeholder tasks.
 * Gateway pushes arrive as JSON: onAllTasksReceived supplies the full list of instance ids.
 * handleReceivedTask supplies one task at a time, and allReceived flips once every listed id has a
 * task. After that, an unknown id counts as a newly created task and replaces a placeholder of the
 * same type. onResult applies request outcomes to storedTasks and writes them back to
 * SmartTaskData.json. Each change is announced as an intent through GatewayBroadcaster, and
 * gateway-side deletions run as SmartTaskJob on a background executor.
 */
package com.selravik.tradfri.lighting.shared.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.FragmentNavigator;
import app.analytics.Logger2;
import app.analytics.ThreadPools;
import app.data3.ActivityResultHandler;
import app.layout.LocaleUtility;
import app.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selravik.tradfri.lighting.ipso.SmartTask;
import com.selravik.tradfri.lighting.ipso.SmartTaskAction;
import com.selravik.tradfri.lighting.ipso.SmartTaskLightSettings;
import com.selravik.tradfri.lighting.ipso.Time;
import com.selravik.tradfri.lighting.network_model.ResourceObserveRelation;
import network.requests.ControlRequests;
import network.requests.RequestBase;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public final class SmartTaskManager implements ActivityResultHandler
{
    public static SmartTaskManager          instance;
    public final ControlRequests            gatewayApi;
    public final GatewayBroadcaster         broadcaster;
    public final String                     TAG              = SmartTaskManager.class.getCanonicalName();
    /**
     * Tasks as received from the gateway, keyed by instance id, with trigger times already
     * rewritten by handleReceivedTask. getTask hands out clone() results from here.
     */
    public final ConcurrentHashMap<String, SmartTask> tasksById = new ConcurrentHashMap<>();

    public final Context                    context;
    /**
     * Tasks as parsed, before any time rewriting, mirrored to SmartTaskData.json by saveTasks.
     * notifyIfChanged compares incoming tasks against this map.
     */
    public final ConcurrentHashMap<String, SmartTask> storedTasks = new ConcurrentHashMap<>();
    /**
     * Entries that carry only a type and a creation time. Per-type counts of these are kept in app
     * state by updateCounts, so the constructor can rebuild them.
     */
    public final ArrayList<SmartTask>       placeholderTasks = new ArrayList<>();
    public final ArrayList<Integer>         taskTypes        = new ArrayList<>(Arrays.asList(4, 1, 2));

    /**
     * Deduplicated ids from the latest id list; it stays null until onAllTasksReceived parses one,
     * and handleReceivedTask reads its size.
     */
    public ArrayList<Integer>               instanceIds;
    /**
     * Set once tasksById holds as many tasks as instanceIds has ids, or when the id list is empty.
     */
    public boolean                          allReceived;
    public long lastUpdateTime;
    public final ExecutorService executor = ThreadPools.backgroundExecutor;

    public final SortComparator comparator = new SortComparator(this, 0);

    /**
     * Created lazily on first call. Being synchronized keeps two threads from each building an
     * instance.
     */
    public synchronized static SmartTaskManager getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new SmartTaskManager(context);
        }
        return instance;
    }

    public SmartTaskManager(Context ctx)
    {
        // The instance is kept in a static field for the app's lifetime, so only the Application
        // context is accepted.
        if(!(ctx instanceof Application))
        {
            throw new RuntimeException("Context should be Application context");
        }

        context   = ctx;
        gatewayApi= (ControlRequests) LocaleUtility.getSingleton(6, this);
        broadcaster = GatewayBroadcaster.getInstance(context);

        try
        {
            // A missing file or malformed JSON leaves storedTasks empty and is only logged.
            storedTasks.clear();
            ArrayList<SmartTask> storedTasksList = AppUtils.parseSmartTasks(context.openFileInput("SmartTaskData.json"));
            for(SmartTask task : storedTasksList)
            {
                storedTasks.put(task.getInstanceId(), task);
                Logger2.logDebug(TAG);
            }
        }
        catch(IOException | JsonSyntaxException ex)
        {
            Logger2.logDebug(TAG);
        }

        final ArrayList<SmartTask> tasks = new ArrayList<>();
        final AppDataModel settings = FragmentNavigator.getInstance(context).appState;

        final int bedTime = settings.riseAndShineCount;
        final int awayHome = settings.awayFromHomeCount;
        final int dramaticLight = settings.onOrOffCount;

        // Placeholders are rebuilt from the per-type counts in app state. For example, counts 2, 0
        // and 1 give two of type 4 and one of type 2.
        for(int i = 0; i < bedTime; i++)
        {
            tasks.add(createPlaceholder(4));
        }
        for(int i = 0; i < awayHome; i++)
        {
            tasks.add(createPlaceholder(1));
        }
        for(int i = 0; i < dramaticLight; i++)
        {
            tasks.add(createPlaceholder(2));
        }

        placeholderTasks.addAll(tasks);
    }

    public static SmartTask createPlaceholder(int type)
    {
        final SmartTask placeHolderTask = new SmartTask();
        // Only type and creation time are set. deleteTask treats a task whose int instance id is 0
        // as a placeholder.
        placeHolderTask.setCreatedAt(Long.MAX_VALUE);
        placeHolderTask.setSmartTaskType(type);
        return placeHolderTask;
    }

    @Override
    public final void onResult(RequestBase requestBase, int resultCode, Bundle resultData)
    {
        // Only request type 6 is handled; any other type is just logged.
        switch (requestBase.getRequestType())
        {
            case 6:
            {
                switch(resultCode)
                {
                    case 5:
                    {
                        // The gateway's response code and request uri are forwarded, and an
                        // analytics timer is logged before broadcasting.
                        final Intent gatewayErrorIntent = new Intent("action.gateway.error.received");
                        gatewayErrorIntent.putExtra("RESPONSE_CODE", resultData.getString("RESPONSE_CODE"));
                        gatewayErrorIntent.putExtra("requestUri", resultData.getString("requestUri"));
                        AnalyticsLogger.getInstance(context).logTimer(1226, 0, 3);
                        broadcaster.sendIntent(gatewayErrorIntent);
                    }
                    break;

                    case 1:
                    {
                        // The returned task is stored under its instance id, and the whole map is
                        // rewritten to file.
                        final SmartTask task = (SmartTask)resultData.getSerializable("SMART_TASK");
                        storedTasks.put(task.getInstanceId(), task);
                        saveTasks(storedTasks);
                    }
                    break;

                    case 2:
                    {
                        final String instanceId = resultData.getString("INSTANCE_ID");
                        // The file is rewritten only if the id was actually stored.
                        if(instanceId != null && storedTasks.get(instanceId) != null)
                        {
                            storedTasks.remove(instanceId);
                            saveTasks(storedTasks);
                        }
                    }
                    break;

                    case 3:
                    {
                        final SmartTask task = (SmartTask)resultData.getSerializable("SMART_TASK");
                        SmartTask t = storedTasks.get(task.getInstanceId());
                        if(t != null)
                        {
                            // Only the on/off flag is copied onto the stored copy. The file is
                            // rewritten even when no stored copy exists.
                            t.setOnOff(task.getOnOff() ? 1 : 0);
                        }
                        saveTasks(storedTasks);
                    }
                    break;

                    case 6:
                    {
                        // The create outcome is rebroadcast with the task type and success flag;
                        // case 7 does the same for updates.
                        final int taskType = resultData.getInt("SMART_TASK_TYPE");
                        final boolean isSuccess = resultData.getBoolean("IS_SUCCESS");
                        Intent intent = new Intent("ACTION_SMART_TASK_CREATED_NETWORK_RESPONSE");
                        intent.putExtra("SMART_TASK_TYPE", taskType);
                        intent.putExtra("IS_SUCCESS", isSuccess);
                        broadcaster.sendIntent(intent);
                    }
                    break;

                    case 7:
                    {
                        final int taskType = resultData.getInt("SMART_TASK_TYPE");
                        final boolean isSuccess = resultData.getBoolean("IS_SUCCESS");
                        Intent intent = new Intent("ACTION_SMART_TASK_UPDATED_NETWORK_RESPONSE");
                        intent.putExtra("SMART_TASK_TYPE", taskType);
                        intent.putExtra("IS_SUCCESS", isSuccess);
                        broadcaster.sendIntent(intent);
                    }
                    break;

                    case 4:
                    {
                        final Intent intent = new Intent("ACTION_NEXT_SUNRISE_SUNSET_RECEIVED");
                        // Every extra in the result bundle is copied onto the sunrise/sunset
                        // intent unchanged.
                        intent.putExtras(resultData);
                        broadcaster.sendIntent(intent);
                    }
                    break;

                    default:
                    {
                        Logger2.logDebug(TAG);
                    }
                }
            }
            break;

            default:
            {
                Logger2.logDebug(TAG);
            }
        }
    }

    public final void notifyIfChanged(SmartTask task)
    {
        // A notification is possible only when a stored copy with the same id already exists.
        String instanceId = task != null ? task.getInstanceId() : null;
        boolean sendNotification = false;
        if(task != null)
        {
            SmartTask existingTask = storedTasks.get(task.getInstanceId());
            if(existingTask != null)
            {
                if(task.getOnOff())
                {
                    // For an enabled task, the first trigger interval alone is compared. A
                    // resource start time other than 1 or 2 compares hour and minute; 1 or 2
                    // compares the offset, and end times follow the same rule. Differences in
                    // repeat days, light-setting count (when both lists exist) or the start
                    // action's on/off flag also notify.
                    if((existingTask.getRepeatDays() != task.getRepeatDays())
                            || ((existingTask.getTriggerTimeInterval().get(0).getResourceStartTime() != 1 && existingTask.getTriggerTimeInterval().get(0).getResourceStartTime() != 2)
                            ? (existingTask.getTriggerTimeInterval().get(0).getStartTimeHour() != task.getTriggerTimeInterval().get(0).getStartTimeHour()
                            || existingTask.getTriggerTimeInterval().get(0).getStartTimeMinute() != task.getTriggerTimeInterval().get(0).getStartTimeMinute())
                                    : existingTask.getTriggerTimeInterval().get(0).getStartTimeOffset() != task.getTriggerTimeInterval().get(0).getStartTimeOffset())
                            || ((existingTask.getTriggerTimeInterval().get(0).getResourceEndTime() != 1 && existingTask.getTriggerTimeInterval().get(0).getResourceEndTime() != 2)
                            ? (existingTask.getTriggerTimeInterval().get(0).getEndTimeHour() != task.getTriggerTimeInterval().get(0).getEndTimeHour()
                            || existingTask.getTriggerTimeInterval().get(0).getEndTimeMinute() != task.getTriggerTimeInterval().get(0).getEndTimeMinute())
                                    : existingTask.getTriggerTimeInterval().get(0).getEndTimeOffset() != task.getTriggerTimeInterval().get(0).getEndTimeOffset())
                            || (existingTask.getStartAction().getLightSettings() != null && task.getStartAction().getLightSettings() != null && existingTask.getStartAction().getLightSettings().size() != task.getStartAction().getLightSettings().size())
                            || existingTask.getStartAction().getOnOff() != task.getStartAction().getOnOff())
                    {
                        sendNotification = true;
                    }
                    else if(task.getStartAction().getLightSettings() != null)
                    {
                        // With everything else equal, it notifies if any incoming light setting is
                        // missing from the stored list, as judged by contains.
                        for(SmartTaskLightSettings lighSettings : task.getStartAction().getLightSettings())
                        {
                            if(lighSettings != null && existingTask.getStartAction().getLightSettings() != null && !existingTask.getStartAction().getLightSettings().contains(lighSettings))
                            {
                                sendNotification = true;
                                break;
                            }
                        }
                    }
                }
                else // task is closed
                {
                    // Here the incoming task is off, so both tests come down to the stored copy
                    // being on. For example, stored on and incoming off notifies.
                    if((task.getOnOff() != existingTask.getOnOff() && !task.getStartAction().isonOff())
                            || (!task.getOnOff() && existingTask.getOnOff()))
                    {
                        sendNotification = true;
                    }
                }
            }

            //update the map
            storedTasks.put(task.getInstanceId(), task);
        }

        if(sendNotification)
        {
            Intent intent = null;
            if(instanceId != null)
            {
                // handleReceivedTask puts the task into tasksById before calling this, so the type
                // is read from that entry.
                final SmartTask existingTask = tasksById.get(instanceId);
                final int taskType = existingTask.getSmartTaskType();
                final String taskId = existingTask.getInstanceId();
                intent = new Intent("action.smart_task.update");
                intent.putExtra("SMART_TASK_TYPE", taskType);
                intent.putExtra("INSTANCE_ID", taskId);
            }
            else
            {
                intent = new Intent("action.multiple.smart_task.update");
            }

            try
            {
                // Blocks the calling thread for three seconds before broadcasting.
                Thread.sleep(3000L);//Intent Delay
            }
            catch (InterruptedException e)
            {
                Logger2.logInfo(TAG);
            }
            broadcaster.sendIntent(intent);
        }
    }

    // Deletes the task, except when it carries speaker settings while AppComponents reports dirty.
    public final void checkAndRemove(SmartTask task, int eventToLog)
    {
        if(((task.getStartAction() != null && task.getStartAction().getSpeakerSettings() != null)
                ||(task.getEndAction() != null && task.getEndAction().getSpeakerSettings() != null))
                && AppComponents.getInstance(context).isDirty())
        {
            return;
        }

        Logger2.logDebug(TAG);
        // Event 1281 is logged with the caller's code; handleReceivedTask passes 2 for a task with
        // no device settings.
        AnalyticsLogger.getInstance(context).logEventCodes(1281, eventToLog);
        deleteTask(task);
    }

    public final void deleteTask(SmartTask task)
    {
        if(task == null)
        {
            return;
        }
        else if(task.getInstanceIdInt() == 0)
        {
            //remove placeholder
            for(int i = 0; i < placeholderTasks.size();i++)
            {
                if(task.getInstanceIdInt()  == placeholderTasks.get(i).getInstanceIdInt() && task.getSmartTaskType() == placeholderTasks.get(i).getSmartTaskType())
                {
                    placeholderTasks.remove(i);
                    break;
                }
            }

            updateCounts();
            Intent finish = new Intent("action.new.smart_task.deleted");
            broadcaster.sendIntent(finish);
        }
        else
        {
            // Gateway tasks are deleted by a SmartTaskJob in mode 0 on the background executor, so
            // this returns before the deletion finishes.
            SmartTaskJob job = new SmartTaskJob(this, task, 0);
            executor.execute(job);
        }
    }

    public final SmartTask getSmartTask(final String instanceId)
    {
        return getTask(instanceId);
    }

    public final SmartTask getTask(final String instanceId)
    {
        try
        {
            // Returns null when gatewayApi is missing, the id is empty or unknown, or clone throws
            // a RuntimeException.
            if(gatewayApi != null && !TextUtils.isEmpty(instanceId) && tasksById.get(instanceId) != null)
            {
                return tasksById.get(instanceId).clone();
            }
        }
        catch(RuntimeException ex)
        {
            return null;
        }
        return null;
    }


    public final void handleReceivedTask(String data)
    {
        Logger2.logDebug(TAG);
        Gson gson = new Gson();

        // The JSON is parsed twice. task gets its trigger times rewritten and goes to tasksById,
        // while transientUiTask keeps the times as sent and goes to storedTasks and
        // notifyIfChanged.
        SmartTask task = gson.fromJson(data, SmartTask.class);
        final SmartTask transientUiTask = gson.fromJson(data, SmartTask.class);

        lastUpdateTime = System.currentTimeMillis();
        if(task != null)
        {
            final int startSettingsCount = countSettings(task.getStartAction());
            final int endSettingsCount   = countSettings(task.getEndAction());

            // A task with no light, blind or air settings goes to checkAndRemove, but processing
            // below still continues.
            if(startSettingsCount == 0 && endSettingsCount == 0)
            {
                checkAndRemove(task, 2);
            }

            ArrayList<Time> triggerList = task.getTriggerTimeInterval();
            if(triggerList != null && triggerList.size() > 0)
            {
                for (int i=0 ; i<triggerList.size(); i++)
                {
                    final Time timeInterval = triggerList.get(i);
                    final int startTimeHour   = timeInterval.getStartTimeHour();
                    final int startTimeMinute = timeInterval.getStartTimeMinute();

                    final int endTimeHour     = timeInterval.getEndTimeHour();
                    final int endTimeMinute   = timeInterval.getEndTimeMinute();
                    Logger2.logDebug("a.a");
                    final Calendar calendar = Calendar.getInstance();
                    // An hour of 25 marks an unset time and is kept as 25:00.
                    if(task.getSmartTaskType() == 4)
                    {
                        //startTime
                        if(timeInterval.getStartTimeHour() != 25)
                        {
                            // For type 4, start becomes the parsed time plus 30 minutes and end
                            // becomes the parsed start time, so the sent end time is ignored. For
                            // example, 06:40 gives start 07:10 and end 06:40, and 23:45 gives
                            // start 00:15 because Calendar wraps the day.
                            final Date date = AppUtils.parseTimeAt(startTimeHour, startTimeMinute);
                            final Calendar calendar1 = Calendar.getInstance();
                            calendar1.setTime(date);
                            //if trigger time is set at 11:00 we add transitionTime 30 mins to startTime
                            calendar1.add(Calendar.MINUTE, 30);
                            Date startDate = calendar1.getTime();
                            Logger2.logDebug("a.a");
                            calendar.setTime(startDate);
                            timeInterval.setStartTimeHour(calendar.get(Calendar.HOUR_OF_DAY));
                            timeInterval.setStartTimeMinute(calendar.get(Calendar.MINUTE));

                            //endTime
                            final Calendar endCalendar = Calendar.getInstance();
                            endCalendar.setTime(date);
                            timeInterval.setEndTimeHour(endCalendar.get(Calendar.HOUR_OF_DAY));
                            timeInterval.setEndTimeMinute(endCalendar.get(Calendar.MINUTE));
                        }
                        else
                        {
                            timeInterval.setStartTimeHour(25);
                            timeInterval.setStartTimeMinute(0);

                            timeInterval.setEndTimeHour(25);
                            timeInterval.setEndTimeMinute(0);
                        }
                    }
                    else
                    {
                        //startTime
                        if(timeInterval.getStartTimeHour() != 25)
                        {
                            // For other types, start and end each pass through
                            // AppUtils.parseTimeAt and are read back as hour and minute.
                            calendar.setTime(AppUtils.parseTimeAt(startTimeHour, startTimeMinute));
                            timeInterval.setStartTimeHour(calendar.get(Calendar.HOUR_OF_DAY));
                            timeInterval.setStartTimeMinute(calendar.get(Calendar.MINUTE));
                        }
                        else
                        {
                            timeInterval.setStartTimeHour(25);
                            timeInterval.setStartTimeMinute(0);
                        }

                        //endTime
                        if(timeInterval.getEndTimeHour() != 25)
                        {
                            calendar.setTime(AppUtils.parseTimeAt(endTimeHour, endTimeMinute));
                            timeInterval.setEndTimeHour(calendar.get(Calendar.HOUR_OF_DAY));
                            timeInterval.setEndTimeMinute(calendar.get(Calendar.MINUTE));
                        }
                        else
                        {
                            timeInterval.setEndTimeHour(25);
                            timeInterval.setEndTimeMinute(0);
                        }
                    }
                }
            }

            task.setTriggerTimeInterval(triggerList);


            if(!allReceived)
            {
                // instanceIds must already be set by onAllTasksReceived before any task arrives
                // here.
                allReceived = instanceIds.size() == tasksById.size();
            }


            if(allReceived)
            {
                // Once every listed task is in, an unknown id is a newly created task. It is
                // stored and persisted, and the first placeholder of its type is removed with
                // counts re-saved. For example, placeholders [4, 4, 2] and a new type-4 task leave
                // [4, 2].
                if (!tasksById.containsKey(task.getInstanceId()))
                {
                    tasksById.put(task.getInstanceId(), task);
                    storedTasks.put(transientUiTask.getInstanceId(), transientUiTask);
                    saveTasks(storedTasks);

                    //find if this new task have to found in placeholderTasks
                    int indexToRemove = -1;
                    for(int i = 0; i < placeholderTasks.size(); i++)
                    {
                        SmartTask smartTask = placeholderTasks.get(i);

                        if(smartTask.getSmartTaskType() == task.getSmartTaskType())
                        {
                            indexToRemove = placeholderTasks.indexOf(smartTask);
                            break;
                        }
                    }

                    //task found remove it from placeHolderTasks
                    if(indexToRemove != -1)
                    {
                        placeholderTasks.remove(indexToRemove);
                        updateCounts();
                    }
                    final Intent newTask = new Intent("action.smart_task.created");
                    newTask.putExtra("INSTANCE_ID", task.getInstanceId());
                    broadcaster.sendIntent(newTask);
                }
                else
                {
                    // A known id replaces its entry; storedTasks is updated inside notifyIfChanged
                    // before the file is written.
                    tasksById.put(task.getInstanceId(), task);
                    notifyIfChanged(transientUiTask);
                    saveTasks(storedTasks);
                    final Intent newTask = new Intent("action.smart_task.updated");
                    newTask.putExtra("INSTANCE_ID", task.getInstanceId());
                    broadcaster.sendIntent(newTask);
                }
            }
            else
            {
                // Before the full set is in, tasks are stored without being persisted. The file is
                // written, and the all-received intent sent, once the task count reaches the id
                // count.
                tasksById.put(task.getInstanceId(), task);
                notifyIfChanged(transientUiTask);
                if(instanceIds.size() == tasksById.size())
                {
                    allReceived = true;
                    saveTasks(storedTasks);
                    final Intent allTasksReceived = new Intent("action.all.smart_task.received");
                    broadcaster.sendIntent(allTasksReceived);
                }
            }
        }
    }

    public final void onAllTasksReceived(String data, SceneObserverManager sceneObserver)
    {
        Logger2.logDebug(TAG);
        try
        {
            lastUpdateTime = System.currentTimeMillis();
            // The data is a JSON array of integer ids. A HashSet drops duplicates, so the order of
            // instanceIds is not that of the JSON.
            final List<Integer> instances = new Gson().fromJson(data, new TypeToken<CopyOnWriteArrayList<Integer>>()
            {
            }.getType());
            if(instances != null)
            {
                final Set<Integer> taskSet = new HashSet<>(instances);
                instanceIds = new ArrayList<>();
                instanceIds.addAll(taskSet);

                // An empty id list means there is nothing to wait for.
                if (instanceIds.size() == 0 && allReceived == false)
                {
                    allReceived = true;
                }

                Logger2.logDebug(TAG);
                // Fewer ids than stored tasks means some tasks were removed on the gateway.
                if (instanceIds.size() < tasksById.size())
                {
                    removeStaleTasks(instanceIds, sceneObserver);
                }
                List<Integer> mList = instanceIds;
                ConcurrentHashMap<String, ResourceObserveRelation> observerMap = (ConcurrentHashMap<String, ResourceObserveRelation>) sceneObserver.pendingRelations;
                // Each id with no entry in pendingRelations gets an observation from
                // observeScenes. A null relation is not stored, so that id is tried again on the
                // next list.
                for (Integer id : mList)
                {
                    if(id != null)
                    {
                        String str = String.valueOf(id);
                        if (!observerMap.containsKey(str))
                        {
                            ResourceObserveRelation relation = SceneObserverManager.observeScenes((AccessoryListManager) sceneObserver.networkHandler, str);
                            if (relation != null) observerMap.put(str, relation);
                        }
                    }
                }
            }
        }
        catch(JsonSyntaxException ex)
        {
            // Malformed JSON is only logged; lastUpdateTime has already been set by then.
            Logger2.logDebug(TAG);
        }
    }

    public final void removeStaleTasks(ArrayList<Integer> instances, SceneObserverManager observerManager)
    {
        final int size = tasksById.size();
        final int instanceSize = instances.size();
        Logger2.logDebug(TAG);

        final ArrayList<String> removeKeys = new ArrayList<>();
        final Iterator<SmartTask> iterator = tasksById.values().iterator();
        while(iterator.hasNext())
        {
            final SmartTask task = iterator.next();
            // Instance ids are parsed as ints to compare with the list. For example, ids [3, 5]
            // against tasks 3, 5 and 7 mark 7.
            if(!instances.contains(Integer.parseInt(task.getInstanceId())))
            {
                removeKeys.add(task.getInstanceId());
            }
        }

        if(removeKeys.size() > 0)
        {
            // Stale keys leave both tasksById and the observer map, followed by a single deletion
            // broadcast.
            tasksById.keySet().removeAll(removeKeys);
            ((ConcurrentHashMap<?, ?>) observerManager.pendingRelations).keySet().removeAll(removeKeys);
            Intent intent = new Intent("action.new.smart_task.deleted");
            broadcaster.sendIntent(intent);
        }
    }


    public final ArrayList<SmartTask> getSortedTasks()
    {
        final ArrayList<SmartTask> networkTasks = new ArrayList<>(tasksById.values());
        ArrayList<SmartTask> temp = new ArrayList<>();
        // The list is capped around 10 entries. No gateway tasks shows only placeholders. No
        // placeholders with fewer than 10 tasks shows just the tasks. Ten or more tasks, or a sum
        // above 10, clears placeholders for good and zeroes the saved counts. Otherwise both are
        // merged, so 7 tasks plus 3 placeholders shows all 10, while 7 plus 4 drops the
        // placeholders.
        if(networkTasks.size() == 0)
        {
            temp.addAll(placeholderTasks);
        }
        else if(placeholderTasks.size() == 0 && networkTasks.size() + placeholderTasks.size() < 10)
        {
            temp.addAll(networkTasks);
            Collections.sort(temp, comparator);
            return temp;
        }
        else if(networkTasks.size() >= 10)
        {
            temp.addAll(networkTasks);
            placeholderTasks.clear();
            updateCounts();
        }
        else if(networkTasks.size() + placeholderTasks.size() > 10)
        {
            temp.addAll(networkTasks);
            placeholderTasks.clear();
            updateCounts();
        }
        else
        {
            temp.addAll(networkTasks);
            temp.addAll(placeholderTasks);
        }

        Collections.sort(temp, comparator);
        return temp;
    }


    public static int countSettings(SmartTaskAction action)
    {
        // Counts light, blind and air settings. A null action or null list counts 0, and speaker
        // settings are not counted.
        int count = 0;
        if(action == null)
        {
            return count;
        }

        if(action.getLightSettings() != null)
        {
            count += action.getLightSettings().size();
        }

        if(action.getBlindSettings() != null)
        {
            count += action.getBlindSettings().size();
        }

        if(action.getAirSettings() != null)
        {
            count += action.getAirSettings().size();
        }

        return count;
    }


    public static boolean containsInstanceId(String instanceId, ArrayList<SmartTask> taskArrayList)
    {
        if(taskArrayList == null || taskArrayList.isEmpty())
        {
            return false;
        }

        // True if any element satisfies InstanceIdMatcher built with this id and 1. A null or
        // empty list gives false.
        final boolean contains = taskArrayList.stream()
                .anyMatch(new InstanceIdMatcher(instanceId, 1));
        return contains;
    }



    public final void updateCounts()
    {
        int riseAndShine = 0;
        int awayFromHome =0;
        int dramaticLight = 0;
        // Placeholders are recounted per type and saved to app state, so the constructor rebuilds
        // the same set next launch. Types other than 4, 1 and 2 are not counted.
        for(SmartTask task : placeholderTasks)
        {
            if(task.getSmartTaskType() == 4)
            {
                riseAndShine++;
            }
            else if(task.getSmartTaskType() == 1)
            {
                awayFromHome++;
            }
            else if(task.getSmartTaskType() == 2)
            {
                dramaticLight++;
            }
        }

        AppDataModel settings = FragmentNavigator.getInstance(context).appState;

        settings.riseAndShineCount = riseAndShine;
        settings.onOrOffCount = dramaticLight;
        settings.awayFromHomeCount = awayFromHome;

        FragmentNavigator.getInstance(context).saveAppState(settings);
    }


    public final void saveTasks(ConcurrentHashMap<String, SmartTask> map)
    {
        if(map != null)
        {
            try
            {
                final Gson gson = new Gson();
                // The whole map is written as one JSON array, replacing the file's previous
                // contents.
                final String json  = gson.toJsonTree(new ArrayList<>(map.values()))
                        .getAsJsonArray().toString();

                OutputStreamWriter writer = null;
                try
                {
                    writer = new OutputStreamWriter(context.openFileOutput("SmartTaskData.json",
                            Context.MODE_PRIVATE), StandardCharsets.UTF_8);
                    writer.write(json);
                    writer.close();
                }
                catch(IOException ex)
                {
                    // On a write failure the writer is closed and the exception rethrown, so the
                    // outer catch logs it. A null map writes nothing.
                    if(writer != null)
                    {
                        writer.close();
                    }
                    throw ex;
                }
            }
            catch(IOException ex)
            {
                Logger2.logDebug(TAG);
            }
        }
    }
}
