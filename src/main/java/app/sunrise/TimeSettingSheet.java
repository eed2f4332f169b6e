/*
 * A bottom sheet for setting a timer's start or stop time, with a tab layout over a view pager
 * whose pages come from TimerPagerAdapter. onCreate reads its state from the arguments, then
 * overwrites it from the saved bundle on recreation. onCreateView builds the pager, gives each tab
 * a custom view, selects and styles the starting tab, and sets the header from timeViewId. A page
 * reports a chosen time through confirmTime, which maps the view id to start or end keys.
 * emitTimeSet then dismisses the sheet and hands the bundle to the EditTimersFragment listener.
 */
package app.sunrise;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.timer.EditTimersFragment;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import app.ui.binding.IncludedContentBinding;
import app.ui.binding.MultiTypeCallback;

import app.ui.timer.TimerPagerAdapter;


import fonts.FontLoader;

import ui.tabs.TabSelectionListener;

import app.layout.LightingUtils;

import app.analytics.Logger2;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;

public class TimeSettingSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    public AppDataManager settingsManager;
    public TimerPagerAdapter adapter;
    public IncludedContentBinding binding;
    public Dialog dialog;
    public String currentTimeText;
    /**
     * Passed to the pager adapter and kept across recreation under OFFSET.
     */
    public int offset;
    public String otherTimeText;
    public MultiTypeCallback presenter;
    /**
     * 9000 and 9001 select start mode and 9002 selects stop mode, for both the header and
     * confirmTime; other values select neither.
     */
    public int timeViewId;
    /**
     * Index of the tab being shown; styleTab keeps it current.
     */
    public int selectedTab;
    public boolean gatewayUpdateShown;
    /**
     * Receives EVENT_TIME_SET here and the firmware-update event from DialogButtonListener; both
     * callers skip it when it is null.
     */
    public EditTimersFragment listener;
    public String timerName;
    public boolean reverseOrder;
    public final String tag;

    public TimeSettingSheet() {
        this.tag = TimeSettingSheet.class.getCanonicalName();
        this.timeViewId = 0;
        this.selectedTab = 0;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because the dialog and its window exist only after onCreateDialog, which runs
        // before this callback.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.BottomSheetDialogAnimation;
    }

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        // setStyle must run before onCreateDialog to take effect, which is why it is called in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogSunriseSunset);
        if (getArguments() != null) {
            this.timeViewId = getArguments().getInt("TIME_VIEW_ID");
            selectedTab = getArguments().getInt("SELECTED_TAB");
            otherTimeText = getArguments().getString("OTHER_TIME_TEXT");
            this.offset = getArguments().getInt("OFFSET");
            timerName = getArguments().getString("TIMER_NAME");
            reverseOrder = getArguments().getBoolean("TIMER_ORDER_REVERSE", false);
        }
        // Comes from a version comparison on settingsManager; on recreation the saved flag below
        // replaces it.
        gatewayUpdateShown = LightingUtils.isVersionNewer(settingsManager, getActivity().getString(R.string.tradfri_version_1_13));
        // Saved values override the arguments, while reverseOrder is read only from the arguments.
        if (saveInstanceState != null) {
            timeViewId = saveInstanceState.getInt("TIME_VIEW_ID");
            selectedTab = saveInstanceState.getInt("SELECTED_TAB");
            currentTimeText = saveInstanceState.getString("CURRENT_TIME_TEXT");
            otherTimeText = saveInstanceState.getString("OTHER_TIME_TEXT");
            offset = saveInstanceState.getInt("OFFSET");
            timerName = saveInstanceState.getString("TIMER_NAME");
            gatewayUpdateShown = saveInstanceState.getBoolean("GATEWAY_UPDATE_AVAILABLE_DIALOG_SHOWN");
        } else {
            // On first creation, the current time comes from the arguments.
            if (getArguments() != null) {
                currentTimeText = getArguments().getString("CURRENT_TIME_TEXT");
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflaterObj = LayoutInflater.from(this.getContext());
        binding = (IncludedContentBinding) DataBindingUtil.inflate(inflaterObj, R.layout.fragment_bottom_sheet, container, false);
        binding.content.imageView.setOnClickListener(this);

        // The header switch and confirmTime reach this sheet again through presenter.target.
        this.presenter = new MultiTypeCallback(6);
        this.presenter.target = this;

        // Slide viewpager
        adapter = new TimerPagerAdapter(this.getChildFragmentManager(), this.getContext(), this.currentTimeText, this.offset, this.selectedTab, this.otherTimeText, this.timerName, this.reverseOrder);
        binding.content.viewPager.setAdapter(adapter);
        // Keeps two pages on each side alive, so with three tabs every page stays created while
        // the user switches.
        binding.content.viewPager.setOffscreenPageLimit(2);
        // Creates one tab per adapter page; the custom tab views must be attached after this call.
        binding.content.tabLayout.setupWithViewPager(binding.content.viewPager);

        binding.content.linearLayout.setBackgroundColor(this.getContext().getResources().getColor(android.R.color.transparent));

        // Give each tab a custom view with its name and icon
        for (int i = 0; i < binding.content.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = binding.content.tabLayout.getTabAt(i);

            TimerPagerAdapter adapter = this.adapter;
            LayoutInflater from = LayoutInflater.from(adapter.context);
            View tabView = from.inflate(R.layout.tab_view, null);
            LinearLayout navTab = tabView.findViewById(R.id.nav_tab);
            navTab.setContentDescription(adapter.scheduleTimerNames[i]);
            // Tab title
            TextView textView_Name_UpperCorner = tabView.findViewById(R.id.tv_name);
            textView_Name_UpperCorner.setText(adapter.tabTitles[i]);
            // Tab icon
            ImageView iv_Icon_UpperCorner = tabView.findViewById(R.id.iv_icon);
            iv_Icon_UpperCorner.setImageResource(adapter.tabIcons[i]);

            tab.setCustomView(tabView);
        }

        Handler tabSelHandler = new Handler();
        // The page switch happens 100 ms later on this thread's looper, while the starting tab is
        // styled at once below.
        tabSelHandler.postDelayed(() -> binding.content.viewPager.setCurrentItem(selectedTab), 100);

        // Style the selected tab.
        styleTab(selectedTab, binding.content.tabLayout.getTabAt(selectedTab));
        // Later tab changes reach the sheet through TabSelectionListener, registered only after
        // the starting tab is styled.
        binding.content.tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, 3));

        // Header text depends on whether the start or the stop time is edited
        TimeSettingSheet target = (TimeSettingSheet) presenter.target;
        // 9000 and 9001 both mean start; any other id keeps the layout's default header text.
        switch (timeViewId) {
            case 9000:
            case 9001:
                target.binding.content.textView.setText(target.getActivity().getString(R.string.start_the_timer_at));
                break;
            case 9002:
                target.binding.content.textView.setText(target.getActivity().getString(R.string.stop_the_timer_at_));
                break;
            default:
                break;
        }

        // Bottom sheet title
        TextView textView = binding.content.textView;
        // For a timer named kitchen this gives kitchen_scheduleTimerHeader.
        StringBuilder key = new StringBuilder();
        key.append(timerName);
        key.append("_scheduleTimerHeader");
        String key2 = key.toString();
        textView.setContentDescription(key2);

        ImageView imageView = binding.content.imageView;
        StringBuilder key1 = new StringBuilder();
        key1.append(timerName);
        key1.append("_scheduleTimerPopUpClose");
        String key2_2 = key1.toString();
        imageView.setContentDescription(key2_2);
        return binding.getRoot();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The string fields are stored with putSerializable but read back with getString in
        // onCreate, which works because String is Serializable; OFFSET is stored as a boxed
        // Integer that getInt reads.
        super.onSaveInstanceState(outState);
        outState.putInt("TIME_VIEW_ID", this.timeViewId);
        outState.putInt("SELECTED_TAB", this.selectedTab);
        outState.putSerializable("CURRENT_TIME_TEXT", this.currentTimeText);
        outState.putSerializable("OTHER_TIME_TEXT", this.otherTimeText);
        outState.putSerializable("OFFSET", this.offset);
        outState.putSerializable("TIMER_NAME", this.timerName);
        outState.putBoolean("GATEWAY_UPDATE_AVAILABLE_DIALOG_SHOWN", this.gatewayUpdateShown);
    }

    @Override
    public final void onClick(View view) {
        // Clicks on any other view are only logged.
        if (view.getId() == R.id.iv_close) {
            dismiss();
        } else {
            view.getId();
            Logger2.logDebug(tag);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        BottomSheetDialog onShowDialog = (BottomSheetDialog) dialog;
        onShowDialog.setOnShowListener(new BottomSheetShowListener());
        return dialog;
    }

    /**
     * timeType and offsetType are the bundle keys for the time and the extra text, such as
     * START_TIME and START_TIME_OFFSET. The sheet is dismissed before the listener is told.
     */
    public final void emitTimeSet(int tabType, int timeViewId, int offset, String timeType, String offsetType, String currentTime, String stringExtra) {
        Bundle bundle = new Bundle();
        bundle.putString(timeType, currentTime);
        bundle.putInt("TAB_TYPE", tabType);
        bundle.putInt("TIME_VIEW_ID", timeViewId);
        bundle.putInt("DST_OFFSET", offset);
        bundle.putString(offsetType, stringExtra);
        this.dismiss();

        if (this.listener != null) {
            EditTimersFragment listener = this.listener;
            listener.handleEvent(bundle, "EVENT_TIME_SET");
        }
    }

    public final void confirmTime(String currentTime, int tabType, int offset, String stringExtra) {
        // Nothing is emitted while currentTimeText is null, that is, when neither the arguments
        // nor the saved state supplied it.
        if (currentTimeText != null) {
            TimeSettingSheet target = (TimeSettingSheet) presenter.target;
            switch (timeViewId) {
                case 9000:
                case 9001:
                    // From the custom page, confirmTime("07:00", 1003, 0, "") with id 9000 emits
                    // START_TIME=07:00, TAB_TYPE=1003, TIME_VIEW_ID=2001 and DST_OFFSET=0.
                    target.emitTimeSet(tabType, 2001, offset, "START_TIME", "START_TIME_OFFSET", currentTime, stringExtra);
                    break;
                case 9002:
                    target.emitTimeSet(tabType, 2002, offset, "END_TIME", "END_TIME_OFFSET", currentTime, stringExtra);
                    break;
                default:
                    // An unknown view id emits nothing and only flushes the logger.
                    Logger2.flush();
                    break;
            }
        }
    }

    /**
     * The tab must carry the custom view set in onCreateView, because the icon and name views are
     * looked up inside it.
     */
    public final void styleTab(int position, TabLayout.Tab tab) {
        ImageView imageView = tab.getCustomView().findViewById(R.id.iv_icon);
        TextView nameTextView_LowerCorner = tab.getCustomView().findViewById(R.id.tv_name);
        final Context context = getContext();
        Typeface style = FontLoader.load(context, "NotoIKEALatin-Bold");
        nameTextView_LowerCorner.setTypeface(style);

        // Recording the position here keeps selectedTab, and so the saved SELECTED_TAB, in step
        // with the last styled tab.
        this.selectedTab = position;
        if (position == 0) {
            imageView.setImageResource(R.drawable.ic_custom_tab_selected);
        } else if (position == 1) {
            imageView.setImageResource(R.drawable.ic_sunrise_tab_selected);
        } else if (position != 2) {
            Logger2.logDebug(tag);
        } else {
            imageView.setImageResource(R.drawable.ic_sunset_tab_selected);
        }
    }
}
