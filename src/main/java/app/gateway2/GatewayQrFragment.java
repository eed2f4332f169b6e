/*
 * Screen that leads to scanning a QR code with QRCodeScannerActivity, with a link that sends the
 * host to a serial number screen instead. The first time its view is built, a 700 ms flip on the
 * frame goes from the circle image to the QR image and then reveals the lower container.
 * showAnimation is cleared when the flip ends and survives recreation through the saved bundle, so
 * a restored screen shows the final state at once. onResume relabels the main button and paragraph
 * for the camera permission state, and onClick reads that label to choose between scanning and
 * opening the system settings.
 */
package app.gateway2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import animation.FlipAnimation;
import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import app.layout.LightingUtils;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.startup.activity.QRCodeScannerActivity;

public class GatewayQrFragment extends ActionBarFragment implements View.OnClickListener {
    public ImageView circleImageView;
    public ViewGroup rootView;
    public ImageView qrImageView;
    public ViewGroup frameLayout;
    public Button nextButton;
    public TextView paragraphText;
    public ViewGroup lowerContainer;
    public final String logTag = GatewayQrFragment.class.getCanonicalName();
    /**
     * True until the flip has run to completion; onCreateView restores it from the bundle.
     */
    public boolean showAnimation = true;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Logger2.logDebug(this.logTag);
        this.rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_gateway_discovery_qr, viewGroup, false);
        // Only a recreated fragment gets a bundle; a fresh one keeps the default true and plays
        // the flip.
        if (bundle != null) {
            this.showAnimation = bundle.getBoolean("TO_SHOW_ANIMATION");
        }
        return this.rootView;
    }

    @Override
    public final void onResume() {
        Logger2.logDebug(this.logTag);
        super.onResume();
        Logger2.logDebug(this.logTag);
        // Camera permission permanently denied: offer to open the settings instead of scanning
        if (getActivity().checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED
                && !getActivity().shouldShowRequestPermissionRationale("android.permission.CAMERA")
                && getSettingsManager().getBooleanPref("FIRST_TIME_CAMERA_PERMISSION_RESULT_RECEIVED")) {
            if (this.nextButton != null) {
                this.nextButton.setText(R.string.enable_camera);
            }
            if (this.paragraphText != null) {
                this.paragraphText.setText(R.string.enable_your_camera_to_scan_the);
            }
        } else {
            // Any other case, including a first visit or a permission granted later in settings,
            // shows the scan labels that onClick treats as scan mode.
            if (this.nextButton != null) {
                this.nextButton.setText(R.string.scan_);
            }
            if (this.paragraphText != null) {
                this.paragraphText.setText(R.string.youll_find_the_code_on_the_bac);
            }
        }
        Logger2.logDebug(this.logTag);
        Logger2.logDebug(this.logTag);
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Logger2.logDebug(this.logTag);
        bundle.putBoolean("TO_SHOW_ANIMATION", this.showAnimation);
        Logger2.logDebug(this.logTag);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Logger2.logDebug(this.logTag);
        setupActionBar();
        Logger2.logDebug(this.logTag);
        // Views are looked up from rootView, which onCreateView set, so this must run after it;
        // onResume's null checks guard these same fields.
        this.nextButton = (Button) this.rootView.findViewById(R.id.nextButton);
        this.nextButton.setOnClickListener(this);
        this.lowerContainer = (ViewGroup) this.rootView.findViewById(R.id.lowerContainer);
        this.circleImageView = (ImageView) this.rootView.findViewById(R.id.circleImage);
        this.qrImageView = (ImageView) this.rootView.findViewById(R.id.qrImage);
        this.paragraphText = (TextView) this.rootView.findViewById(R.id.paragraph1);
        this.frameLayout = (ViewGroup) this.rootView.findViewById(R.id.frameLayout);
        ((TextView) this.rootView.findViewById(R.id.headLine1)).setText(getString(R.string.now_scan_the_code));
        // Default labels; onResume runs after this and may replace them with the enable-camera
        // text.
        this.nextButton.setText(R.string.scan_);
        this.paragraphText.setText(R.string.youll_find_the_code_on_the_bac);
        // The QR image stays hidden until the flip reveals it.
        this.qrImageView.setVisibility(View.GONE);
        this.circleImageView.setOnClickListener(this);
        this.rootView.findViewById(R.id.paragraph2).setOnClickListener(this);
        if (this.showAnimation) {
            Logger2.logDebug(this.logTag);
            ImageView imageView = this.circleImageView;
            ImageView imageView2 = this.qrImageView;
            FlipAnimation flipAnimation = new FlipAnimation();
            // Set up as circle to QR image with reverse on; the branch below swaps all three when
            // the circle is already gone.
            flipAnimation.reverse = true;
            flipAnimation.fromView = imageView;
            flipAnimation.toView = imageView2;
            flipAnimation.setDuration(700L);
            flipAnimation.setFillAfter(true);
            flipAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            // 8 is View.GONE. If the circle is already hidden, fromView and toView are swapped and
            // reverse is turned off, so the flip is set from the QR image back to the circle.
            if (this.circleImageView.getVisibility() == 8) {
                flipAnimation.reverse = false;
                View view2 = flipAnimation.toView;
                flipAnimation.toView = flipAnimation.fromView;
                flipAnimation.fromView = view2;
            }
            this.frameLayout.startAnimation(flipAnimation);
            flipAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public final void onAnimationRepeat(Animation animation) {
                }

                @Override
                public final void onAnimationStart(Animation animation) {
                }

                // Reveals the lower container and clears showAnimation, so saved state records
                // that the flip is done.
                @Override
                public final void onAnimationEnd(Animation animation) {
                    GatewayQrFragment.this.lowerContainer.setVisibility(View.VISIBLE);
                    GatewayQrFragment.this.showAnimation = false;
                }
            });
            Logger2.logDebug(this.logTag);
        } else {
            // Without the animation, jumps straight to the flip's end state: circle gone, QR image
            // and lower container shown.
            this.circleImageView.setVisibility(View.GONE);
            this.qrImageView.setVisibility(View.VISIBLE);
            this.lowerContainer.setVisibility(View.VISIBLE);
        }
        Logger2.logDebug(this.logTag);
        Logger2.logDebug(this.logTag);
    }

    @Override
    public final void onClick(View view) {
        Logger2.logDebug(this.logTag);
        int id = view.getId();
        if (id == R.id.paragraph2) {
            Logger2.logDebug(this.logTag);
            if (this.host != null) {
                this.host.handleEvent(null, "TYPE_SERIAL_NUMBER_FRAGMENT");
            }
            Logger2.logDebug(this.logTag);
        } else if (id == R.id.nextButton) {
            // The button label doubles as state. The scan text, compared without regard to case,
            // means scan; anything else means the enable-camera mode that onResume set.
            if (this.nextButton.getText().toString().equalsIgnoreCase(getString(R.string.scan_))) {
                // The request goes through the activity, so the result with request code 35 is
                // delivered to the activity, not to this fragment.
                if (getActivity().checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    getActivity().requestPermissions(new String[]{"android.permission.CAMERA"}, 35);
                } else {
                    Logger2.logDebug(this.logTag);
                    Intent intent = new Intent(getActivity(), QRCodeScannerActivity.class);
                    // Also started from the activity, so its result with request code 49374
                    // arrives in the activity's onActivityResult.
                    getActivity().startActivityForResult(intent, 49374);
                    Logger2.logDebug(this.logTag);
                }
            } else {
                // Open the app's system settings so the camera permission can be granted there
                try {
                    Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent2.addCategory("android.intent.category.DEFAULT");
                    intent2.setData(Uri.parse("package:" + getActivity().getApplicationContext().getPackageName()));
                    startActivity(intent2);
                } catch (ActivityNotFoundException unused) {
                    // Fallback when the app details screen cannot be opened: the general
                    // application list in settings.
                    Intent intent3 = new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS");
                    intent3.addCategory("android.intent.category.DEFAULT");
                    startActivity(intent3);
                }
            }
        } else if (id == R.id.left_navigation_btn) {
            // Back arrow set up in setupActionBar; the host handles the actual back navigation.
            LightingUtils.fadeIn(this.leftNavButton);
            if (this.host != null) {
                this.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
            }
        } else {
            Logger2.logDebug(this.logTag);
        }
        Logger2.logDebug(this.logTag);
    }

    /**
     * Shows the inherited action bar with a back arrow whose clicks arrive in onClick;
     * onViewCreated calls this.
     */
    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        Logger2.logDebug(this.logTag);
        this.actionBarLayout.setVisibility(View.VISIBLE);
        this.leftNavButton.setVisibility(View.VISIBLE);
        this.leftNavButton.setImageResource(R.drawable.ic_arrow_back_white);
        this.leftNavButton.setOnClickListener(this);
        Logger2.logDebug(this.logTag);
    }

    /**
     * Returns true with no other effect, unlike SetupDoneFragment's version, which also finishes
     * the activity.
     */
    @Override
    public final boolean isNavigationRoot() {
        Logger2.logDebug(this.logTag);
        return true;
    }
}
