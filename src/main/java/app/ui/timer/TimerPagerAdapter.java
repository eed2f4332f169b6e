/*
 * Supplies three timer tabs (custom, sunrise and sunset) to a ViewPager, creating each page
 * fragment once and detaching it rather than removing it when it leaves the pager. The pager
 * callbacks share one pending FragmentTransaction: startUpdate checks that the pager has an id,
 * instantiateItem and destroyItem queue attach, add or detach steps, and finishUpdate commits them
 * immediately. setPrimaryItem tracks the shown fragment so that only it has its menu and
 * user-visible hint enabled. Only the tab matching selectedTab receives the stored time value and
 * reverse flag.
 */
package app.ui.timer;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.pager.TabPagerBase;
import app.support.TextHelpers;
import app.sunrise.CustomTimeFragment;
import app.sunrise.SunriseFragment;

import com.selravik.tradfri.lighting.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public final class TimerPagerAdapter extends TabPagerBase {

    /**
     * Collects page changes until finishUpdate commits them; it is null when nothing is pending.
     */
    public FragmentTransaction curTransaction;
    /**
     * The fragment currently shown as primary; it is cleared when that fragment is detached.
     */
    public Fragment curPrimary;

    public final String currentTime;
    /**
     * True while commitNowAllowingStateLoss runs, so a reentrant finishUpdate during the commit
     * skips committing again.
     */
    public boolean inTransaction;
    public final Context context;
    public final FragmentManager fragmentManager;

    public final boolean reverseOrder;
    public final String otherTime;
    public final String timerName;
    public final String[] scheduleTimerNames;
    public final int selectedTab;
    public final int[] tabIcons;
    public final String[] tabTitles;
    public final int timeValue;

    /**
     * Titles, icons and timer names are all indexed by page position 0 to 2; each timer name is
     * timerName plus a tab suffix, so "Wake" gives "Wake_scheduleTimer_Sunrise" at index 1.
     */
    public TimerPagerAdapter(FragmentManager fragmentManager, Context context, String currentTime, int timeValue, int selectedTab, String otherTime, String timerName, boolean reverseOrder) {
        this.fragmentManager = fragmentManager;
        this.curTransaction = null;
        this.curPrimary = null;
        this.tabIcons = new int[]{R.drawable.ic_custom_tab, R.drawable.ic_sunrise_tab, R.drawable.ic_sunset_tab};
        this.context = context;
        this.tabTitles = new String[]{context.getString(R.string.custom), context.getString(R.string.sunrise), context.getString(R.string.sunset)};
        this.scheduleTimerNames = new String[]{TextHelpers.concat(timerName, "_scheduleTimer_custom"), TextHelpers.concat(timerName, "_scheduleTimer_Sunrise"), TextHelpers.concat(timerName, "_scheduleTimer_sunset")};
        this.currentTime = currentTime;
        this.timeValue = timeValue;
        this.selectedTab = selectedTab;
        this.otherTime = otherTime;
        this.timerName = timerName;
        this.reverseOrder = reverseOrder;
    }

    @Override
    public final void destroyItem(int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The transaction is opened lazily, so several detaches in one pass share it.
        if (this.curTransaction == null) {
            FragmentManager fm = this.fragmentManager;
            this.curTransaction = fm.beginTransaction();
        }
        FragmentTransaction transaction = this.curTransaction;
        FragmentManager attachedManager = fragment.isAdded() ? fragment.getParentFragmentManager() : null;
        // A fragment added to another manager cannot be detached through this one, so that case is
        // rejected.
        if (attachedManager != null && attachedManager != this.fragmentManager) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment "
                    + fragment.toString() + " is already attached to a FragmentManager.");
        }
        // Detaching instead of removing keeps the fragment in the manager under its tag, so
        // instantiateItem can find it and reattach it.
        transaction.detach(fragment);
        // A detached page can no longer be primary.
        if (fragment.equals(this.curPrimary)) {
            this.curPrimary = null;
        }
    }

    @Override
    public final void finishUpdate() {
        FragmentTransaction transaction = this.curTransaction;
        if (transaction != null) {
            if (!this.inTransaction) {
                // Commit the pending transaction right away.
                try {
                    this.inTransaction = true;
                    transaction.commitNowAllowingStateLoss();
                } finally {
                    this.inTransaction = false;
                }
            }
            // This is cleared even when the commit was skipped, so the next pass starts a fresh
            // transaction.
            this.curTransaction = null;
        }
    }

    @Override
    public final int getCount() {
        // The count is fixed at three, matching the lengths of tabTitles, tabIcons and
        // scheduleTimerNames.
        return 3;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // A position outside 0..2 throws ArrayIndexOutOfBoundsException.
        return this.tabTitles[position];
    }

    @Override
    public final Fragment instantiateItem(ViewPager container, int position) {
        FragmentTransaction transaction = this.curTransaction;
        FragmentManager fm = this.fragmentManager;
        if (transaction == null) {
            this.curTransaction = fm.beginTransaction();
        }
        long itemId = position;
        // The tag combines the pager id and the position, so pager id 7 at position 1 gives
        // "android:switcher:7:1"; a fragment kept in the manager is found again after detach or
        // recreation.
        Fragment fragment = fm.findFragmentByTag("android:switcher:" + container.getId() + ":" + itemId);
        if (fragment != null) {
            FragmentTransaction pending = this.curTransaction;
            pending.attach(fragment);
        } else {
            String timer = this.timerName;
            String other = this.otherTime;
            boolean reverse = this.reverseOrder;
            int selected = this.selectedTab;
            if (position == 0) {
                boolean reverseForTab = false;
                // Only the selected tab receives reverseOrder: with selectedTab 0 the custom tab
                // gets it, and otherwise it gets false.
                if (selected == 0) {
                    reverseForTab = reverse;
                }
                fragment = new CustomTimeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("CURRENT_TIME_TEXT", this.currentTime);
                bundle.putInt("SELECTED_TAB", selected);
                bundle.putString("OTHER_TIME_TEXT", other);
                bundle.putString("TIMER_NAME", timer);
                bundle.putBoolean("TIMER_ORDER_REVERSE", reverseForTab);
                fragment.setArguments(bundle);
            } else if (position == 1) {
                // The sunrise page (first argument true) receives timeValue and reverse only when
                // selectedTab is 1; otherwise it gets 0 and false.
                fragment = SunriseFragment.newInstance(true, selected == 1 ? this.timeValue : 0, other, timer, selected == 1 ? reverse : false);
            } else if (position != 2) {
                // Positions beyond 2 yield null, which requireNonNull then rejects with a
                // NullPointerException.
                fragment = null;
            } else {
                fragment = SunriseFragment.newInstance(false, selected == 2 ? this.timeValue : 0, other, timer, selected == 2 ? reverse : false);
            }
            Objects.requireNonNull(fragment);
            // The fragment is added under the same tag used for the lookup, so later passes
            // reattach it instead of creating another.
            this.curTransaction.add(container.getId(), fragment, "android:switcher:" + container.getId() + ":" + itemId);
        }
        // New or reattached pages start without a menu or user-visible hint until setPrimaryItem
        // selects them.
        if (fragment != this.curPrimary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // A page owns a view only when that view is the fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    /**
     * No state is kept, so nothing is restored here; pages are recovered by tag in
     * instantiateItem.
     */
    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void setPrimaryItem(Object object) {
        Fragment fragment = (Fragment) object;
        Fragment current = this.curPrimary;
        // Moves the menu and user-visible hint from the old primary to the new one; calling again
        // with the same fragment does nothing.
        if (fragment != current) {
            if (current != null) {
                current.setMenuVisibility(false);
                this.curPrimary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            this.curPrimary = fragment;
        }
    }

    @Override
    public final void startUpdate(ViewPager container) {
        // View.NO_ID (-1) is rejected because the fragment tags embed the container id, and
        // without an id different pagers could collide.
        if (container.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
