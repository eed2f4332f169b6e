/*
 * Shows the feature list from WhatsNewRepository as pages and logs each shown page to analytics.
 * onCreate sets the launch mode, fragmentType, from saved state or arguments and loads the
 * features, whose count becomes pageCount. onViewCreated then builds the action bar and the pager;
 * the pager's adapter gets this fragment as owner and reads pageCount back through it. While the
 * fragment is resumed, a local broadcast receiver built with this fragment listens for
 * "WHATS_NEW_CONTINUE_CLICK".
 */
package app.cookies;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.content.WhatsNewRepository;
import app.qualadex.FeatureData;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.layout.LightingUtils;
import app.layout.LocaleUtility;
import pairing.ScreenBroadcastReceiver;
import whatsnew.WhatsNewPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selravik.tradfri.lighting.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the what's-new feature pages in a ViewPager with page indicator dots.
 */

public class WhatsNewFragment extends ActionBarFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public final String tag = WhatsNewFragment.class.getCanonicalName();
    /**
     * Starts at 1, but onCreate replaces it with the list size before any view exists.
     */
    public int pageCount = 1;
    public LinearLayout indicatorLayout;
    public WhatsNewPagerAdapter pagerAdapter;
    /**
     * Copied from pageCount in setupPager; dots stays null when there is one page or none.
     */
    public int dotCount;
    public ImageView[] dots;
    public int fragmentType = 0;
    public ArrayList<FeatureData> features = new ArrayList<>();
    public View rootView;

    // Receives the what's-new continue click broadcast.
    public final ScreenBroadcastReceiver updateReceiver = new ScreenBroadcastReceiver(this, 20);

    /**
     * fragmentType comes from saved state, else from the arguments, and otherwise stays 0. Only 10112 asks DialogTask
     * for all features. pageCount follows the list size, so an empty list gives 0.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            fragmentType = savedInstanceState.getInt("FragmentType");
        } else if (getArguments() != null) {
            // Opened from the settings: the type travels in the arguments.
            fragmentType = getArguments().getInt("FragmentType");
        }
        // The result is only ever true or false, depending on whether the mode equals 10112.
        boolean showAllFeatures = fragmentType == 10112 ? true : false;
        features = WhatsNewRepository.getInstance().getWhatsNewFeatures(host, showAllFeatures);
        pageCount = features.size();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                    ViewGroup container,
                                    Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_whats_new, container, false);
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The receiver is removed on pause and added again on resume, so it only hears broadcasts
        // while the fragment is resumed. LocalBroadcastManager.getInstance returns the same
        // app-wide instance for both contexts.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
    }

    /**
     * Registers the receiver for the what's-new continue click broadcast.
     */
    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter updateFilter = new IntentFilter("WHATS_NEW_CONTINUE_CLICK");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(updateReceiver, updateFilter);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupActionBar();

        // Any exception here, such as features.get(0) on an empty list, is printed rather than
        // crashing the view setup.
        try {
            setupPager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_navigation_btn:
                goBack();
                break;
            default:
                Logger2.logDebug(tag);
                break;
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        setActionBarTitleRes(R.string.whats_new);
        setActionBarInfoDescription("WHAT'S NEW");

        // Only mode 10112 shows a back arrow; other modes show none.
        if (fragmentType == 10112) {
            leftNavButton.setVisibility(View.VISIBLE);
            leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
            leftNavButton.setOnClickListener(this);
        }
    }

    @Override
    public final boolean isNavigationRoot() {
        goBack();
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saved so that onCreate reads it from saved state ahead of the arguments.
        outState.putInt("FragmentType", fragmentType);
    }

    /**
     * Setup viewpager.
     */
    public final void setupPager() {
        ViewPager pager = rootView.findViewById(R.id.newFeaturePager);
        LinearLayout parentLayout = rootView.findViewById(R.id.parent_container);
        parentLayout.setBackgroundColor(getResources().getColor(R.color.color_bkg_primary));
        // The adapter receives this fragment as owner, which is how the page count is read just
        // below.
        pagerAdapter = new WhatsNewPagerAdapter(WhatsNewFragment.this, getChildFragmentManager(), 1);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.viewPagerIndicatorLayout);

        dotCount = ((WhatsNewFragment) pagerAdapter.owner).pageCount;
        // A single page gets no indicator dots.
        if (dotCount > 1) {
            dots = new ImageView[dotCount];
            for (int i = 0; i < dotCount; i++) {
                dots[i] = new ImageView(getActivity());
                dots[i].setImageDrawable(LightingUtils.getDrawableCompat(getActivity(), R.drawable.ic_black_dot_inactive));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // setMargins takes pixels, so the 4 here is not scaled by screen density.
                params.setMargins(4, 0, 4, 0);
                indicatorLayout.addView(dots[i], params);

            }
            // The first dot starts active; in right-to-left locales the jump to the last page
            // re-marks it through onPageSelected.
            dots[0].setImageDrawable(LightingUtils.getDrawableCompat(getActivity(), R.drawable.ic_black_dot_active));
        }

        // The first feature is logged on setup; later pages are logged in onPageSelected.
        String categoryName = features.get(0).analyticsLabel;
        AnalyticsLogger.getInstance(getContext()).logWhatsNew(1267, 2,
                2, categoryName);
        if (LocaleUtility.isRtl(Locale.getDefault())) {
            // In right-to-left locales the pager opens on its last index, pageCount - 1.
            pager.setCurrentItem(((WhatsNewFragment) pagerAdapter.owner).pageCount - 1);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Every dot is reset first, so exactly one ends up active.
        for (int i = 0; i < dotCount; i++) {
            dots[i].setImageDrawable(getContext().getDrawable(R.drawable.ic_black_dot_inactive));
        }

        // Mirrors the position in right-to-left locales. With 3 pages, position 2 gives 3 - 1 - 2
        // = 0, so dot 0 lights; left-to-right, position 2 lights dot 2.
        int positionTrue = LocaleUtility.isRtl(Locale.getDefault()) ? (((WhatsNewFragment) pagerAdapter.owner).pageCount - 1 - position) : position;

        dots[positionTrue].setImageDrawable(getContext().getDrawable(R.drawable.ic_black_dot_active));
        // The label is taken at the raw pager position, not at the mirrored positionTrue.
        if (!TextUtils.isEmpty(features.get(position).analyticsLabel)) {
            String categoryName = features.get(position).analyticsLabel;
            AnalyticsLogger.getInstance(getContext()).logWhatsNew(1267, 2,
                    2, categoryName);
        }
    }

    /**
     * For type 10111 posts the back-key event to the host, otherwise pops the back stack.
     */
    public final void goBack() {
        if (fragmentType == 10111) {
            // The host receives a null view along with the event string.
            host.handleEvent(null, "EVENT_WHATSNEW_BACK_KEY_PRESSED");
        } else {
            if (getActivity() != null) {
                ((BaseGatewayActivity) getActivity()).popBackStackSafely();
            }
        }
    }

    /** The log tag and the mode it was opened in (fragmentType), under the names the receiver reads. */
    public final String getLogTag() {
        return tag;
    }

    public final int getLaunchMode() {
        return fragmentType;
    }
}
