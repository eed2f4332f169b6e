/*
 * Renders a smart task as a time row with coloured start and end icons, a dotted line, start and
 * end time texts, a status text and an extra text. setItemModel, or setVariable with id 41, stores
 * a SmartTaskViewModel and marks flag 1, while invalidateAll marks flag 2. executeBindings takes
 * and clears the flags under the lock. If either flag was set, it recomputes every view from the
 * model's task. Drawables, margins, heights, texts, colours and visibility are chosen through
 * LightingUtils and AppUtils checks on the schedule, the trigger codes and whether the task is
 * custom.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.layout.LightingUtils;
import app.state.SmartTaskViewModel;
import app.util.AppUtils;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.SmartTask;

public final class TimeRowBinding extends DeviceItemBinding {
    /**
     * Maps llStartTime to slot 9 of the 10-slot bindings array.
     */
    public static final SparseIntArray idMap;
    /**
     * Dotted line view from slot 2. Its background and height are set for each task.
     */
    public final View dottedLine;
    /**
     * Starts at -1, so hasPendingBindings() reports pending work until the first executeBindings() clears it.
     */
    public long dirtyFlags = -1;
    /**
     * Root layout from slot 0, passed to AppUtils.bindTaskLayout on every bind.
     */
    public final LinearLayout timeRow;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        idMap = sparseIntArray;
        sparseIntArray.put(R.IdResources.llStartTime, 9);
    }

    public TimeRowBinding(View view) {
        // Slots 0 to 9 are filled, and the constructor casts each one to its view type.
        this(view, ViewDataBinding.mapBindings(null, view, 10, null, idMap));
    }

    private TimeRowBinding(View view, Object[] bindings) {
        super(null, view, (ImageView) bindings[3], (ImageView) bindings[1], (LinearLayout) bindings[6], (TextView) bindings[7], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[8]);
        View view2 = (LinearLayout) bindings[9];
        this.iconLeft.setTag(null);
        this.iconRight.setTag(null);
        this.row.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.timeRow = linearLayout;
        linearLayout.setTag(null);
        View view3 = (View) bindings[2];
        this.dottedLine = view3;
        view3.setTag(null);
        this.nameText.setTag(null);
        this.statusText.setTag(null);
        this.detailText.setTag(null);
        this.extraText.setTag(null);
        setRootTag(view);
        // Called last, so the flag-2 pass is scheduled only after all final fields are assigned.
        invalidateAll();
    }

    @Override
    public final void setItemModel(SmartTaskViewModel smartTaskViewModel) {
        // A null model is allowed, and executeBindings then binds with a null task.
        this.model = smartTaskViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(41);
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        SmartTask smartTask;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SmartTaskViewModel smartTaskViewModel = this.model;
        // Mask 3 covers flag 1 from setItemModel and flag 2 from invalidateAll(). With neither set, no view is
        // touched.
        if ((j & 3) == 0 || smartTaskViewModel == null) {
            smartTask = null;
        } else {
            // The task is read once into a local, so every view below is bound from the same task.
            smartTask = smartTaskViewModel.task;
        }
        if ((j & 3) != 0) {
            View view = this.iconLeft;
            // Schedule validity picks the colours. A task that fails hasValidSchedule gets the
            // sky-blue filled circle on the left and the sky-blue outline on the right. A passing
            // task gets the red outline on both icons.
            if (LightingUtils.hasValidSchedule(smartTask, view.getContext())) {
                view.setBackgroundResource(R.drawable.circle_red_stoke_drawable);
            } else {
                view.setBackgroundResource(R.drawable.circle_sky_blue_filled_color_drawable);
            }
            View view2 = this.iconRight;
            if (LightingUtils.hasValidSchedule(smartTask, view2.getContext())) {
                view2.setBackgroundResource(R.drawable.circle_red_stoke_drawable);
            } else {
                view2.setBackgroundResource(R.drawable.circle_sky_blue_stoke_drawable);
            }
            View view3 = this.row;
            // The cast requires LinearLayout params on the row, or it throws ClassCastException.
            // Custom tasks get a different top margin, and left, right and bottom margins are
            // reset to 0 in both branches.
            if (AppUtils.isCustomTask(smartTask)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view3.getLayoutParams();
                layoutParams.setMargins(0, (int) view3.getContext().getResources().getDimension(R.dimen.time_view_endtime_margin_custom), 0, 0);
                view3.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) view3.getLayoutParams();
                layoutParams2.setMargins(0, (int) view3.getContext().getResources().getDimension(R.dimen.time_view_endtime_margin_left), 0, 0);
                view3.setLayoutParams(layoutParams2);
            }
            AppUtils.bindTaskLayout(this.timeRow, smartTask);
            View view4 = this.dottedLine;
            // Uses the same test as the icons, so passing tasks get the red dotted line.
            if (LightingUtils.hasValidSchedule(smartTask, view4.getContext())) {
                view4.setBackground(view4.getContext().getDrawable(R.drawable.dot_line_drawable_red));
            } else {
                view4.setBackground(view4.getContext().getDrawable(R.drawable.dot_line_drawable));
            }
            View view5 = this.dottedLine;
            // Height switches between the custom and standard dimension. getDimension returns
            // pixels, which the int cast truncates.
            if (AppUtils.isCustomTask(smartTask)) {
                ViewGroup.LayoutParams layoutParams3 = view5.getLayoutParams();
                layoutParams3.height = (int) view5.getContext().getResources().getDimension(R.dimen.doted_line_height_custom);
                view5.setLayoutParams(layoutParams3);
            } else {
                ViewGroup.LayoutParams layoutParams4 = view5.getLayoutParams();
                layoutParams4.height = (int) view5.getContext().getResources().getDimension(R.dimen.doted_line_height);
                view5.setLayoutParams(layoutParams4);
            }
            TextView textView = this.nameText;
            int endTriggerCode = LightingUtils.getEndTriggerCode(smartTask);
            // Default text colour, reused for the start text below when the schedule test fails.
            int i = R.color.color_text_primary;
            // 1004 means a concrete time; other codes mean no sunrise or sunset is available.
            if (endTriggerCode == 1004) {
                textView.setText(LightingUtils.buildStartTimeText(smartTask, textView.getContext()));
                // The content description is the task name plus a suffix; for example, a task
                // named Morning gives Morning_stopTime.
                textView.setContentDescription(smartTask.getName() + "_stopTime");
                textView.setTextColor(textView.getContext()
                        .getColor(LightingUtils.hasValidSchedule(smartTask, textView.getContext()) ? R.color.color_error : R.color.color_text_primary));
            } else {
                // Second lookup of the end code. 1001 selects the no-sunrise text, and any other
                // code that is not 1004 selects the no-sunset text. Both are coloured as errors.
                if (LightingUtils.getEndTriggerCode(smartTask) == 1001) {
                    textView.setText(textView.getContext().getString(R.string.no_sunrise));
                    textView.setContentDescription("no_sunrise");
                } else {
                    textView.setText(textView.getContext().getString(R.string.no_sunset));
                    textView.setContentDescription("no_sunset");
                }
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_error));
            }
            TextView textView2 = this.statusText;
            // The status text keeps its space except for custom
            // tasks of type 4, where it is removed from layout.
            if (LightingUtils.getStartTriggerCode(smartTask) != 1004) {
                // Any start code other than 1004, such as 1001, lands in this branch.
                textView2.setVisibility(View.INVISIBLE);
            } else if (smartTask.getSmartTaskType() != 4) {
                // For task types other than 4 with a time start, bindTaskVisibility decides, with
                // INVISIBLE passed as an argument.
                AppUtils.bindTaskVisibility(textView2, smartTask, View.INVISIBLE);
            } else if (AppUtils.isCustomTask(smartTask)) {
                textView2.setVisibility(View.GONE);
            } else {
                textView2.setVisibility(View.INVISIBLE);
            }
            TextView textView3 = this.detailText;
            // Mirrors the end-text logic, but uses the start trigger code, buildStartText and a
            // _startTime content description.
            if (LightingUtils.getStartTriggerCode(smartTask) != 1004) {
                if (LightingUtils.getStartTriggerCode(smartTask) == 1001) {
                    textView3.setText(textView3.getContext().getString(R.string.no_sunrise));
                    textView3.setContentDescription("no_sunrise");
                } else {
                    textView3.setText(textView3.getContext().getString(R.string.no_sunset));
                    textView3.setContentDescription("no_sunset");
                }
                textView3.setTextColor(textView3.getContext().getResources().getColor(R.color.color_error));
            } else {
                textView3.setText(LightingUtils.buildStartText(smartTask, textView3.getContext()));
                textView3.setContentDescription(smartTask.getName() + "_startTime");
                textView3.setTextColor(textView3.getContext()
                        .getColor(LightingUtils.hasValidSchedule(smartTask, textView3.getContext()) ? R.color.color_error : i));
            }
            // Runs on every bind with the current task, including a null one.
            AppUtils.bindTaskText(this.extraText, smartTask);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // The id is forwarded to setItemModel, so this path and a direct setItemModel call both
        // set flag 1.
        if (41 != i) {
            return false;
        }
        setItemModel((SmartTaskViewModel) obj);
        return true;
    }
}
