/*
 * Fills one timer row from a SmartTaskViewModel. The task drives the icon, sun-event title, hint,
 * name, repeat-day chips, toggle, time and start/stop texts, while three ObservableInt fields of
 * the view model drive the visibility of the header content, the row and the title. setViewModel()
 * and the observable callbacks through onFieldChange() only set dirty bits and request a rebind.
 * executeBindings() later takes and clears the bits under the lock and rewrites just the views
 * those bits cover. A click on the left layout reaches onClick(), which asks the timers fragment's
 * view model to open the task for editing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.analytics.Logger2;
import app.layout.LightingUtils;
import app.listener2.ClickHandler;
import app.listener2.ItemClickListener;
import app.state.SmartTaskViewModel;
import app.state.WeekdayItem;
import app.state2.DeviceUiUtils;
import app.timer.CreateTimerViewHolder;
import app.timer.TimersFragment;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.ipso.SmartTask;

import java.util.ArrayList;

/**
 * Row for one smart task timer. Bits in dirtyFlags: 0x1 header binding, 0x2 second visibility, 0x4
 * first visibility, 0x8 third visibility, 0x10 view model, and 0x20 full rebind set by invalidateAll().
 */
public final class CreateTimerBinding extends SwitchRowBinding implements ClickHandler {
  /**
   * Starts with every bit set, but the invalidateAll() in the constructor replaces it with 0x20
   * before any pass runs.
   */
  public long dirtyFlags = -1L;
  
  /**
   * Holds this binding as its ClickHandler with id 1; it is attached to leftLayout only when bit
   * 0x20 is set.
   */
  public final ItemClickListener clickListener;
  
  /**
   * Fourteen bound views; layout slot 2 holds the included time-view layout at index 13, which
   * goes to the superclass as the DeviceItemBinding.
   */
  public static final IncludedLayouts includedLayouts = new IncludedLayouts(14);
  
  static {
    includedLayouts.setIncludes(2, new String[] { "create_timer_time_view_layout" }, new int[] { 13 }, new int[] { com.selravik.tradfri.lighting.R.layout.create_timer_time_view_layout });
  }
  
  private static Object[] bindings(View paramView) {
    // Returns 14 slots, one per bound view, with the include filled at slot 13 from
    // includedLayouts; the private constructor reads the views out by these indices.
    return ViewDataBinding.mapBindings(null, paramView, 14, includedLayouts, null);
  }
  
  public CreateTimerBinding(View paramView) {
    this(paramView, bindings(paramView));
  }
  
  private CreateTimerBinding(View paramView, Object[] arrayOfObject) {
    super(null, paramView, (DeviceItemBinding)arrayOfObject[13], (ImageView)arrayOfObject[12], (LinearLayout)arrayOfObject[6], (TextView)arrayOfObject[10], (TextView)arrayOfObject[5], (TextView)arrayOfObject[3], (LinearLayout)arrayOfObject[0], (LinearLayout)arrayOfObject[11], (ToggleButton)arrayOfObject[4], (TextView)arrayOfObject[1], (TextView)arrayOfObject[9], (TextView)arrayOfObject[7], (TextView)arrayOfObject[8]);
    ViewDataBinding includedBinding = this.headerItem;
    // Makes the include a child of this binding so that its rebinds are driven from here rather
    // than scheduled on their own; a null include is skipped.
    if (includedBinding != null)
      setContainedBinding(includedBinding); 
    // Clears the binding tags used to find the views; the root gets its own tag from setRootTag()
    // below.
    this.iconView.setTag(null);
    this.rowLayout.setTag(null);
    ((LinearLayout)arrayOfObject[2]).setTag(null);
    this.titleView.setTag(null);
    this.hintText.setTag(null);
    this.timerNameText.setTag(null);
    this.leftLayout.setTag(null);
    this.repeatDaysLayout.setTag(null);
    this.enableToggle.setTag(null);
    this.timeText.setTag(null);
    this.actionDetailText.setTag(null);
    this.actionLabel.setTag(null);
    this.actionTimeText.setTag(null);
    setRootTag(paramView);
    // Must exist before the invalidateAll() below, because that call's bit 0x20 makes the first
    // pass attach it to leftLayout.
    this.clickListener = new ItemClickListener(this, 1);
    // Leaves only bit 0x20 set and schedules the first pass, which then reads everything because
    // 0x20 lies inside each of the masks 0x30, 0x32, 0x34 and 0x38.
    invalidateAll();
  }
  
