package app.gateway2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.model.LogModel;

import app.filter2.ActionBarFragment;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;

/**
 * Prompts user to plug in the Gateway2.
 */

public class GatewayDiscoveryFragment extends ActionBarFragment implements View.OnClickListener, Animation.AnimationListener  {

    public static final int STATE_INITIAL = 0;
    public final String logTag = GatewayDiscoveryFragment.class.getCanonicalName();
    /**
     * onAnimationEnd starts the slide only while this is false.
     */
    public boolean showAnimationOne = false;
    public boolean showAnimationTwo = false;
    /**
     * Set when the bounce starts and saved across recreation. When true, onViewCreated shows the
     * final layout instead of animating again.
     */
    public boolean showAnimationThree = false;
    public View lowerContainer;
    public ImageView circleImage;
    public ImageView cableImage;

    public ImageView powerNormalImage;
    public ImageView lanNormalImage;
    public LinearLayout lanPowerContainer;
    public ImageView secondCircleImage;
    public Button nextButton;
    public AlphaAnimation fadeAnimation;

    /**
     * Initializes fragment variables
     *
     * @param savedInstanceState a mapping from String values to arbitrary parcelable objects.
     * @see GatewayDiscoveryFragment#onSaveInstanceState(Bundle)
     * @see GatewayDiscoveryFragment#onViewCreated(View, Bundle)
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.logDebug(logTag);
        // Restores the flags so a recreated fragment does not replay animations that already
        // started.
        if (savedInstanceState != null) {
            showAnimationOne = savedInstanceState.getBoolean("TO_SHOW_ANIMATION_ONE");
            showAnimationTwo = savedInstanceState.getBoolean("TO_SHOW_ANIMATION_TWO");
            showAnimationThree = savedInstanceState.getBoolean("TO_SHOW_ANIMATION_THREE");
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Creates the actual view of this fragment and initializing the views and controls.
     *
     * @param inflater           the layout Inflater
     * @param container          the ViewGroup in which the fragment will be drawn.
     * @param savedInstanceState a mapping from String values to arbitrary parcelable objects.
     * @return returns view object this fragment
     * @see GatewayDiscoveryFragment#onCreate(Bundle)
     * @see GatewayDiscoveryFragment#onViewCreated(View, Bundle)
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger2.logDebug(logTag);
        View view = inflater.inflate(R.layout.fragment_gateway_discovery, container, false);
        setupActionBar();
        Logger2.logDebug(logTag);

        /* setting up the button */
        nextButton = (Button) view.findViewById(R.IdResources.nextButton);
        nextButton.setOnClickListener(this);
        // Starts invisible. onViewCreated makes it visible when it restores the final layout.
        nextButton.setVisibility(View.INVISIBLE);

        /* Setting up the text views. */
        TextView headLineOne = (TextView) view.findViewById(R.IdResources.headLine1);
        headLineOne.setText(R.string.plug_in_your_gateway);
        TextView headLineTwo = (TextView) view.findViewById(R.IdResources.paragraph1);
        headLineTwo.setText(R.string.plug_your_gateway_into_a_power);

        // Animation..
        secondCircleImage = (ImageView) view.findViewById(R.IdResources.circleImage2);
        // circleImage is displayed in animation three
        circleImage = (ImageView) view.findViewById(R.IdResources.circleImage);
        lowerContainer = view.findViewById(R.IdResources.lowerContainer);
        cableImage = (ImageView) view.findViewById(R.IdResources.cableImage);
        lanPowerContainer = (LinearLayout) view.findViewById(R.IdResources.lan_power_image_container);
        lanNormalImage = (ImageView) view.findViewById(R.IdResources.lan_normal);
        powerNormalImage = (ImageView) view.findViewById(R.IdResources.power_normal);
        TextView dontHaveGWText = (TextView) view.findViewById(R.IdResources.dont_have_gw_text);
        dontHaveGWText.setOnClickListener(this);

        Logger2.logDebug(logTag);
        // Fades from transparent to opaque over 300 ms after a 100 ms delay, so it is fully
        // visible at 400 ms. It then keeps full opacity.
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(300);
        fadeAnimation.setFillAfter(true);
        fadeAnimation.setStartOffset(100);

