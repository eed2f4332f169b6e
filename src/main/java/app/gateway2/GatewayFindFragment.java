package app.gateway2;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.model.LogModel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.filter2.ActionBarFragment;

import app.gateway.BaseGatewayActivity;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;

import app.util.AppUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The Gateway2 finder UI, which searches for a Gateway2 which is plugged in.
 */

public class GatewayFindFragment extends ActionBarFragment implements View.OnClickListener{

    public static final int STATE_INITIAL = 0;
    public final String logTag = GatewayFindFragment.class.getCanonicalName();
    public View outlineImage;
    public ViewGroup rootLayout;
    public boolean discoveryDone = false;
    public TextView descriptionText;
    public Handler errorHandler;
    public Handler descriptionHandler;

    /**
     * Creates a reciever to reciever GW findgins
     */
    public final BroadcastReceiver gatewayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A newer-generation gateway has its own screen; the gateway itself ends the search
            if ("action.gw2.discovered".equals(intent.getAction())) {
                onGateway2Discovered(GatewayFindFragment.this);
            } else if (host != null) {
                host.handleEvent(null, "GATEWAY_FINDING_COMPLETED");
            }
        }
    };

    /**
     * Reports the found Gateway2 and moves on to the next screen.
     *
     * @param fragment the finder fragment
     */
    public static void onGateway2Discovered(GatewayFindFragment fragment) {
        // Nothing happens without a host, not even the analytics event.
        String logTag = fragment.logTag;
        Logger2.logDebug(logTag);
        BaseGatewayActivity host = fragment.host;
        if (host != null) {
            LogModel analyticModel = new LogModel(host);
            analyticModel.setEventCode(1272);
            analyticModel.setEventTypeCode(1);
            analyticModel.setEventSubTypeCode(1);
            AnalyticsLogger.getInstance(fragment.host).sendLog(analyticModel);
            fragment.host.handleEvent(null, "GATEWAY2_DISCOVERED");
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Creates the actual view of this fragment and initializing the views and controls.
     *
     * @param inflater           the layout Inflater
     * @param savedInstanceState a mapping from String values to arbitrary parcelable objects.
     * @return returns view object this fragment
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger2.logDebug(logTag);
        rootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_gateway_find, container, false);
        Logger2.logDebug(logTag);
        outlineImage = rootLayout.findViewById(R.IdResources.image_gateway_outline);
        rootLayout.findViewById(R.IdResources.copyrightTextView).setVisibility(View.INVISIBLE);
        descriptionText = (TextView) rootLayout.findViewById(R.IdResources.discovery_descp);
        rootLayout.findViewById(R.IdResources.ikea_logo_imageview).setVisibility(View.INVISIBLE);
        Logger2.logDebug(logTag);
         // Stays hidden until the 10 s description task shows it.
         descriptionText.setVisibility(View.GONE);
        return rootLayout;
    }

    /**
     * Triggered when the fragment is paused.
     *
     * @see GatewayFindFragment#onResume()
     */

    @Override
    public void onPause() {
        super.onPause();
        Logger2.logDebug(logTag);
        Logger2.logDebug(logTag);
        // The handlers are null if no resume has armed them yet. Clearing them keeps a pending
        // timeout from firing after pause.
        if (errorHandler != null) {
            errorHandler.removeCallbacksAndMessages(null);
        }
        Logger2.logDebug(logTag);
        if (descriptionHandler != null) {
            descriptionHandler.removeCallbacksAndMessages(null);
        }
        outlineImage.animate().cancel();
        Logger2.logDebug(logTag);
        // Pairs with the registration in onResume, so discoveries are only heard while the
        // fragment is in front.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(gatewayReceiver);
        Logger2.logDebug(logTag);
        Logger2.logDebug(logTag);
    }

    /**
     * Triggered when the fragment resumes to its activity.
     *
     * @see GatewayFindFragment#onPause()
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger2.logDebug(logTag);

        /* setting up the actionbar */
        setupActionBar();
        Logger2.logDebug(logTag);

        /* defining a receive for an action */
        IntentFilter gatewayIntentFilter = new IntentFilter();
        gatewayIntentFilter.addAction("action.gateway.discovered");
        gatewayIntentFilter.addAction("action.gw2.discovered");
        // Either discovery action reaches the same receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(gatewayReceiver, gatewayIntentFilter);
        Logger2.logDebug(logTag);

        /* animating the gateway otline */
        View rotateGatewayOutline = outlineImage;
        Logger2.logDebug(logTag);
        rotateGatewayOutline.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.gateway_rotate_anim));

        /* finishing at once if a gateway is already known, else arming the timeouts */
        if (!AppUtils.hasNearbyWifiPermission(getContext())|| !getCacheManager().hasGateway(null)) {
            Logger2.logDebug(logTag);
            // New handlers are created on each resume, since onPause cleared the old ones. The
            // error fires at 20 s, after the description appears at 10 s.
            errorHandler = new Handler();
            errorHandler.postDelayed(new DiscoveryTimeoutTask(this,1), 20000);
            Logger2.logDebug(logTag);
            descriptionHandler = new Handler();
            descriptionHandler.postDelayed(new DiscoveryTimeoutTask(this,0), 10000);
        } else {
            Logger2.logDebug(logTag);
            if (this.host != null) {

                this.host.handleEvent(null, "GATEWAY_FINDING_COMPLETED");
            }
            Logger2.logDebug(logTag);
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Takes care of controls, button clicks
     *
     * @param view view of this fragment
     */
    @Override
    public void onClick(View view) {
        Logger2.logDebug(logTag);
        switch (view.getId()) {
            case R.IdResources.left_navigation_btn:
                // Going back is skipped when getActivity() returns null.
                if (getActivity() != null) {
                    ((BaseGatewayActivity) getActivity()).popBackStackSafely();
                }
                break;
            default:
                Logger2.logDebug(logTag);
                break;
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Sets up the actionbar created by the parent activity with a back button.
     */
    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        Logger2.logDebug(logTag);
        actionBarLayout.setVisibility(View.VISIBLE);
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_white);
        leftNavButton.setOnClickListener(this);
        Logger2.logDebug(logTag);
    }

}
