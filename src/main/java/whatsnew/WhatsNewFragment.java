/*
 * Shows a dialog of feature pages taken from the "PRODUCT_ID" argument list, one
 * NewFeatureFragment per item in a ViewPager with a row of dot indicators. onCreate reads the
 * arguments and reverses the list in right-to-left locales. onCreateView sets itemCount from the
 * list before building the adapter, which reads it back, then builds the dots and logs the opening
 * product. Each page change moves the active dot and logs the shown product. While resumed, the
 * dialog is sized from a dimension factor and a receiver listens for "WHATS_NEW_CONTINUE_CLICK".
 */
package whatsnew;

import android.content.IntentFilter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.selravik.tradfri.lighting.R;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import pairing.ScreenBroadcastReceiver;

import app.filter2.BaseDialogFragment;

import app.qualadex.FeatureData;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;

import app.layout.LightingUtils;
import app.layout.LocaleUtility;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The  WhatsNewDialog to be displayed to the User
 */
public class WhatsNewFragment extends BaseDialogFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public LinearLayout indicatorLayout;
    public WhatsNewPagerAdapter pagerAdapter;
    public ArrayList products = new ArrayList();
    /**
     * Read from the "FragmentType" argument: 10111 makes the dialog non-cancelable and makes
     * WhatsNewDialog's back press finish the activity, while 10112 and 10126 show the close
     * button.
     */
    public int fragmentType;
    public View rootView;
    /**
     * Allocated only when there are at least two pages; it stays null otherwise.
     */
    public ImageView[] dots;
    public int dotCount;
    /**
     * Defaults to 1 and becomes the product count in onCreateView; the adapter's type-0 getCount
     * returns it.
     */
    public int itemCount = 1;
    public final String logTag = WhatsNewFragment.class.getCanonicalName();

    /**
     * Registered in onResume and unregistered in onPause, so it only hears broadcasts while the
     * fragment is resumed.
     */
    public final ScreenBroadcastReceiver discoveryReceiver = new ScreenBroadcastReceiver(this, 9);

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot to inactive before marking exactly one active.
        int index = 0;
        while (index < this.dotCount) {
            this.dots[index].setImageDrawable(getContext().getDrawable(R.drawable.ic_black_dot_inactive));
            index++;
        }
        int dotIndex = position;
        // Dots are mapped in reverse in right-to-left locales: with 3 pages, position 2 lights dot
        // 0 and position 0 lights dot 2.
        if (LocaleUtility.isRtl(Locale.getDefault())) {
            dotIndex = (this.pagerAdapter.getCount() - 1) - position;
        }
        this.dots[dotIndex].setImageDrawable(getContext().getDrawable(R.drawable.ic_black_dot_active));
        // Position indexes the possibly reversed list, so the logged product is the one on screen.
        String productId = ((FeatureData) this.products.get(position)).productId;
        AnalyticsLogger.getInstance(getContext()).logWhatsNew(1267, 2, 1, productId);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new WhatsNewDialog(this, (AppCompatActivity) getActivity(), getTheme());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.fragmentType = getArguments().getInt("FragmentType");
            this.products = getArguments().getParcelableArrayList("PRODUCT_ID");
            // pages run the other way in right-to-left locales
            if (LocaleUtility.isRtl(Locale.getDefault()) && this.products != null) {
                // Reverses a copy, leaving the list held in the arguments in its original order.
                this.products = new ArrayList(this.products);
                Collections.reverse(this.products);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_whats_new, viewGroup, false);
        // Must be set before the adapter is created and queried below, since its getCount reads
        // this field.
        this.itemCount = this.products.size();
        ViewPager viewPager = (ViewPager) this.rootView.findViewById(R.IdResources.newFeaturePager);
        this.indicatorLayout = (LinearLayout) this.rootView.findViewById(R.IdResources.viewPagerIndicatorLayout);
        ((RelativeLayout) this.rootView.findViewById(R.IdResources.llDialogHeader)).setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) this.rootView.findViewById(R.IdResources.close_btn);
        if (this.fragmentType == 10112 || this.fragmentType == 10126) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        this.pagerAdapter = new WhatsNewPagerAdapter(this, getChildFragmentManager(), 0);
        viewPager.setAdapter(this.pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Equals the product count; with one page no dots are built and indicatorLayout stays
        // empty.
        this.dotCount = this.pagerAdapter.getCount();
        this.indicatorLayout.removeAllViews();
        if (this.dotCount > 1) {
            this.dots = new ImageView[this.dotCount];
            for (int index = 0; index < this.dotCount; index++) {
                this.dots[index] = new ImageView(getActivity());
                this.dots[index].setImageDrawable(LightingUtils.getDrawableCompat(getActivity(), R.drawable.ic_black_dot_inactive));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the 4-pixel gap does not scale with screen density.
                layoutParams.setMargins(4, 0, 4, 0);
                this.indicatorLayout.addView(this.dots[index], layoutParams);
            }
            this.dots[0].setImageDrawable(LightingUtils.getDrawableCompat(getActivity(), R.drawable.ic_black_dot_active));
        }
        // Logs the first product at once, so the opening page is counted. With an empty list
        // get(0) throws. In right-to-left locales with several pages, the setCurrentItem call
        // below logs the opening page through onPageSelected instead.
        if (this.pagerAdapter.getCount() == 1 || !LocaleUtility.isRtl(Locale.getDefault())) {
            String productId = ((FeatureData) this.products.get(0)).productId;
            AnalyticsLogger.getInstance(getContext()).logWhatsNew(1267, 2, 1, productId);
        }
        imageView.setOnClickListener(this);
        if (LocaleUtility.isRtl(Locale.getDefault())) {
            // Opens on the last page, which after the reversal in onCreate holds the first
            // product; with several pages this fires onPageSelected, which logs it and marks dot
            // 0.
            viewPager.setCurrentItem(this.pagerAdapter.getCount() - 1);
        }
        return this.rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.discoveryReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        TypedValue typedValue = new TypedValue();
        getActivity().getResources().getValue(R.dimen.dialog_fragment_size, typedValue, true);
        float sizeFactor = typedValue.getFloat();
        Window window = getDialog().getWindow();
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        // Width and height are the same fraction of the display: a factor of 0.9 on a 1080 by 1920
        // display gives a 972 by 1728 window.
        int width = (int) (((float) point.x) * sizeFactor);
        Activity activity = getActivity();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        window.setLayout(width, (int) (sizeFactor * ((float) displayMetrics.heightPixels)));
        if (getDialog() != null) {
            // Only type 10111 blocks cancelling with back, but every type ignores touches outside
            // the dialog.
            if (this.fragmentType == 10111) {
                getDialog().setCancelable(false);
            }
            getDialog().setCanceledOnTouchOutside(false);
        }
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(this.discoveryReceiver, new IntentFilter("WHATS_NEW_CONTINUE_CLICK"));
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("FragmentType", this.fragmentType);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onClick(View view) {
        // Only the close button acts; any other view is just logged.
        if (view.getId() == R.IdResources.close_btn) {
            dismiss();
        } else {
            Logger2.logDebug(this.logTag);
        }
    }
}
