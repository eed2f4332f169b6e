/*
 * Binds the time, on/off and repeat-day controls of a timer-edit layout to a SmartTask and writes
 * user edits back through an EditTimersFragment. The constructor looks up the views, registers
 * itself as their click and checked-change listener, and shapes the layout by task type. It then
 * calls refreshTimeViews, which reads the task's trigger-time intervals, formats them, colours
 * them and sets the day circles. If the task has no intervals, refreshTimeViews seeds one from the
 * current time and stores it in the task. Later taps either open the fragment's time picker or
 * change day tags, repeat days and start/end on/off values, and each such edit ends with
 * updateEditedFlag.
 */
package app.timepicker

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.analytics.Logger2
import app.layout.LightingUtils
import app.support.TextHelpers
import app.timer.EditTimersFragment
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.ipso.SmartTask
import com.selravik.tradfri.lighting.ipso.Time
import fonts.FontLoader
import androidx.appcompat.app.AppCompatActivity

/**
 * Serves as listener for every interactive view in the layout it receives. Display code reads the
 * task through mTimer, while checkbox and day-circle edits go to mEditTimersFragment.smartTask.
 * Most methods dereference mTimer with !!, so they need a non-null task that has at least one
 * trigger-time interval.
 */
class TimeViewHelper(
    activity: AppCompatActivity,
    layout: View,
    smartTask: SmartTask?,
    editTimersFragment: EditTimersFragment
) :
    View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Task being displayed. refreshTimeViews may replace its trigger-time interval list with a
     * single default interval when the list is empty.
     */
    var mTimer: SmartTask? = null
    /**
     * The activity, kept as a Context for resources, assets, toasts and the system 12/24-hour
     * setting.
     */
    private val context: Context = activity
    private val mEditTimersFragment: EditTimersFragment
    /**
     * Start and end texts captured once at construction. refreshTimeViews and onClick compare them
     * case-insensitively with the current texts to spot a reversed-order interval that still has
     * its starting times.
     */
    private var previousStartText = ""
    private var previousEndText = ""

    /**
     * Task name used as the prefix of every content description set here, for example displayName
     * + "_repeatSelector".
     */
    private val displayName: String
    private val fromLayout: View
    private val toLayout: View
    private val at_layout: View
    private val from_to_Layout: View
    /**
     * Each day view's tag holds "1" when the day is active and "0" when it is not; setDayActive
     * and setDayInactive set it. selectedDaysMask and onClick cast the tag to String, so each day
     * view needs a String tag before they run.
     */
    private val sundayText: TextView
    private val saturdayText: TextView
    private val mondayText: TextView
    private val tuesdayText: TextView
    private val wednesdayText: TextView
    private val thursdayText: TextView
    private val fridayText: TextView
    private val repeatLayout: View
    private val repeatCheckBox: CheckBox
    private val repeatDaysLayout: View
    private val turnOffCheckBox: CheckBox
    private val turnOnCheckBox: CheckBox
    private val startTimerText: TextView
    private val stopTimerText: TextView
    private val repeatText: TextView

    private val whatTimeText: TextView
    private val whichDayText: TextView
    /**
     * The at, from and to slots each have a time text and a NoSrst text; updateFromTimeVisibility
     * and updateToTimeVisibility show one of the two and hide the other.
     */
    val atTimeText: TextView
    val atNoSrstText: TextView
    private val atDetailText: TextView
    private val fromDetailText: TextView
    val fromTimeText: TextView
    val fromNoSrstText: TextView
    val toTimeText: TextView
    val toNoSrstText: TextView
    private val toDetailText: TextView


    /**
     * Order matters here: the views are looked up first, the checkbox defaults are set before any
     * listener is attached, and refreshTimeViews runs last, once every field it touches is
     * assigned.
     */
    init {
        mTimer = smartTask
        mEditTimersFragment = editTimersFragment
        displayName = LightingUtils.getTaskDisplayName(mTimer, activity)
        at_layout = layout.findViewById(R.id.at_layout)
        fromLayout = layout.findViewById(R.id.from_layout)
        toLayout = layout.findViewById(R.id.to_layout)
        from_to_Layout=layout.findViewById(R.id.from_to_layout)


        whatTimeText = layout.findViewById(R.id.what_time_text)
        whichDayText = layout.findViewById(R.id.which_day_text)


        atTimeText = layout.findViewById(R.id.at_time_text)
        atNoSrstText = layout.findViewById(R.id.at_no_srst)
        atDetailText = layout.findViewById(R.id.at_detail_text)


        fromDetailText = layout.findViewById(R.id.from_detail_text)
        fromTimeText = layout.findViewById(R.id.from_time_text)
        fromNoSrstText = layout.findViewById(R.id.from_no_srst)

        toTimeText = layout.findViewById(R.id.to_time_text)
        toNoSrstText = layout.findViewById(R.id.to_no_srst)
        toDetailText = layout.findViewById(R.id.to_detail_text)


        sundayText = layout.findViewById(R.id.suText)
        saturdayText = layout.findViewById(R.id.sText)
        mondayText = layout.findViewById(R.id.mText)
        tuesdayText = layout.findViewById(R.id.tText)
        wednesdayText = layout.findViewById(R.id.wText)
        thursdayText = layout.findViewById(R.id.thText)
        fridayText = layout.findViewById(R.id.fText)
        repeatLayout = layout.findViewById(R.id.layout_repeat)
        repeatCheckBox = layout.findViewById(R.id.repeat_checkBox)
        repeatDaysLayout = layout.findViewById(R.id.repeat_days_layout)
        turnOffCheckBox = layout.findViewById(R.id.turn_off_checkBox)
        turnOnCheckBox = layout.findViewById(R.id.turn_on_checkBox)
        // Both on/off boxes start checked. This happens before the listeners below are attached,
        // so it does not call onCheckedChanged or write to the task.
        turnOnCheckBox.isChecked = true
        turnOffCheckBox.isChecked = true
        startTimerText = layout.findViewById(R.id.start_the_time_at_text)
        stopTimerText = layout.findViewById(R.id.stop_the_time_at_text)
        repeatText = layout.findViewById(R.id.repeat_text)

        // All clickable areas and day circles route to onClick. The repeat box gets its listener
        // further down, after the content descriptions are set.
        at_layout.setOnClickListener(this)
        fromLayout.setOnClickListener(this)
        toLayout.setOnClickListener(this)
        sundayText.setOnClickListener(this)
        mondayText.setOnClickListener(this)
        tuesdayText.setOnClickListener(this)
        wednesdayText.setOnClickListener(this)
        thursdayText.setOnClickListener(this)
        fridayText.setOnClickListener(this)
        saturdayText.setOnClickListener(this)
        turnOnCheckBox.setOnCheckedChangeListener(this)
        turnOffCheckBox.setOnCheckedChangeListener(this)
     // With a null task neither branch runs, and the at and from/to layouts keep whatever
     // visibility the inflated layout gave them.
     if (smartTask != null) {

        // Task type 4 shows a single "at" time; types 1 and 2 show a from/to range.
        if (smartTask.getSmartTaskType() == 4) {
            at_layout.visibility=View.VISIBLE
            from_to_Layout.visibility=View.GONE
            // The cast requires the repeat layout's parent to be a LinearLayout. Centring it suits
            // the single-time layout, where the from/to block is hidden.
            val layoutParams = repeatLayout.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER
            repeatLayout.layoutParams = layoutParams
            whatTimeText.text= String.format(activity.resources.getString(R.string.what_time),
                activity.resources.getString(R.string.one))

        }else if(smartTask.getSmartTaskType() == 1){

            at_layout.visibility=View.GONE
            from_to_Layout.visibility=View.VISIBLE
            // Type 1 hides the on/off boxes but leaves them checked. refreshTimeViews only greys a
            // side when its box is both visible and unchecked, so type 1 times are never greyed
            // that way.
            turnOffCheckBox.visibility=View.GONE
            turnOnCheckBox.visibility=View.GONE
            whatTimeText.text= String.format(activity.resources.getString(R.string.what_time),
                activity.resources.getString(R.string.one))
            startTimerText.text=activity.resources.getString(R.string.start_the_timer)
            stopTimerText.text=activity.resources.getString(R.string.stop_the_timer_at)

        }else if(smartTask.getSmartTaskType()== 2) {
            at_layout.visibility=View.GONE
            from_to_Layout.visibility=View.VISIBLE
            turnOffCheckBox.visibility=View.VISIBLE
            turnOnCheckBox.visibility=View.VISIBLE

            // The boxes mirror the task's actions: start onOff 1 checks the on box and end onOff 0
            // checks the off box. Listeners are detached while setting them so onCheckedChanged
            // does not write the same values back, merge speaker groups or mark the task edited.
            if (smartTask.startAction != null && smartTask.endAction != null){
              val onCheckVal = smartTask.startAction.onOff == 1
              val offCheckVal = smartTask.endAction.onOff == 0
                turnOnCheckBox.setOnCheckedChangeListener(null)
                turnOffCheckBox.setOnCheckedChangeListener(null)
                turnOnCheckBox.isChecked= onCheckVal
                turnOffCheckBox.isChecked = offCheckVal
                turnOnCheckBox.setOnCheckedChangeListener(this)
                turnOffCheckBox.setOnCheckedChangeListener(this)


                // The enabled side gets the bold font and the CTA colour; the other side gets the
                // regular font and the disabled colour. Example: start onOff 1 and end onOff 1
                // give on checked and off unchecked, so the start label is bold and the to time is
                // greyed.
                val regularFont = FontLoader.load(activity, "NotoIKEALatin-Regular")
                val boldFont = FontLoader.load(activity, "NotoIKEALatin-Bold");
                startTimerText.typeface = if (onCheckVal) boldFont else regularFont
                stopTimerText.typeface=if(offCheckVal) boldFont else regularFont
                fromTimeText.setTextColor(activity.resources.getColor(if(onCheckVal)R.color.color_text_CTA else R.color.color_disabled_primary))
                toTimeText.setTextColor(activity.resources.getColor(if(offCheckVal)R.color.color_text_CTA else R.color.color_disabled_primary))
            }
            whatTimeText.text= String.format(activity.resources.getString(R.string.select_time),
                activity.resources.getString(R.string.one))
            startTimerText.text=activity.resources.getString(R.string.on_time)
            stopTimerText.text=activity.resources.getString(R.string.off_time)
        }



    }
        whichDayText.text = String.format(activity.resources.getString(R.string.which_day),
            activity.resources.getString(R.string.two))

        // Content descriptions are displayName plus a fixed suffix, so each view's description is
        // unique to the task.
        TextHelpers.setDescriptionConcat(displayName, "_day", whichDayText)
        repeatCheckBox.contentDescription = displayName + "_repeatSelector"
        TextHelpers.setDescriptionConcat(displayName, "_startTimerAt", startTimerText)
        TextHelpers.setDescriptionConcat(displayName, "_stopTimerAt", stopTimerText)
        TextHelpers.setDescriptionConcat(displayName, "_repeat", repeatText)
        TextHelpers.setDescriptionConcat(displayName, "_whatTime", whatTimeText)
        TextHelpers.setDescriptionConcat(displayName, "_timerStartTime", atTimeText)
        // refreshTimeViews detaches this listener again while it checks the box for a nonzero
        // repeat mask, so that initial check does not write the mask back.
        repeatCheckBox.setOnCheckedChangeListener(this)

        // Starts with the time texts shown and the NoSrst texts hidden; refreshTimeViews switches
        // a side to its NoSrst text when that side's hour and minute are flagged as a sun event.
        updateFromTimeVisibility(false)
        updateToTimeVisibility(false)

        // Snapshots are taken before refreshTimeViews, so they reflect the task as passed in
        // rather than any default interval refreshTimeViews installs.
        previousStartText= LightingUtils.buildStartText(mTimer, activity)
        previousEndText= LightingUtils.buildStartTimeText(mTimer, activity)

        // Besides filling the views, this ends by reporting the fragment's edited state to its
        // presenter, if one exists.
        refreshTimeViews()


    }
      // Bit 0 stands for Monday up to bit 6 for Sunday.
      fun selectedDaysMask():Int{

          // Adds the weight of each day whose tag is "1". Example: Monday, Wednesday and Sunday
          // active give 1 + 4 + 64 = 69. With no active day the result is 0, which callers treat
          // as no repeat.
          var days = 0
          if((mondayText.tag as String).equals("1"))
              days += 1
          if((tuesdayText.tag as String).equals("1"))
              days += 2
          if((wednesdayText.tag as String).equals("1"))
              days += 4
          if((thursdayText.tag as String).equals("1"))
              days += 8
          if((fridayText.tag as String).equals("1"))
              days += 16
          if((saturdayText.tag as String).equals("1"))
              days += 32
          if((sundayText.tag as String).equals("1"))
              days += 64
          Integer.toString(days, 2)
          Logger2.logDebug("TimeViewHelperNew")
          return days
      }

    /**
     * Returns displayTime unchanged unless the first interval marks the requested side as
     * sun-based (source 1 or 2); in that case it returns that side's formatted time after the
     * dstTimeOffset shift. It also returns the input unchanged when mTimer is null or the list is
     * empty.
     */
    fun getDisplayTime(displayTime: String, startTime: Boolean): String {
        var displayTime = displayTime
        val triggerTimeIntervals: ArrayList<Time>
        if (mTimer != null) {
            triggerTimeIntervals = mTimer!!.getTriggerTimeInterval()

            if (triggerTimeIntervals != null && triggerTimeIntervals.size > 0) {

                // The sunrise/sunset flags come from interval 0 only and are applied while every
                // interval is processed.
                val sunriseStart = triggerTimeIntervals[0].getResourceStartTime() == 1
                val sunsetStart = triggerTimeIntervals[0].getResourceStartTime() == 2
                val sunriseEnd = triggerTimeIntervals[0].getResourceEndTime() == 1
                val sunsetEnd = triggerTimeIntervals[0].getResourceEndTime() == 2

                // Checking to display 12 or 24 hr format
                val is24HourFormat = DateFormat.is24HourFormat(context)
                var startTimeText = ""
                var endTimeText = ""

                // Each pass overwrites startTimeText and endTimeText, so with several intervals
                // the last interval's values are the ones returned.
                for (i in triggerTimeIntervals.indices) {
                    val timeValue = triggerTimeIntervals[i]

                    val hour = timeValue.getStartTimeHour()
                    val minute = timeValue.getStartTimeMinute()
                    startTimeText =
                        if (DateFormat.is24HourFormat(context)) LightingUtils.formatTime24(
                            hour,
                            minute
                        ) else
                            LightingUtils.formatTime12(hour, minute)

                    val endHour = timeValue.getEndTimeHour()
                    val endMinute = timeValue.getEndTimeMinute()
                    // An end hour or minute of -1 means no end time; endTimeText then keeps its
                    // previous value, which is "" on the first pass.
                    if (endHour > -1 && endMinute > -1) {
                        endTimeText = if (DateFormat.is24HourFormat(context)) LightingUtils.formatTime24(
                            endHour,
                            endMinute
                        ) else LightingUtils.formatTime12(
                            endHour,
                            endMinute
                        )
                    }

                    if (!TextUtils.isEmpty(startTimeText) && sunriseStart || sunsetStart) {
                        startTimeText = LightingUtils.shiftTime(
                            mTimer!!.getTriggerTimeInterval().get(0).dstTimeOffset, startTimeText, is24HourFormat
                        )

                    }

                    if (!TextUtils.isEmpty(endTimeText) && sunriseEnd || sunsetEnd) {
                        endTimeText = LightingUtils.shiftTime(
                            mTimer!!.getTriggerTimeInterval().get(0).dstTimeOffset, endTimeText, is24HourFormat
                        )
                    }

                }
                // The startTime flag selects the side. If the selected side is not sun-based, the
                // caller's text comes back untouched even when a formatted time exists.
                if (!startTime) {
                    if (sunriseEnd || sunsetEnd) {
                        displayTime = endTimeText
                    }
                } else {
                    if (sunriseStart || sunsetStart) {
                        displayTime = startTimeText
                    }

                }
            }

        }

        return displayTime
    }

    /**
     * Reports whether the start and end of a range coincide in a way that should be shown in the
     * error colour. Type 4 never conflicts. For each interval it formats both times, adds the sun
     * offsets when nonzero, and asks LightingUtils.isSameTimeOfDay whether they match. The value
     * left after the last interval examined is returned.
     */
    private fun hasConflict(): Boolean {
        if (mTimer!!.getSmartTaskType() == 4) {
            return false
        }
        val triggerTimeIntervals: ArrayList<Time>
        if (mTimer != null) {
            triggerTimeIntervals = mTimer!!.getTriggerTimeInterval()

            if (triggerTimeIntervals != null && triggerTimeIntervals.size > 0) {
                var cnflict = false
                for (i in triggerTimeIntervals.indices) {
                    val timeValue = triggerTimeIntervals[i]
                    val sunriseStart = triggerTimeIntervals[0].getResourceStartTime() == 1
                    val sunsetStart = triggerTimeIntervals[0].getResourceStartTime() == 2
                    val sunriseEnd = triggerTimeIntervals[0].getResourceEndTime() == 1
                    val sunsetEnd = triggerTimeIntervals[0].getResourceEndTime() == 2

                    var startTime = ""
                    var endTime = ""
                    val startTimeHour = timeValue.getStartTimeHour()
                    val startTimeMin = timeValue.getStartTimeMinute()
                    // A start flagged as a sun event stops the loop; the method then returns
                    // whatever the earlier intervals decided, which is false when this is the
                    // first interval.
                    if (LightingUtils.isSunEventTime(startTimeHour, startTimeMin)) {
                        break
                    }
                    startTime = if (DateFormat.is24HourFormat(context)) LightingUtils.formatTime24(
                        startTimeHour,
                        startTimeMin
                    ) else LightingUtils.formatTime12(
                        startTimeHour,
                        startTimeMin
                    )

                    // Only types 1 and 2 have an end time. For other types endTime stays "" when
                    // it is passed to isSameTimeOfDay.
                    if (mTimer!!.getSmartTaskType() == 2 || mTimer!!.getSmartTaskType() == 1) {
                        val endTimeHour = timeValue.getEndTimeHour()
                        val endTimeMin = timeValue.getEndTimeMinute()
                        // A sun-event end returns at once with the result so far, so later
                        // intervals are not checked.
                        if (LightingUtils.isSunEventTime(endTimeHour, endTimeMin)) {
                            return cnflict
                        }

                        if (endTimeHour > -1 && endTimeMin > -1) {
                            endTime = if (DateFormat.is24HourFormat(context)) LightingUtils.formatTime24(
                                endTimeHour,
                                endTimeMin
                            ) else LightingUtils.formatTime12(
                                endTimeHour,
                                endTimeMin
                            )
                        }
                    }

                    // Unlike refreshTimeViews, only the minute offsets are added here, with no
                    // dstTimeOffset shift, and only when the offset is nonzero.
                    if (!TextUtils.isEmpty(startTime) && sunriseStart || sunsetStart) {
                        if (mTimer!!.getTriggerTimeInterval().get(0).getStartTimeOffset() != 0) {
                            startTime = LightingUtils.addMinutesToTime(
                                mTimer!!.getTriggerTimeInterval().get(0).startTimeOffset, startTime, DateFormat.is24HourFormat(context)
                            )
                        }

                    }

                    if (!TextUtils.isEmpty(endTime) && sunriseEnd || sunsetEnd) {
                        if (mTimer!!.getTriggerTimeInterval().get(0).getEndTimeOffset() != 0) {
                            endTime = LightingUtils.addMinutesToTime(
                                mTimer!!.getTriggerTimeInterval().get(0).endTimeOffset, endTime, DateFormat.is24HourFormat(context)
                            )
                        }

                    }

                    if (LightingUtils.isSameTimeOfDay(
                            context, DateFormat.is24HourFormat(context), endTime,
                            startTime, mTimer
                        )
                    ) {
                        // For type 2, matching times count as a conflict when the start action is
                        // on and the end action off, when both boxes are checked, or when there is
                        // no end action. getStartAction()!! requires a start action to reach this
                        // point.
                        if (mTimer!!.getSmartTaskType() == 2) {

                            if ((mTimer!!.getStartAction()!!.getOnOff() == 1 && mTimer!!.getEndAction()?.getOnOff() == 0)
                                || (turnOffCheckBox.isChecked() && turnOnCheckBox.isChecked())
                                || (mTimer!!.getEndAction() == null)
                            ) {
                                cnflict = true
                            } else {
                                cnflict = false
                            }

                        } else if (mTimer!!.getSmartTaskType() == 1) {
                            cnflict = true
                        } else {
                            // Types other than 1 and 2 leave cnflict as the previous interval set
                            // it.
                            continue
                        }
                    } else {
                        cnflict = false
                    }

                }
                return cnflict
            }
        }


        return false
    }

    /**
     * Called from the unchecked branch of each on/off box, so the toast appears only when the
     * second box is cleared and both are off.
     */
    private fun showSelectOnOffWarning(){
        if(!turnOffCheckBox.isChecked && !turnOnCheckBox.isChecked){
            Toast.makeText(context,context.getString(R.string.select_on_off_time_for_your),Toast.LENGTH_SHORT).show()}
    }
    /**
     * show = true means the end has no clock time, so the NoSrst text replaces the time and detail
     * texts. Otherwise the detail text carries the end offset text for source 1 (true passed) or 2
     * (false passed) and is hidden for any other source.
     */
    private fun updateToTimeVisibility(show: Boolean) {

        if (show) {
            toTimeText.visibility = View.GONE
            toDetailText.visibility = View.GONE
            toNoSrstText.visibility = View.VISIBLE
        } else {
            toTimeText.visibility = View.VISIBLE
            toNoSrstText.visibility = View.GONE
            if (mTimer != null && mTimer!!.getTriggerTimeInterval() != null && mTimer!!.getTriggerTimeInterval().isNotEmpty()) {
                if (mTimer!!.getTriggerTimeInterval().get(0).getResourceEndTime() == 1) {
                    toDetailText.visibility = View.VISIBLE
                    val offsetResult = LightingUtils.getEndOffsetText(true, mTimer, context)
                    toDetailText.text = offsetResult
                } else if (mTimer!!.getTriggerTimeInterval().get(0).getResourceEndTime() == 2) {

                    val offsetResult = LightingUtils.getEndOffsetText(false, mTimer, context)
                    toDetailText.visibility = View.VISIBLE
                    toDetailText.text = offsetResult
                } else {
                    toDetailText.visibility = View.GONE
                }
                // The content description is set only when the task has intervals; with a null
                // task or an empty list the to time keeps its previous description.
                TextHelpers.appendAndSetDescription(StringBuilder(), displayName, "_timerStopTime", toTimeText)
            }

        }
    }

    /**
     * Updates the at and from slots together, whatever the task type. Only one of the two layouts
     * is visible, so writing to both keeps either one current. show = true switches both slots to
     * their NoSrst texts.
     */
    private fun updateFromTimeVisibility(show: Boolean) {

        if (show) {
            atTimeText.visibility = View.GONE
            atDetailText.visibility = View.GONE
            fromTimeText.visibility = View.GONE
            fromDetailText.visibility = View.GONE

            atNoSrstText.visibility = View.VISIBLE
            fromNoSrstText.visibility = View.VISIBLE

        } else {
            atTimeText.visibility = View.VISIBLE
            atNoSrstText.visibility = View.GONE
            fromTimeText.visibility = View.VISIBLE
            fromNoSrstText.visibility = View.GONE

            if (mTimer != null && mTimer!!.getTriggerTimeInterval() != null && mTimer!!.getTriggerTimeInterval().isNotEmpty()) {
                // Source 1 passes true and source 2 passes false to getStartOffsetText. The same
                // text goes into both detail views, and any other source hides them.
                if (mTimer!!.getTriggerTimeInterval().get(0).getResourceStartTime() == 1) {

                    atDetailText.visibility = View.VISIBLE
                    fromDetailText.visibility = View.VISIBLE

                    val offsetResult = LightingUtils.getStartOffsetText(true, mTimer, context)
                    fromDetailText.text = offsetResult
                    atDetailText.text = offsetResult

                    TextHelpers.setDescriptionConcat(displayName, "_sunrise_time_with_offset", atDetailText)
                } else if (mTimer!!.getTriggerTimeInterval().get(0).getResourceStartTime() == 2) {
                    val offsetResult = LightingUtils.getStartOffsetText(false, mTimer, context)
                    atDetailText.visibility = View.VISIBLE
                    atDetailText.text = offsetResult
                    TextHelpers.setDescriptionConcat(displayName, "_sunset_time_with_offset", atDetailText)
                    fromDetailText.visibility = View.VISIBLE
                    fromDetailText.text = offsetResult
                } else {
                    atDetailText.visibility = View.GONE
                    fromDetailText.visibility = View.GONE
                }
                TextHelpers.setDescriptionConcat(displayName, "_timerStartTime", fromTimeText)
            }

        }
    }

    /**
     * The tag "0" is what selectedDaysMask and onClick read as inactive. Both states use the same
     * text colour, so they differ only in font, background and tag.
     */
    private fun setDayInactive(textView: TextView) {
        textView.typeface = Typeface.createFromAsset(context.assets, "NotoIKEALatin-Regular.ttf")
        textView.setTextColor(context.resources.getColor(R.color.color_text_secondary, null))
        textView.background = context.resources.getDrawable(R.drawable.day_circle_inactive, null)
        textView.tag = "0"
    }

    /**
     * Tag "1" marks the day active. The bold typeface is loaded from assets on every call.
     */
    private fun setDayActive(textView: TextView) {
        textView.typeface = Typeface.createFromAsset(context.assets, "NotoIKEALatin-Bold.ttf")
        textView.setTextColor(context.resources.getColor(R.color.color_text_secondary, null))
        textView.background = context.resources.getDrawable(R.drawable.day_circle_active1, null)
        textView.tag = "1"
    }

    /**
     * Index 0 to 6 maps Monday to Sunday, matching the bit order of the repeat mask. An index
     * outside that range only logs and changes no view.
     */
    private fun setDaySelected(day: Int, selected: Boolean) {
        var textView: TextView? = null
        when (day) {
            0 -> textView = mondayText
            1 -> textView = tuesdayText
            2 -> textView = wednesdayText
            3 -> textView = thursdayText
            4 -> textView = fridayText
            5 -> textView = saturdayText
            6 -> textView = sundayText
            else -> Logger2.logDebug("TimeViewHelperNew")
        }
        if (textView != null) {
            if (selected) setDayActive(textView)
            else setDayInactive(textView)
        }
    }

    /**
     * Rebuilds every time, colour and day view from mTimer; it is public so callers can run it
     * again after editing the task. With a null mTimer only the presenter update at the end runs.
     */
    fun refreshTimeViews() {
        if (mTimer != null) {
            val triggerTimeIntervals = mTimer!!.getTriggerTimeInterval()

            if (triggerTimeIntervals != null && triggerTimeIntervals.size > 0) {
                var sunriseStart= false
                var sunsetStart= false
                var sunriseEnd= false
                var sunsetEnd = false
                // Sun flags are read from interval 0 and used for every interval in the loop
                // below.
                sunriseStart = triggerTimeIntervals[0].getResourceStartTime() == 1
                sunsetStart= triggerTimeIntervals[0].getResourceStartTime() == 2
                sunriseEnd = triggerTimeIntervals[0].getResourceEndTime() == 1
                sunsetEnd = triggerTimeIntervals[0].getResourceEndTime() == 2


                val is24HourFormat = DateFormat.is24HourFormat(context)
                var starTime: String
                // The views are updated on every pass, so with several intervals the last one's
                // texts and colours stay on screen.
                for (i in triggerTimeIntervals.indices) {
                    val timeValue = triggerTimeIntervals[i]
                    var endTime = ""


                    val startTimeHour = timeValue.getStartTimeHour()
                    val startTimeMin = timeValue.getStartTimeMinute()
                    var hideStart = false
                    var hideEnd = false
                    // When isSunEventTime flags the start hour and minute, no start text is built;
                    // hideStart later swaps the time for the NoSrst text.
                    if (LightingUtils.isSunEventTime(startTimeHour, startTimeMin)) {
                        hideStart = true
                        starTime = ""
                    } else {
                        starTime = if (DateFormat.is24HourFormat(context)) LightingUtils.formatTime24(
                            startTimeHour,
                            startTimeMin
                        ) else LightingUtils.formatTime12(
                            startTimeHour,
                            startTimeMin
                        )

                        // For a sun-based start the text is first shifted by dstTimeOffset, then
                        // startTimeOffset minutes are added only if the offset is nonzero.
                        if (!TextUtils.isEmpty(starTime) && sunriseStart || sunsetStart) {
                            starTime = LightingUtils.shiftTime(
                                mTimer!!.getTriggerTimeInterval().get(0).dstTimeOffset, starTime, is24HourFormat
                            )
                            if (mTimer!!.getTriggerTimeInterval().get(0).getStartTimeOffset() != 0) {
                                starTime = LightingUtils.addMinutesToTime(
                                    mTimer!!.getTriggerTimeInterval().get(0).startTimeOffset, starTime, DateFormat.is24HourFormat(context)
                                )
                            }

                        }
                    }

                    val endTimeHour = timeValue.getEndTimeHour()
                    val endTimeMin = timeValue.getEndTimeMinute()
                    // An end hour or minute of -1 leaves endTime as "" without hiding the end, so
                    // the to time shows an empty string.
                    if (LightingUtils.isSunEventTime(endTimeHour, endTimeMin)) {
                        hideEnd = true

                    } else if (endTimeHour > -1 && endTimeMin > -1) {
                        endTime=  if (DateFormat.is24HourFormat(context)) LightingUtils.formatTime24(
                            endTimeHour,
                            endTimeMin
                        ) else LightingUtils.formatTime12(
                            endTimeHour,
                            endTimeMin
                        )
                        if (!TextUtils.isEmpty(endTime) && sunriseEnd || sunsetEnd) {
                            endTime = LightingUtils.shiftTime(
                                mTimer!!.getTriggerTimeInterval().get(0).dstTimeOffset, endTime, is24HourFormat
                            )
                            if (mTimer!!.getTriggerTimeInterval().get(0).getEndTimeOffset() != 0) {
                                endTime = LightingUtils.addMinutesToTime(
                                    mTimer!!.getTriggerTimeInterval().get(0).endTimeOffset, endTime, DateFormat.is24HourFormat(context)
                                )
                            }

                        }
                    }


                    // Visibility is set first; the four cases below then fill text and colour for
                    // both sides, start only, end only, or neither.
                    updateFromTimeVisibility(hideStart)
                    updateToTimeVisibility(hideEnd)

                    if (!hideStart && !hideEnd) {
                        var startTimeText: String
                        var endTimeText: String
                        startTimeText = starTime
                        endTimeText = endTime
                        // In 12-hour mode both texts go through localizeAmPm before display. The
                        // raw starTime and endTime are kept for the snapshot comparison below.
                        if (!DateFormat.is24HourFormat(context)) {
                            startTimeText =
                                LightingUtils.localizeAmPm(context, startTimeText)
                            endTimeText = LightingUtils.localizeAmPm(context, endTimeText)
                        }



                        if (mTimer!!.getSmartTaskType() == 4) {
                            atTimeText.text = startTimeText
                        }  else {
                            fromTimeText.text = startTimeText
                            toTimeText.text = endTimeText

                            // A conflict colours both times red. Otherwise the off box is checked
                            // before the on box: a visible, unchecked box greys its side, and with
                            // neither box unchecked both times get the CTA colour.
                            if (hasConflict()) {
                                toTimeText.setTextColor(context.getColor(R.color.color_error))
                                fromTimeText.setTextColor(context.getColor(R.color.color_error))
                            }else{


                                if (turnOffCheckBox.visibility == View.VISIBLE && !turnOffCheckBox.isChecked) {
                                    val disableColor =
                                        context.resources.getColor(R.color.color_disabled_primary)
                                    toTimeText.setTextColor(disableColor)
                                } else if (turnOnCheckBox.visibility == View.VISIBLE && !turnOnCheckBox.isChecked) {
                                    val disableColor =
                                        context.resources.getColor(R.color.color_disabled_primary)
                                    fromTimeText.setTextColor(disableColor)
                                } else {
                                    toTimeText.setTextColor(context.getColor(R.color.color_text_CTA))
                                    val color =
                                        context.resources.getColor(R.color.color_text_CTA)
                                    fromTimeText.setTextColor(color)
                                }
                            }
                        }

                        // A reversed-order interval whose unlocalized texts still equal the
                        // construction snapshots is shown red, overriding the colours set just
                        // above.
                        if (mTimer!!.getTriggerTimeInterval()
                                .get(0).timerOrderReverse == 1 && previousStartText.equals(
                                starTime,
                                ignoreCase = true
                            ) &&
                            previousEndText.equals(endTime, ignoreCase = true)
                        ) {
                            toTimeText.setTextColor(context.getColor(R.color.color_error))
                            fromTimeText.setTextColor(context.getColor(R.color.color_error))
                        }
                    } else if (!hideStart) {
                        // Update only start time
                        var startTimeText: String
                        startTimeText = starTime
                        if (!DateFormat.is24HourFormat(context)) {
                            startTimeText =
                                LightingUtils.localizeAmPm(context, startTimeText)
                        }
                        if (mTimer!!.getSmartTaskType() == 4) {
                            atTimeText.text = startTimeText
                        }  else {

                            fromTimeText.text = startTimeText
                            if (turnOnCheckBox.visibility == View.VISIBLE && !turnOnCheckBox.isChecked) {
                                val disableColor =
                                    context.resources.getColor(R.color.color_disabled_primary)
                                fromTimeText.setTextColor(disableColor)
                            } else {
                                fromTimeText.setTextColor(context.getColor(R.color.color_text_CTA))
                            }
                        }

                        // The end is a sun event here, so its NoSrst text gets the sunrise or
                        // sunset message in red.
                        showEndError()
                    } else if (!hideEnd) {
                        var endTimeText: String
                        endTimeText = endTime
                        if (!DateFormat.is24HourFormat(context)) {
                            endTimeText =
                                LightingUtils.localizeAmPm(context, endTimeText)
                        }


                        // Only the end is shown, so the start side's NoSrst text gets its error
                        // message instead.
                        toTimeText.text = endTimeText
                        if (turnOffCheckBox.visibility == View.VISIBLE && !turnOffCheckBox.isChecked) {
                            val disableColor =
                                context.resources.getColor(R.color.color_disabled_primary)
                            toTimeText.setTextColor(disableColor)
                        } else {
                            toTimeText.setTextColor(context.getColor(R.color.color_text_CTA))
                        }
                        showStartError()
                    } else {
                        showStartError()
                        showEndError()
                    }

                }
            } else {
                // With no intervals, one default interval is built from the current time. Type 4
                // gets start equal to end; other types get now until one hour later.
                val defaultTrgInterval = java.util.ArrayList<Time>()
                val defaultInterval = Time()

                if (mTimer!!.getSmartTaskType() == 4) {
                    var hour: Int
                    var min: Int
                    if (DateFormat.is24HourFormat(context)) {
                        atTimeText.text = LightingUtils.currentTime()

                        // The 24-hour path assumes text of the form "HH:mm". Integer.parseInt
                        // throws NumberFormatException if currentTime returns anything else.
                        val currentTime = LightingUtils.currentTime().split(":".toRegex()).toTypedArray()
                        hour = Integer.parseInt(currentTime[0])
                        min = Integer.parseInt(currentTime[1])
                    } else {
                        // The 12-hour path splits on ':' and then drops the AM/PM part by
                        // splitting the second piece on a space. Example: "7:45 PM" gives "7" and
                        // "45 PM", so hour 7 and minute 45 are stored.
                        val currentTime = LightingUtils.currentTime().split(":".toRegex()).toTypedArray()
                        val amPm = currentTime[1].split(" ".toRegex()).toTypedArray()
                        hour = Integer.parseInt(currentTime[0])
                        min = Integer.parseInt(amPm[0])
                        val time=LightingUtils.formatTime12(hour, min);
                        atTimeText.text=LightingUtils.localizeAmPm(context, time)

                    }



                    defaultInterval.setStartTimeHour(hour)
                    defaultInterval.setStartTimeMinute(min)
                    defaultInterval.setEndTimeHour(hour)
                    defaultInterval.setEndTimeMinute(min)


                } else {
                    // The from and to texts are set directly from currentTime and timePlusOneHour.
                    // Their parsed hours and minutes become the default interval's start and end.
                    if (DateFormat.is24HourFormat(context)) {
                        fromTimeText.text = LightingUtils.currentTime()
                        toTimeText.text = LightingUtils.timePlusOneHour()

                        val currentTime = LightingUtils.currentTime().split(":".toRegex()).toTypedArray()
                        val hour = Integer.parseInt(currentTime[0])
                        val min = Integer.parseInt(currentTime[1])

                        defaultInterval.setStartTimeHour(hour)
                        defaultInterval.setStartTimeMinute(min)


                        val plusOneHour = LightingUtils.timePlusOneHour().split(":".toRegex()).toTypedArray()
                        val hourPlus = Integer.parseInt(plusOneHour[0])
                        val minPlus = Integer.parseInt(plusOneHour[1])

                        defaultInterval.setEndTimeHour(hourPlus)
                        defaultInterval.setEndTimeMinute(minPlus)
                    } else {
                        val currentTime = LightingUtils.currentTime().split(":".toRegex()).toTypedArray()
                        val amPm = currentTime[1].split(" ".toRegex()).toTypedArray()
                        val hour = Integer.parseInt(currentTime[0])
                        val min = Integer.parseInt(amPm[0])
                        defaultInterval.setStartTimeHour(hour)
                        defaultInterval.setStartTimeMinute(min)
                        val currunTime=LightingUtils.formatTime12(hour, min)
                        fromTimeText.text=LightingUtils.localizeAmPm(context,currunTime)

                        val plusOneHour = LightingUtils.timePlusOneHour().split(":".toRegex()).toTypedArray()
                        val amPmMinutes = plusOneHour[1].split(" ".toRegex()).toTypedArray()
                        val hourPlus = Integer.parseInt(plusOneHour[0])
                        val minPlus = Integer.parseInt(amPmMinutes[0])
                        val oneHourPlus=LightingUtils.formatTime12(hourPlus, minPlus)
                        toTimeText.text=LightingUtils.localizeAmPm(context,oneHourPlus)

                        defaultInterval.setEndTimeHour(hourPlus)
                        defaultInterval.setEndTimeMinute(minPlus)
                    }
                }
                defaultTrgInterval.add(defaultInterval)
                // Storing the default in mTimer means later calls to refreshTimeViews, hasConflict
                // and onClick find one interval instead of an empty list.
                mTimer!!.setTriggerTimeInterval(defaultTrgInterval)
            }
            // A mask of 0 only changes the circles: Monday to Friday are active, and the weekend
            // is active for types 1 and 2. The task's repeatDays stays 0 until a day tap or the
            // repeat box writes the mask.
            if (mTimer!!.getRepeatDays() == 0) {
                if (mTimer!!.getSmartTaskType() == 1 || mTimer!!.getSmartTaskType() == 2) {
                    setDayActive(saturdayText)
                    setDayActive(sundayText)
                } else {
                    setDayInactive(saturdayText)
                    setDayInactive(sundayText)
                }
                setDayActive(mondayText)
                setDayActive(tuesdayText)
                setDayActive(wednesdayText)
                setDayActive(thursdayText)
                setDayActive(fridayText)
            } else {

                // Decodes the mask one bit per day. Example: 69 = 1 + 4 + 64 activates Monday,
                // Wednesday and Sunday.
                val days = mTimer!!.getRepeatDays()
                setDaySelected(0, days and 1 > 0)
                setDaySelected(1, days and 2 > 0)
                setDaySelected(2, days and 4 > 0)
                setDaySelected(3, days and 8 > 0)
                setDaySelected(4, days and 16 > 0)
                setDaySelected(5, days and 32 > 0)
                setDaySelected(6, days and 64 > 0)

                if (repeatCheckBox != null) {
                    // The listener is detached so checking the box here does not write the mask
                    // back or mark the task edited. The day row is shown directly instead.
                    repeatCheckBox.setOnCheckedChangeListener(null)
                    repeatCheckBox.isChecked = true
                    repeatCheckBox.setOnCheckedChangeListener(this)
                    repeatDaysLayout.visibility = View.VISIBLE
                }
            }

        }
        // The presenter may be null, in which case nothing is reported. Otherwise it receives the
        // fragment's current edited state on every refresh.
        val presenter = mEditTimersFragment.presenter
        if (presenter != null) {
            presenter.updateTimerEnabled(mEditTimersFragment.isTimerEdited)
        }
    }

    /**
     * Type 4 has no end side. For end source 1 or 2 the to NoSrst text gets the matching message
     * and a fixed content description. For any other source only the colour changes. get(0)
     * requires a non-empty interval list.
     */
    private fun showEndError() {
        if (mTimer!!.getSmartTaskType() == 4) {
            return
        }
        toNoSrstText.setTextColor(context.getColor(R.color.color_error))
        if (mTimer!!.getTriggerTimeInterval().get(0).getResourceEndTime() == 1) {
            toNoSrstText.text = context.getString(R.string.no_sunrise)
            toNoSrstText.contentDescription = "no_sunrise"

        } else if (mTimer!!.getTriggerTimeInterval().get(0).getResourceEndTime() == 2) {
            toNoSrstText.text = context.getString(R.string.no_sunset)
            toNoSrstText.contentDescription = "no_sunset"
        }
    }

    /**
     * Type 4 reports on the at slot and returns; other types report on the from slot. The
     * source-to-message mapping is the same for both.
     */
    private fun showStartError() {
        if (mTimer!!.getSmartTaskType() == 4) {
            atNoSrstText.setTextColor(context.getColor(R.color.color_error))

            if (mTimer!!.getTriggerTimeInterval().get(0).getResourceStartTime() == 1) {
                atNoSrstText.text = context.getString(R.string.no_sunrise)
                atNoSrstText.contentDescription = "no_sunrise"
            } else if (mTimer!!.getTriggerTimeInterval().get(0).getResourceStartTime() == 2) {
                atNoSrstText.text = context.getString(R.string.no_sunset)
                atNoSrstText.contentDescription = "no_sunset"
            }
            return
        }
        fromNoSrstText.setTextColor(context.getColor(R.color.color_error))

        if (mTimer!!.getTriggerTimeInterval().get(0).getResourceStartTime() == 1) {
            fromNoSrstText.text = context.getString(R.string.no_sunrise)
            fromNoSrstText.contentDescription = "no_sunrise"
        } else if (mTimer!!.getTriggerTimeInterval().get(0).getResourceStartTime() == 2) {
            fromNoSrstText.text = context.getString(R.string.no_sunset)
            fromNoSrstText.contentDescription = "no_sunset"
        }
    }

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (button.getId()) {
            // Unchecking stores 0 as the repeat days but leaves the day circles as they were, so
            // checking the box again writes the same mask back.
            R.id.repeat_checkBox -> {
                if (isChecked) {
                    repeatDaysLayout.visibility = View.VISIBLE
                } else {
                    repeatDaysLayout.visibility = View.GONE
                }

                mEditTimersFragment.smartTask!!.setRepeatDays(if (isChecked) selectedDaysMask() else 0)
                mEditTimersFragment.updateEditedFlag()
            }

            // When checked, the end side is enabled and coloured red if hasConflict reports a
            // conflict, CTA otherwise. When unchecked, the end side is disabled and greyed, and
            // the start time gets the CTA colour back if the on box is still checked.
            R.id.turn_off_checkBox -> {
                if (isChecked) {
                stopTimerText.typeface = FontLoader.load( context, "NotoIKEALatin-Bold")
                    toLayout.isEnabled=true
                    if(hasConflict()){
                        toTimeText.setTextColor(context.resources.getColor(R.color.color_error))
                        fromTimeText.setTextColor(context.resources.getColor(R.color.color_error))
                    }else {
                        toTimeText.setTextColor(
                            context.resources.getColor(
                                R.color.color_text_CTA
                            )
                        )
                }
                    }
                else{
                    showSelectOnOffWarning()
                    stopTimerText.setTypeface(FontLoader.load(context, "NotoIKEALatin-Regular"))
                    toLayout.isEnabled=false;
                    toTimeText.setTextColor(context.resources.getColor(R.color.color_disabled_primary))
                    if(turnOnCheckBox.isChecked){
                        fromTimeText.setTextColor(context.resources.getColor(R.color.color_text_CTA))
                    }
                }
                // Checked writes end onOff 0 and unchecked writes 1, the same mapping the
                // constructor uses to set this box from the task.
                val index=if(isChecked.not()) 1 else 0
                mEditTimersFragment.smartTask!!.getEndAction().setOnOff(index)


                // The presenter is required here; a null presenter throws. Its edit model holds
                // the start and end speaker groups.
                val presenter = mEditTimersFragment.presenter!!
                val speakerSelection = presenter.editModel

                // Speakers of the start group are added to the end group when the off time is enabled.
                for (playerId in speakerSelection.startActionSpeakerGroup.getPlayerIds()) {
                    // Every entry in lazySecond whose name matches a player id is added to the end
                    // group. When the box is unchecked the loop still runs but adds nothing, and
                    // no speakers are removed.
                    for (remoteEntry in presenter.lazySecond.value) {
                        if (remoteEntry.name == playerId && isChecked) {
                            presenter.addPlayer(
                                remoteEntry,
                                speakerSelection.endActionSpeakerGroup,
                                false
                            )
                        }
                    }
                }


                mEditTimersFragment.updateEditedFlag()

            }

            // When checked, the start side is enabled in CTA colour, and both times turn red if
            // there is a conflict. When unchecked, the start side is greyed, and the end colour
            // depends on the conflict check and the end action's onOff.
            R.id.turn_on_checkBox -> {
                if(isChecked) {
                fromLayout.isEnabled=true
                startTimerText.typeface= FontLoader.load( context, "NotoIKEALatin-Bold")
                fromTimeText.setTextColor(context.resources.getColor(R.color.color_text_CTA))
                if(hasConflict()){
                    toTimeText.setTextColor(context.resources.getColor(R.color.color_error))
                    fromTimeText.setTextColor(context.resources.getColor(R.color.color_error))
                }

            }else{
                showSelectOnOffWarning()
                fromLayout.isEnabled=false
                startTimerText.setTypeface(FontLoader.load(context, "NotoIKEALatin-Regular"))
                fromTimeText.setTextColor(context.resources.getColor(R.color.color_disabled_primary))
                if(hasConflict().not()) {
                    // Without a conflict, the end time is greyed when the task's end action is
                    // off-type (onOff 1) and shown in CTA colour otherwise.
                    if (mTimer!!.endAction.onOff == 1) {
                        toTimeText.setTextColor(context.resources.getColor(R.color.color_disabled_primary))
                    } else {
                        toTimeText.setTextColor(context.resources.getColor(R.color.color_text_CTA))
                    }
                }else{
                    toTimeText.setTextColor(context.resources.getColor(R.color.color_text_CTA))
                }
            }
                // Checked writes start onOff 1 and unchecked writes 0, matching the constructor's
                // mapping for this box.
                val index=if(isChecked.not()) 0 else 1
                mEditTimersFragment.smartTask!!.getStartAction().setOnOff(index)


                val presenter = mEditTimersFragment.presenter!!
                val speakerSelection = presenter.editModel

                // Speakers of the end group are added to the start group when the on time is enabled.
                for (playerId in speakerSelection.endActionSpeakerGroup.getPlayerIds()) {
                    for (remoteEntry in presenter.lazySecond.value) {
                        if (remoteEntry.name == playerId && isChecked) {
                            presenter.addPlayer(
                                remoteEntry,
                                speakerSelection.startActionSpeakerGroup,
                                false
                            )
                        }
                    }
                }


                mEditTimersFragment.updateEditedFlag()
            }
        }
    }

    override fun onClick(view: View) {
        // The comparison uses the displayed text, which is localized in 12-hour mode, against the
        // construction snapshots. This is computed on every click, including day taps, and needs a
        // non-null mTimer with at least one interval.
        val isString=previousStartText.equals(fromTimeText.text.toString(),ignoreCase = true)
        val isEndString=previousEndText.equals(toTimeText.text.toString(),ignoreCase = true)
        val isSameTime= mTimer!!.getTriggerTimeInterval().get(0).getTimerOrderReverse()==1 && isString && isEndString
        // Picker request codes: 9000 for the single time, 9001 for the start time, 9002 for the end time.
        when (view.getId()) {

            R.id.at_layout -> {
                var currentofsetOn = mTimer!!.getTriggerTimeInterval().get(0).getStartTimeOffset()
                // The single-time picker receives the at text, the from text as its second time,
                // false for the same-time flag, and the start offset.
                mEditTimersFragment.showTimePicker(
                    atTimeText?.text.toString(),
                    9000,
                    fromTimeText.text.toString(),
                    false,currentofsetOn
                )
            }

            R.id.mText,R.id.tText,R.id.wText,
            R.id.thText,R.id.fText,R.id.sText,R.id.suText-> {

                // Flips the tapped day between active and inactive, then writes the full
                // recomputed mask to the fragment's task.
                val textView2 = view as TextView
                if ((textView2.tag as String).equals("1"))
                    setDayInactive(textView2)
                else
                    setDayActive(textView2)

                val days = selectedDaysMask()
                mEditTimersFragment.smartTask!!.setRepeatDays(days)
                mEditTimersFragment.updateEditedFlag()

                // The repeat box follows the days, and its listener fires if its state changes.
                // Example: clearing the last active day writes mask 0, unchecks the box, and the
                // listener hides the day row and writes 0 again.
                if ((mondayText.tag as  String).equals("0") && (tuesdayText.tag as String).equals(
                        "0"
                    ) && (wednesdayText
                        .tag as String).equals("0") && (thursdayText.tag as String).equals("0") && (fridayText
                        .tag as String).equals(
                        "0"
                    ) && (saturdayText.tag as String).equals("0") && (sundayText.tag as String).equals("0")
                )
                    repeatCheckBox.isChecked = false
                else
                    repeatCheckBox.isChecked = true

            }


            R.id.from_layout -> {
                var currentofsetFrom = mTimer!!.getTriggerTimeInterval().get(0).getStartTimeOffset()
                // The end time and the same-time flag go to the start picker only while the off
                // box is checked; otherwise it gets "" and false.
                val endTime=if(turnOffCheckBox.isChecked) toTimeText.text.toString() else ""
                mEditTimersFragment.showTimePicker(
                    fromTimeText?.text.toString(),
                    9001,
                    endTime,
                    if(turnOffCheckBox.isChecked) isSameTime else false,
                    currentofsetFrom

                )
            }

            R.id.to_layout -> {
                var currentofsetTo = mTimer!!.getTriggerTimeInterval().get(0).getEndTimeOffset()
                // The start time goes to the end picker only while the on box is checked. The
                // offset passed is the end offset.
                val startTime=if(turnOnCheckBox.isChecked) fromTimeText.text.toString() else ""
                mEditTimersFragment.showTimePicker(
                    toTimeText.text.toString(),
                    9002,
                    startTime,
                    if(turnOffCheckBox.isChecked) isSameTime else false,
                    currentofsetTo
                )
            }

            else -> Logger2.logDebug("TimeViewHelperNew")
        }

    }

}
