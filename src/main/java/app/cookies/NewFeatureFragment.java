/*
 * Shows one feature card from a FeatureData object: an animation or a static image, a title, a
 * description and an optional "view online" row. featureData and fragmentType are public fields
 * that must be set before the view is created, or come back from the saved Bundle in
 * onViewCreated. A tap on the row either sends the host an event to open settings or logs an
 * analytics event and opens the feature's URL in a viewer app.
 */
package app.cookies;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.selravik.tradfri.lighting.R;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.qualadex.FeatureData;
import app.filter2.ActionBarFragment;
import app.layout.LocaleUtility;
import app.util.AppUtils;

public class NewFeatureFragment extends ActionBarFragment implements View.OnClickListener {
    public final String TAG = NewFeatureFragment.class.getCanonicalName();

    public FeatureData featureData;

    public View rootView;
    public int fragmentType;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_feature, container, false);

        return rootView;
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("FEATURE_DATA", featureData);
        outState.putInt("FragmentType", fragmentType);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored values replace the fields; without saved state the values set from outside are
        // used, and featureData must be non-null for the reads below.
        if (savedInstanceState != null) {
            this.featureData = savedInstanceState.getParcelable("FEATURE_DATA");
            fragmentType = savedInstanceState.getInt("FragmentType");
        }

        ImageView iconView = rootView.findViewById(R.id.new_feature_icon_view);
        LottieAnimationView animationView = rootView.findViewById(R.id.new_feature_animation_view);
        TextView titleTextview = rootView.findViewById(R.id.featureTitleTextview);
        TextView descTextview = rootView.findViewById(R.id.featureDescTextview);

        LinearLayout viewOnlineLayout = rootView.findViewById(R.id.view_online_layout);
        ImageView viewOnlineIcon = viewOnlineLayout.findViewById(R.id.iv_view_online);
        TextView viewOnlineText = viewOnlineLayout.findViewById(R.id.tv_view_online);



        // mediaType 1 shows the animation view and passes mediaResId to it as the animation
        // resource; any other value shows mediaResId as a plain image.
        if(featureData.mediaType == 1) {
            animationView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            LocaleUtility.setupLottieAnimation(animationView, featureData.mediaResId);
        } else {
            iconView.setImageResource(featureData.mediaResId);
            animationView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
        }

        titleTextview.setText(featureData.title);
        descTextview.setText(featureData.description);

        // For the ask-community key the row stays visible with its icon hidden and its text set to
        // go-to-settings; other features show the row only when url is non-empty.
        if("ASK_COMMUNITY_WHATS_NEW_KEY".equals(featureData.featureKey)) {
            viewOnlineIcon.setVisibility(View.GONE);
            viewOnlineText.setText(R.string.go_to_settings);
        } else {
            viewOnlineLayout.setVisibility(AppUtils.isNullOrEmpty(featureData.url)
                    ? View.GONE : View.VISIBLE);
        }

        viewOnlineLayout.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {

        int id = v.getId();

        if (id == R.id.view_online_layout) {

            // The ask-community key sends the settings event and returns before any logging or URL
            // handling.
            if("ASK_COMMUNITY_WHATS_NEW_KEY".equals(featureData.featureKey)) {
                host.handleEvent(null, "ASK_COMMUNITY_GO_TO_SETTINGS");
                return;
            }

            try {

                // Only the third argument differs: 1 when fragmentType is 10126, 2 for any other
                // type; a null featureKey is logged as an empty string.
                if(fragmentType == 10126) {
                    AnalyticsLogger.getInstance(getContext()).logWhatsNew
                            (1266,
                                    3,
                                    1,
                                    featureData.featureKey == null ?
                                            "" : featureData.featureKey);
                } else {
                    AnalyticsLogger.getInstance(getContext()).logWhatsNew
                            (1266,
                                    3,
                                    2,
                                    featureData.featureKey == null ?
                                            "" : featureData.featureKey);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse(featureData.url));
                // If no app can view the URL, startActivity throws and the message is logged; the
                // analytics event above has already been sent by then.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger2.logDebug(TAG + ": " + e.getMessage());
            }
        } else {
            Logger2.logDebug(TAG);
        }
    }

}