        Logger2.logDebug(logTag);
        Logger2.logDebug(logTag);
        return view;
    }

    /**
     * Triggered when the fragment is paused.
     */
    @Override
    public void onPause()  {
        Logger2.logDebug(logTag);
        super.onPause();
        // Stops the cable's property animation when the fragment leaves the foreground.
        cableImage.animate().cancel();

        Logger2.logDebug(logTag);

    }

    /**
     * Called to retrieve per-instance state from an activity before being killed
     * so that the state can be restored in onCreate(Bundle) or
     * onRestoreInstanceState(Bundle) (the Bundle populated by this method
     * will be passed to both).
     *
     * @param savedInstanceState a mapping from String values to arbitrary parcelable objects.
     * @see GatewayDiscoveryFragment#onCreate(Bundle)
     * @see GatewayDiscoveryFragment#onViewCreated(View, Bundle)
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        Logger2.logDebug(logTag);
        savedInstanceState.putBoolean("TO_SHOW_ANIMATION_ONE", showAnimationOne);
        savedInstanceState.putBoolean("TO_SHOW_ANIMATION_TWO", showAnimationTwo);
        savedInstanceState.putBoolean("TO_SHOW_ANIMATION_THREE", showAnimationThree);
        Logger2.logDebug(logTag);

    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle)
     * has returned, but before any saved state has been restored in to the view.
     *
     * @param view               view of this fragment
     * @param savedInstanceState a mapping from String values to arbitrary parcelable objects.
     * @see GatewayDiscoveryFragment#onCreate(Bundle)
     * @see GatewayDiscoveryFragment#onSaveInstanceState(Bundle)
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.logDebug(logTag);
        // On a first showing, the small circle bounces and its listener is this fragment. After
        // recreation, the views jump straight to the end state.
        if (showAnimationThree == false) {
            Logger2.logDebug(logTag);
            // The bounce is skipped entirely when getActivity() returns null.
            if (getActivity() != null) {
                Animation bounceAnim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.bounce);
                bounceAnim.setAnimationListener(this);
                secondCircleImage.setVisibility(View.VISIBLE);
                secondCircleImage.setAnimation(bounceAnim);

            }
            Logger2.logDebug(logTag);
        } else {
            // End state of the sequence: the cable, ports, lower panel and button are shown, and
            // the big circle replaces the small one.
            cableImage.setVisibility(View.VISIBLE);
            lanNormalImage.setVisibility(View.VISIBLE);
            lanPowerContainer.setVisibility(View.VISIBLE);
            lowerContainer.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            powerNormalImage.setVisibility(View.VISIBLE);
            secondCircleImage.setVisibility(View.GONE);
            circleImage.setVisibility(View.VISIBLE);
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Notifies the end of an animation. This callback is not invoked
     * for animations with repeat count set to INFINITE.
     *
     * @param endedAnimation The animation that has ended.
     */
    @Override
    public void onAnimationEnd(Animation endedAnimation) {
        Logger2.logDebug(logTag);
        // Slides the small circle down onto the big one. upto is the gap between their screen
        // tops, e.g. 600 - 420 = 180 px over 1000 ms.
        if (showAnimationOne == false) {
            Logger2.logDebug(logTag);
            int[] location = new int[2];
            int[] location_small = new int[2];
            circleImage.getLocationOnScreen(location);
            secondCircleImage.getLocationOnScreen(location_small);

            int upto = location[1] - location_small[1]; // deducting smaller top from bigger top

            Animation animation = new TranslateAnimation(0, 0, 0, upto);
            animation.setDuration(1000);
            secondCircleImage.setAnimation(animation);
            // The slide has its own listener, so this method runs only for the bounce.
            animation.setAnimationListener(new ViewAnimationListener(this, 0));
            Logger2.logDebug(logTag);
        }
        Logger2.logDebug(logTag);

    }

    /**
     * Notifies the repetition of an animation.
     *
     * @param animation The animation which was repeated.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Notifies the start of the animation.
     *
     * @param animation The started animation.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        Logger2.logDebug(logTag);
        // Marked at the start rather than the end, so a recreation during the bounce already shows
        // the final layout.
        showAnimationThree = true;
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
            case R.IdResources.nextButton:
                // Moves on at once when a Gateway2 is cached and the skip setting is off. It sends
                // the same analytics event and navigation as
                // GatewayFindFragment.onGateway2Discovered.
                if ((getSettingsManager().getBooleanPref("DO_NOT_SHOW_FOR_GW2") == false) && getCacheManager().hasGateway2()) {
                    // send analytics and direct it to next screen.
                    LogModel analyticModel = new LogModel(this.host);
                    analyticModel.setEventCode(1272);
                    analyticModel.setEventTypeCode(1);
                    analyticModel.setEventSubTypeCode(1);
                    AnalyticsLogger.getInstance(this.host).sendLog(analyticModel);
                    this.host.handleEvent (null, "GATEWAY2_DISCOVERED");
                    return;
                } else {
                    // Alpha is forced to 1 first, so each fade runs the full 1 to 0 over 1000 ms
                    // even after an earlier fade. Each view's listener gets its own index, 0 to 3.
                    lowerContainer.setAlpha(1.0f);
                    nextButton.setAlpha(1.0f);
                    lanPowerContainer.setAlpha(1.0f);
                    cableImage.setAlpha(1.0f);
                    lanPowerContainer.animate().alpha(0f).setDuration(1000).setListener(new AnimationEndListener(this,0));
                    cableImage.animate().alpha(0f).setDuration(1000).setListener(new AnimationEndListener(this,1));
                    nextButton.animate().alpha(0f).setDuration(1000).setListener(new AnimationEndListener(this,2));
                    lowerContainer.animate().alpha(0f).setDuration(1000).setListener(new AnimationEndListener(this,3));
                }
                break;
            case R.IdResources.dont_have_gw_text:
                // Navigation is skipped without a host.
                if (this.host != null) {
                    this.host.handleEvent(null, "WHAT_IS_GATEWAY_FRAGMENT");
                }
                break;
            default:
                Logger2.logDebug(logTag);
                break;
        }
        Logger2.logDebug(logTag);
    }
}
