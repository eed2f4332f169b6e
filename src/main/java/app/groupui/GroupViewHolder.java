/*
 * Binds one blind row of the home list: the on/off icon and circle send the blind to level 0 or
 * 100, a pause icon runs BlindControlListener's third action, and the slider sends any level when
 * a drag ends. The presenter and groupSet fields are assigned after construction and must be set
 * before the first tap, drag or layout pass, because the listeners read them then.
 * setPauseVisibility and collapseView show or hide the pause icon, optionally animated with
 * ExpandCollapseAnimation, and the three ControlView methods only restyle the row.
 */
package app.groupui;

import android.content.Context;
import android.view.View;
import app.state2.DeviceUiUtils;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.selravik.tradfri.lighting.ipso.HSAccessory;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.layout.SeekBarWithProgressOverlayView;
import com.selravik.tradfri.lighting.shared.model.ValneRiaSet;

import app.accessory.control.AccessoryGroupPresenter;
import app.state2.ToggleState;
import ui.presenter.ControlView;

public final class GroupViewHolder extends BaseDropdownViewHolder implements ControlView {
    public final Context context;
    public AccessoryGroupPresenter presenter;
    public ValneRiaSet groupSet;
    public final LinearLayout outerParent;
    public final ImageView onOffIcon;
    public final ImageView groupCircle;
    public final ImageView pauseIcon;
    public final View divider;
    public final SeekBar seekBar;
    public final TextView nameText;
    public final FrameLayout seekBarContainer;

    public GroupViewHolder(Context context, View itemView, TextView overlay) {
        super(itemView);
        this.context = context;
        this.onOffIcon = (ImageView) itemView.findViewById(R.id.img_home_on_off_group);
        this.groupCircle = (ImageView) itemView.findViewById(R.id.img_home_group_circle);
        this.nameText = (TextView) itemView.findViewById(R.id.tv_home_accessory_name);
        this.pauseIcon = (ImageView) itemView.findViewById(R.id.img_pause);
        SeekBarWithProgressOverlayView seekBarView = (SeekBarWithProgressOverlayView) itemView.findViewById(R
                .id.dynamic_seek_bar);
        seekBarView.setTopPositionOffset(ToggleState.getInstance().sortMode);
        seekBarView.setYPositionOffset(2.75f);
        seekBarView.setOverlayTextView(overlay);
        this.seekBar = seekBarView.getSeekBar();
        // Progress changes and drag starts are ignored, so this slider gives no haptic feedback at
        // its ends.
        seekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            // The blind moves to the level where the drag ends.
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                HSAccessory accessory = groupSet.getHsAccessory();
                presenter.setBlindLevel(bar.getProgress(), accessory);
                presenter.setPendingTransition(accessory.getInstanceIdInt(), 0, false);
            }
        });
        this.seekBarContainer = (FrameLayout) itemView.findViewById(R.id.fl_seek_bar_container);
        this.outerParent = (LinearLayout) itemView.findViewById(R.id.ll_acc_outer_parent);
        this.divider = itemView.findViewById(R.id.accessory_divider);
        // Same half-thumb inset as the accessory row, truncated to whole pixels.
        int margin = (int) context.getResources().getDimension(R.dimen.thumb_half_width);
        this.seekBar.setPadding(margin, 0, margin, 0);
        this.onOffIcon.setOnClickListener(new BlindControlListener(this, 0));
        this.groupCircle.setOnClickListener(new BlindControlListener(this, 1));
        this.pauseIcon.setOnClickListener(new BlindControlListener(this, 2));
        // The thumb is fitted to the slider's measured width, known once it is laid out.
        this.seekBarContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the thumb fitting run once, on the first
                // layout pass; later width changes do not refit it.
                seekBarContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                DeviceUiUtils.setSliderThumb(context, groupSet.getHsAccessory(), seekBar, false, groupSet.getHsAccessory().isBroken(), seekBarContainer.getMeasuredWidth());
            }
        });
    }

    /**
     * Animated: VISIBLE grows the icon through collapseView, while any other value shrinks it from
     * its current measured height and ends INVISIBLE whatever value was passed, so GONE is never
     * applied. Not animated: non-VISIBLE values are set directly, and VISIBLE is set directly only
     * when the height is already WRAP_CONTENT (-2); otherwise the grow animation runs anyway.
     */
    public final void setPauseVisibility(int visibility, boolean animate) {
        if (animate) {
            if (visibility == View.VISIBLE) {
                collapseView(this.pauseIcon);
                return;
            } else {
                int initialHeight = this.pauseIcon.getMeasuredHeight();
                Animation a = new ExpandCollapseAnimation(this.pauseIcon, initialHeight, 1);
                // Duration is 10 ms per density-independent pixel of height, truncated: 96 px at
                // density 2.0 gives 48, so 480 ms; a height of 0 gives a zero-length animation.
                a.setDuration((long) (((int) (((float) initialHeight) / this.pauseIcon.getContext().getResources().getDisplayMetrics().density)) * 10));
                this.pauseIcon.startAnimation(a);
                return;
            }
        } else if (visibility != View.VISIBLE) {
            this.pauseIcon.setVisibility(visibility);
        } else if (this.pauseIcon.getLayoutParams().height != -2) {
            collapseView(this.pauseIcon);
        } else {
            this.pauseIcon.setVisibility(visibility);
        }
    }

    /**
     * Grows the view: measures its natural height at the parent's current width with unbounded
     * height, drops the layout height to 1 pixel, makes it visible, then animates in mode 0 up to
     * that height, ending at WRAP_CONTENT. The parent must be a laid-out View, since its width
     * fixes the exact measure width; a parent of width 0 measures the view at zero width.
     */
    public static void collapseView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int initialHeight = view.getMeasuredHeight();
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation a = new ExpandCollapseAnimation(view, initialHeight, 0);
        a.setDuration((long) (((int) (((float) initialHeight) / view.getContext().getResources().getDisplayMetrics().density)) * 10));
        view.startAnimation(a);
    }

    /**
     * Only restyles the row, with the same divider, shadow and margin calls as the accessory row.
     */
    @Override
    public final void hideContent() {
        this.divider.setVisibility(View.VISIBLE);
        this.outerParent.setBackgroundResource(R.drawable.shadow_ltrt);
        applyMarginsWithOffset(this.context, 0, this.outerParent);
    }

    @Override
    public final void showEmptyState() {
        showWithWideBottomShadow(this.context, this.divider, this.outerParent);
    }

    @Override
    public final void showRetry() {
        showWithBottomShadow(this.context, this.divider, this.outerParent);
    }
}