  @Override
  public final void setViewModel(SmartTaskViewModel paramSmartTaskViewModel) {
    // Bit 0x10 makes the next executeBindings() pass re-read the task and all three visibility observables.
    this.viewModel = paramSmartTaskViewModel;
    synchronized (this) {
      this.dirtyFlags |= 0x10L;
    } 
    // setVariable() routes variable id 41 here; observers of this binding are told that id
    // changed, and then a pass is scheduled.
    notifyPropertyChanged(41);
    requestRebind();
  }
  
  @Override
  public final void onClick(int paramInt) {
    // Reads the view model once; with none bound, the click does nothing.
    SmartTaskViewModel smartTaskViewModel = this.viewModel;
    if (smartTaskViewModel != null) {
      CreateTimerViewHolder createTimerViewHolder = smartTaskViewModel.listener;
      SmartTask smartTask = smartTaskViewModel.task;
      // The fragment is reached through the view model's listener and its adapter; if no fragment
      // is set, the click is dropped, otherwise the task is posted as an edit event on the
      // fragment's view model.
      TimersFragment timersFragment = createTimerViewHolder.adapter.timerListener;
      if (timersFragment != null)
        timersFragment.createViewModel().editTimerEvent.setValue(smartTask); 
    } 
  }
  
  @Override
  public final void executeBindings() {
    long l;
    // Takes and clears the bits under the lock, so a change flagged while this pass runs sets
    // fresh bits and triggers another pass instead of being lost.
    synchronized (this) {
      l = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    SmartTaskViewModel smartTaskViewModel = this.viewModel;
    int secondVisibility;
    int firstVisibility;
    SmartTask smartTask;
    int thirdVisibility;
    // 0x3E is every bit except 0x1, so when only the header bit is set, no view-model value is
    // read and the pass only rebinds the header.
    if ((0x3EL & l) != 0L) {
      // Each mask joins one observable's own bit with 0x10 (new view model) and 0x20 (full
      // rebind); for example, a change of secondVisibility sets 0x2, and 0x2 & 0x32 is nonzero, so
      // only this read and the header content visibility run.
      if ((l & 0x32L) != 0L) {
        ObservableInt secondObservable;
        if (smartTaskViewModel != null) {
          secondObservable = smartTaskViewModel.secondVisibility;
        } else {
          secondObservable = null;
        } 
        // Index 1 matches the paramInt1 == 1 case in onFieldChange(), which sets bit 0x2.
        updateRegistration(1, secondObservable);
        if (secondObservable != null) {
          secondVisibility = secondObservable.get();
        } else {
          // A missing view model or observable falls back to 0, which equals View.VISIBLE.
          secondVisibility = 0;
        } 
      } else {
        secondVisibility = 0;
      } 
      if ((l & 0x34L) != 0L) {
        ObservableInt firstObservable;
        if (smartTaskViewModel != null) {
          firstObservable = smartTaskViewModel.firstVisibility;
        } else {
          firstObservable = null;
        } 
        // Index 2 matches the case in onFieldChange() that sets bit 0x4.
        updateRegistration(2, firstObservable);
        if (firstObservable != null) {
          firstVisibility = firstObservable.get();
        } else {
          firstVisibility = 0;
        } 
      } else {
        firstVisibility = 0;
      } 
      // The task has no observable, so it is re-read only on a new view model or a full rebind.
      if ((l & 0x30L) != 0L && smartTaskViewModel != null) {
        smartTask = smartTaskViewModel.task;
      } else {
        smartTask = null;
      } 
      if ((l & 0x38L) != 0L) {
        ObservableInt thirdObservable;
        if (smartTaskViewModel != null) {
          thirdObservable = smartTaskViewModel.thirdVisibility;
        } else {
          thirdObservable = null;
        } 
        // Index 3 matches the case in onFieldChange() that sets bit 0x8.
        updateRegistration(3, thirdObservable);
        if (thirdObservable != null) {
          thirdVisibility = thirdObservable.get();
        } else {
          thirdVisibility = 0;
        } 
      } else {
        thirdVisibility = 0;
      } 
    } else {
      secondVisibility = 0;
      firstVisibility = 0;
      thirdVisibility = 0;
      smartTask = null;
    } 
    // Applied only when that observable, the view model or a full rebind is dirty, so unrelated
    // changes leave the header content visibility untouched.
    if ((0x32L & l) != 0L)
      this.headerItem.contentLayout.setVisibility(secondVisibility); 
    if ((l & 0x30L) != 0L) {
      // Passes the same view model on to the header include, whose own pass runs at the end
      // through executeBindingsOn().
      this.headerItem.setViewModel(smartTaskViewModel);
      ImageView imageView = this.iconView;
      // The icon is hidden when the first trigger interval has an unset start or end time, and
      // that check expects a non-empty interval list; otherwise the icon shows only for a task
      // whose type is not 4, that is not disabled and whose schedule is valid.
      if (smartTask != null && smartTask.getTriggerTimeInterval() != null && (AppUtils.isUnsetTime(smartTask.getTriggerTimeInterval().get(0).getStartTimeHour(), smartTask.getTriggerTimeInterval().get(0).getStartTimeMinute()) || AppUtils.isUnsetTime(smartTask.getTriggerTimeInterval().get(0).getEndTimeHour(), smartTask.getTriggerTimeInterval().get(0).getEndTimeMinute()))) {
        imageView.setVisibility(View.GONE);
      } else if (smartTask != null && smartTask.getSmartTaskType() != 4) {
        if (!AppUtils.isTaskDisabled(smartTask)) {
          if (AppUtils.hasValidSchedule(smartTask, imageView.getContext())) {
            imageView.setVisibility(View.VISIBLE);
          } else {
            imageView.setVisibility(View.GONE);
          } 
        } else {
          imageView.setVisibility(View.GONE);
        } 
      } else {
        imageView.setVisibility(View.GONE);
      } 
      TextView sunEventView = this.titleView;
      // Status codes 1001, 1002 and 1003 select the no-sunrise, no-sunset and no-sunrise-or-sunset
      // texts; any other status leaves the title text as it was.
      if (AppUtils.getSunEventStatus(smartTask) == 1001) {
        sunEventView.setText(sunEventView.getContext().getString(com.selravik.tradfri.lighting.R.string.no_sunrise));
        sunEventView.setContentDescription("no_sunrise");
      } else if (AppUtils.getSunEventStatus(smartTask) == 1002) {
        sunEventView.setText(sunEventView.getContext().getString(com.selravik.tradfri.lighting.R.string.no_sunset));
        sunEventView.setContentDescription("no_sunset");
      } else if (AppUtils.getSunEventStatus(smartTask) == 1003) {
        sunEventView.setText(sunEventView.getContext().getString(com.selravik.tradfri.lighting.R.string.no_sunrise_or_sunset));
        sunEventView.setContentDescription("no_sunrise_and_sunset");
      } 
      TextView hintView = this.hintText;
      // A task whose instance id is 0 shows the set-your-time hint; any other id hides it.
      if (smartTask.getInstanceIdInt() != 0) {
        hintView.setVisibility(View.GONE);
      } else {
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(hintView.getContext().getResources().getString(com.selravik.tradfri.lighting.R.string.set_your_time));
      } 
      LightingUtils.bindTaskState(this.timerNameText, smartTask);
      LinearLayout daysLayout = this.repeatDaysLayout;
      // The repeat days form a bit mask; a mask of 0 hides the whole day strip.
      int repeatDays = smartTask.getRepeatDays();
      daysLayout.setContentDescription(smartTask.getName() + "_repeatDays");
      Logger2.log("a");
      if (repeatDays != 0) {
        daysLayout.setVisibility(View.VISIBLE);
        // Old chips are removed first, so repeated passes rebuild the strip rather than add to it.
        daysLayout.removeAllViews();
        ArrayList<WeekdayItem> arrayList = new ArrayList<>();
        // Monday through Sunday take the bits 1 to 64 in order, so a mask of 65 (1 + 64) marks
        // Monday and Sunday active and the other five days inactive.
        arrayList.add(new WeekdayItem(1, com.selravik.tradfri.lighting.R.string.monday));
        arrayList.add(new WeekdayItem(2, com.selravik.tradfri.lighting.R.string.tuesday));
        arrayList.add(new WeekdayItem(4, com.selravik.tradfri.lighting.R.string.wednesday));
        arrayList.add(new WeekdayItem(8, com.selravik.tradfri.lighting.R.string.thursday));
        arrayList.add(new WeekdayItem(16, com.selravik.tradfri.lighting.R.string.friday));
        arrayList.add(new WeekdayItem(32, com.selravik.tradfri.lighting.R.string.saturday));
        arrayList.add(new WeekdayItem(64, com.selravik.tradfri.lighting.R.string.sunday));
        for (int i = 0; i < arrayList.size(); i++) {
          // Days contained in the repeat mask use the active layout
          if ((arrayList.get(i).dayFlag & repeatDays) > 0) {
            View dayView = DeviceUiUtils.inflateDayView(arrayList.get(i).labelRes, i, daysLayout, com.selravik.tradfri.lighting.R.layout.repeatdays_active_layout);
            dayView.setContentDescription(AppUtils.getDayDescription(arrayList.get(i).dayFlag, true));
            daysLayout.addView(dayView);
          } else {
            // Days outside the mask still get a chip, in the inactive layout, so the strip always
            // shows seven entries in weekday order.
            View dayView = DeviceUiUtils.inflateDayView(arrayList.get(i).labelRes, i, daysLayout, com.selravik.tradfri.lighting.R.layout.repdays_textview);
            dayView.setContentDescription(AppUtils.getDayDescription(arrayList.get(i).dayFlag, false));
            daysLayout.addView(dayView);
          } 
        } 
      } else {
        daysLayout.setVisibility(View.GONE);
      } 
      LightingUtils.bindTaskState(this.enableToggle, smartTask);
      TextView timeView = this.timeText;
      // The same string serves as text and content description, so accessibility reads exactly
      // what is shown.
      String timeString = AppUtils.getTimerTimeText(smartTask, timeView.getContext());
      timeView.setText(timeString);
      timeView.setContentDescription(timeString);
      TextView detailView = this.actionDetailText;
      // Three views share one case split: a start and an end action both with onOff 1 give the
      // start texts, and a start action with onOff 0 gives the stop texts; any other combination
      // leaves all three views unchanged.
      if (smartTask.getStartAction() != null && smartTask.getStartAction().getOnOff() == 1 && smartTask.getEndAction() != null && smartTask.getEndAction().getOnOff() == 1) {
        LightingUtils.bindStartText(detailView, smartTask, 8);
      } else if (smartTask.getStartAction() != null && smartTask.getStartAction().getOnOff() == 0) {
        LightingUtils.bindEndTriggerText(detailView, smartTask);
      } 
      TextView labelView = this.actionLabel;
      if (smartTask.getStartAction() != null && smartTask.getStartAction().getOnOff() == 1 && smartTask.getEndAction() != null && smartTask.getEndAction().getOnOff() == 1) {
        labelView.setText(com.selravik.tradfri.lighting.R.string.start);
      } else if (smartTask.getStartAction() != null && smartTask.getStartAction().getOnOff() == 0) {
        labelView.setText(com.selravik.tradfri.lighting.R.string.stop);
      } 
      TextView actionTimeView = this.actionTimeText;
      if (smartTask.getStartAction() != null && smartTask.getStartAction().getOnOff() == 1 && smartTask.getEndAction() != null && smartTask.getEndAction().getOnOff() == 1) {
        actionTimeView.setText(AppUtils.getStartEndText(smartTask, actionTimeView.getContext()));
      } else if (smartTask.getStartAction() != null && smartTask.getStartAction().getOnOff() == 0) {
        actionTimeView.setText(AppUtils.getStopText(smartTask, actionTimeView.getContext()));
      } 
    } 
    // Each visibility is applied only under its own mask, matching the reads above; for example, a
    // change that sets only 0x8 touches only the title visibility.
    if ((l & 0x34L) != 0L)
      this.rowLayout.setVisibility(firstVisibility); 
    if ((l & 0x38L) != 0L)
      this.titleView.setVisibility(thirdVisibility); 
    // The listener object never changes, so attaching it on a full rebind alone is enough.
    if ((l & 0x20L) != 0L)
      this.leftLayout.setOnClickListener(this.clickListener); 
    // Runs the header's pending bindings synchronously at the end of this pass, after its view
    // model was set above.
    executeBindingsOn(this.headerItem);
  }
  
  @Override
  public final boolean hasPendingBindings() {
    // Pending if this row has bits set or the included header still has work.
    synchronized (this) {
      if (this.dirtyFlags != 0L)
        return true; 
    } 
    return (this.headerItem.hasPendingBindings() || false);
  }
  
  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Replaces the bits with 0x20 alone rather than adding it; because 0x20 lies in every mask,
      // the next pass rewrites all views, and the header is invalidated as well.
      this.dirtyFlags = 32L;
    } 
    this.headerItem.invalidateAll();
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, Object paramObject, int paramInt2) {
    // The registration index selects the bit: 0 is the header binding (0x1), and 1 to 3 are the
    // three visibility observables (0x2, 0x4, 0x8), matching the updateRegistration() calls in
    // executeBindings(); only field id 0 is handled, and other ids fall through to false.
    if (paramInt1 != 0) {
      if (paramInt1 != 1) {
        if (paramInt1 != 2) {
          if (paramInt1 == 3) {
            paramObject = (ObservableInt)paramObject;
            if (paramInt2 == 0)
              synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
              }  
          } 
        } else {
          paramObject = (ObservableInt)paramObject;
          if (paramInt2 == 0)
            synchronized (this) {
              this.dirtyFlags |= 0x4L;
              return true;
            }  
        } 
      } else {
        paramObject = (ObservableInt)paramObject;
        if (paramInt2 == 0)
          synchronized (this) {
            this.dirtyFlags |= 0x2L;
            return true;
          }  
      } 
    } else {
      paramObject = (DeviceItemBinding)paramObject;
      if (paramInt2 == 0)
        synchronized (this) {
          this.dirtyFlags |= 0x1L;
          return true;
        }  
    } 
    return false;
  }
  
  @Override
  public final void setLifecycleOwner(LifecycleOwner paramLifecycleOwner) {
    super.setLifecycleOwner(paramLifecycleOwner);
    this.headerItem.setLifecycleOwner(paramLifecycleOwner);
  }
  
  @Override
  public final boolean setVariable(int paramInt, Object paramObject) {
    // Only variable id 41 is accepted, and its value must be a SmartTaskViewModel or the cast
    // throws; other ids return false.
    if (41 == paramInt) {
      setViewModel((SmartTaskViewModel)paramObject);
      return true;
    } 
    return false;
  }
}
