/*
 * Screen where a circle bounces, then a tick bounces, and only then do the container and
 * find-devices button appear; the button then sends the host to device discovery. onCreateView
 * hides those views, and onResume starts the circle bounce with a mode 1 BounceAnimationListener.
 * That listener reveals the views and chains the tick bounce. showAnimation is cleared when the
 * first bounce ends or the fragment pauses, and it is saved in the bundle, so a later resume shows
 * every view at once.
 */
package app.gateway2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import app.layout.LightingUtils;
import com.selravik.tradfri.lighting.R;

public class SetupDoneFragment extends ActionBarFragment implements View.OnClickListener {
    public View rootView;
    public Button findDevicesButton;
    public ImageView tickImageView;
    public ImageView circleImageView;
    public RelativeLayout layoutContainer;
    public final String logTag = SetupDoneFragment.class.getCanonicalName();
    /**
     * Cleared on pause and by the circle bounce's listener; read by onResume and saved with the
     * instance state.
     */
    public boolean showAnimation = true;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Logger2.logDebug(this.logTag);
        this.rootView = layoutInflater.inflate(R.layout.fragment_gateway_setup_done, viewGroup, false);
        Logger2.logDebug(this.logTag);
        this.rootView.findViewById(R.id.findDevicesBtn).setOnClickListener(this);
        this.circleImageView = (ImageView) this.rootView.findViewById(R.id.circleImage);
        this.tickImageView = (ImageView) this.rootView.findViewById(R.id.tickImage);
        this.findDevicesButton = (Button) this.rootView.findViewById(R.id.findDevicesBtn);
        this.layoutContainer = (RelativeLayout) this.rootView.findViewById(R.id.layoutContainer);
        // The views keep their layout space, so revealing them later does not
        // shift the screen.
        this.layoutContainer.setVisibility(View.INVISIBLE);
        this.findDevicesButton.setVisibility(View.INVISIBLE);
        Logger2.logDebug(this.logTag);
        setupActionBar();
        // A restored fragment takes the saved flag, which is normally false because onPause
        // cleared it.
        if (bundle != null) {
            this.showAnimation = bundle.getBoolean("TO_SHOW_ANIMATION");
        }
        return this.rootView;
    }

    @Override
    public final void onPause() {
        Logger2.logDebug(this.logTag);
        super.onPause();
        // Cleared on every pause, so leaving and returning, even in the middle of the animation,
        // skips the bounce and shows the final screen.
        this.showAnimation = false;
        Logger2.logDebug(this.logTag);
    }

    @Override
    public final void onResume() {
        Logger2.logDebug(this.logTag);
        super.onResume();
        if (this.showAnimation) {
            Logger2.logDebug(this.logTag);
            View view = this.circleImageView;
            Logger2.logDebug(this.logTag);
            Animation loadAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.bounce);
            loadAnimation.setFillEnabled(true);
            loadAnimation.setFillAfter(true);
            // Mode 1 makes the listener reveal the views and start the tick bounce when this
            // bounce ends.
            loadAnimation.setAnimationListener(new BounceAnimationListener(this, 1));
            view.startAnimation(loadAnimation);
        } else {
            // Tick and circle are also made visible here, matching the end state the bounces would
            // have left.
            this.tickImageView.setVisibility(View.VISIBLE);
            this.circleImageView.setVisibility(View.VISIBLE);
            this.layoutContainer.setVisibility(View.VISIBLE);
            this.findDevicesButton.setVisibility(View.VISIBLE);
        }
        Logger2.logDebug(this.logTag);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Logger2.logDebug(this.logTag);
        bundle.putBoolean("TO_SHOW_ANIMATION", this.showAnimation);
        Logger2.logDebug(this.logTag);
    }

    @Override
    public final void onClick(View view) {
        Logger2.logDebug(this.logTag);
        if (view.getId() == R.id.findDevicesBtn) {
            // Passes the settings manager and 33005 to LightingUtils.setLightLevel before asking
            // the host for the discovery screen.
            LightingUtils.setLightLevel(getSettingsManager(), 33005);
            Logger2.logDebug(this.logTag);
            if (this.host != null) {
                this.host.handleEvent(null, "DEVICES_FINDING_FRAGMENT");
            }
            Logger2.logDebug(this.logTag);
        } else {
            Logger2.logDebug(this.logTag);
        }
        Logger2.logDebug(this.logTag);
    }

    @Override
    public final boolean isNavigationRoot() {
        // Finishes the hosting activity every time it is asked, then reports true.
        Logger2.logDebug(this.logTag);
        getActivity().finish();
        return true;
    }
}
