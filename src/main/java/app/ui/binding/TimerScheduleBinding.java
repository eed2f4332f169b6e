/*
 * Concrete MainTabsBinding for a layout with a header, a close icon, tabs and a ViewPager that
 * binds no variables; invalidateAll sets dirtyFlags to 1 and executeBindings only clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selravik.tradfri.lighting.R;

public final class TimerScheduleBinding extends MainTabsBinding {
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public long dirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases: every field change returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    static {
        // Maps four view ids to slots 1 to 4; the header container is passed to the constructor
        // but has no entry here.
        VIEW_IDS.put(R.id.tv_timer_schedule_header, 1);
        VIEW_IDS.put(R.id.iv_close, 2);
        VIEW_IDS.put(R.id.tabs, 3);
        VIEW_IDS.put(R.id.viewpager, 4);
    }

    public TimerScheduleBinding(DataBindingComponent bindings, View root, ImageView ivClose, LinearLayout scheduleHeaderContainer, TabLayout tabs, TextView timerScheduleHeader, ViewPager viewPager) {
        // All five views go to the base in the order received.
        super(bindings, root, ivClose, scheduleHeaderContainer, tabs, timerScheduleHeader, viewPager);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any id returns true without storing a value.
        return true;
    }
}
