/*
 * Scans QR codes from the back camera's preview with ZXing, checks that the text holds a MAC-style
 * field and a 16-character code, then either starts a gateway connection or posts a result back to
 * the caller. onCreate reads the screen size and restores saved scan state. onResume opens camera
 * 0 and registers the sensor, receivers and surface callbacks. surfaceCreated configures and
 * starts the preview, with this activity as the frame callback. onPreviewFrame crops, converts,
 * rotates and decodes each frame and hands the first accepted code to onQrCodeDecoded and
 * handleScannedCode. scanState, pingStarted, scannedText and previewBitmap survive recreation
 * through the saved bundle, and onPause releases everything that onResume acquired.
 */
package com.selravik.tradfri.lighting.startup.activity;

import app.analytics.AnalyticsLogger;
import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import app.layout.LightingUtils;
import app.layout.LocaleUtility;
import app.moods.MoodTouchListener;
import app.gateway.AutoFocusListener;
import app.gateway.QrEventReceiver;
import app.gateway.QrResultFinisher;
import app.gateway.QrSurfaceCallback;
import app.ui.DispatchRunnable;
import app.util.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.WindowCompat;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.LSApplication;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.model.LogModel;
import com.selravik.tradfri.lighting.troubleshoot.activity.TroubleshootActivity;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import fonts.FontLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import com.google.zxing.multi.qrcode.QRCodeMultiReader;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class QRCodeScannerActivity extends Activity
        implements View.OnClickListener, SurfaceHolder.Callback, Camera.PreviewCallback, SensorEventListener {
    /**
     * Value of scanState before anything has run; onCreate moves a fresh activity to 2001, and
     * onPreviewFrame accepts decode results only while the state is 0 or 2001.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * In this class only the read lock is taken, around the read of frameRect in onPreviewFrame.
     */
    public final ReentrantReadWriteLock cameraLock = new ReentrantReadWriteLock();
    public final String logTag = QRCodeScannerActivity.class.getCanonicalName();
    public ViewGroup baseFragment;
    public View bottomLevelFragment;
    public View backButton;
    public TextView foundTextView;
    public SurfaceView scanSurfaceView;
    public SurfaceHolder surfaceHolder;
    public Camera camera;
    /**
     * Camera preview size in camera coordinates, chosen by configureCameraPreview; onPreviewFrame
     * uses it as the frame's width and height.
     */
    public Point previewSize;
    /**
     * Screen pixel size from the display metrics in onCreate; it feeds both the aspect-ratio match
     * and the full-screen display rect.
     */
    public Point screenSize;
    /**
     * The display rect mapped into preview coordinates; it is built on the first preview frame
     * that finds it null and then reused for every later frame.
     */
    public Rect frameRect;
    /**
     * Full-screen rectangle built lazily by getDisplayRect once a camera and screenSize exist.
     */
    public Rect displayRect;
    public View foundLayout;
    public ProgressBar progressBar;
    public ImageView qrImageView;
    public ViewGroup defaultBar;
    public Bitmap previewBitmap;
    /**
     * Guards configureCameraPreview so parameters are set once per camera; releaseCamera clears it
     * so a reopened camera is configured again.
     */
    public boolean previewConfigured;
    /**
     * Set on the first frame in state 2001, which also triggers autofocus, and cleared whenever
     * the preview stops; triggerAutoFocus does nothing while it is false.
     */
    public boolean previewActive;
    public boolean gatewayVerifying;
    /**
     * Raw decoded text, expected as "mac,code"; it is saved in the bundle and split again by
     * handleScannedCode's callers and connectToScannedGateway.
     */
    public String scannedText = "";
    public AppDataManager sessionManager;
    public GatewayController scanController;
    public GatewayRepository gatewayManager;
    /**
     * Carries the delayed result runnables; cancelPendingCallbacks does not touch it, so those
     * posts survive onPause.
     */
    public Handler handler;
    /**
     * Holds only the 20 s verification timeout from showVerifying, so cancelPendingCallbacks can
     * drop it without losing the result posts on handler.
     */
    public Handler timeoutHandler;
    /**
     * Registered for connectivity changes in onResume and unregistered in onPause.
     */
    public final QrEventReceiver connectivityReceiver = new QrEventReceiver(this, 0);
    /**
     * Set once a connection attempt begins and restored from the bundle; onResume then either
     * shows the verifying state again or finishes with QR_TEXT instead of scanning.
     */
    public boolean pingStarted = false;
    /**
     * Holds 0, 2001 or 2002 in the shown code; 2002 is set as soon as a code is accepted, and
     * onCreate replays handleScannedCode when restored in that state.
     */
    public int scanState = DEFAULT_STATE;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public long lastSensorTime = 0L;  //Timestamp since the last update from the sensor
    public int stillCount = 0;      //amount of consecutive stable signals from the sensor
    public int shakeCount = 0;      //amount of unstable signals
    //for G-Force magnitude:
    public float lastX;
    public float lastY;
    public float lastZ;
    /**
     * Set after more than two consecutive shaky readings, and consumed when the phone settles
     * again so that autofocus runs once.
     */
    public boolean shakeDetected = false;
    public boolean scanEnabled = true;
    /**
     * Receives the local gateway broadcasts listed in onResume; it is unregistered in onPause.
     */
    public final QrEventReceiver gatewayReceiver = new QrEventReceiver(this, 1);

    /**
     * Splits scannedText on the comma: the first field has colons turned into dashes, is
     * normalized and stored as authStateCache, and the trimmed second field becomes
     * registrationCache. For "aa:bb:cc:dd:ee:ff,0123456789abcdef" the first field becomes
     * "aa-bb-cc-dd-ee-ff" before normalizeMacAddress. It relies on the text having two fields,
     * which onQrCodeDecoded checks before a code reaches state 2002.
     */
    public final void connectToScannedGateway() {
        Logger2.logDebug(logTag);
        // Marking the ping as started makes a later onResume wait for the key or finish, rather
        // than start scanning again.
        pingStarted = true;
        gatewayVerifying = false;
        String[] scannedInput = this.scannedText.split(",");

        scannedInput[0] = scannedInput[0].replaceAll(":", "-");
        this.sessionManager.authStateCache = AppUtils.normalizeMacAddress(scannedInput[0]);
        this.sessionManager.registrationCache = scannedInput[1].trim();

        AppDataModel appState = this.sessionManager.getAppState();
        // Uses the stored server address and port; in the gwEnterIpFlow path, handleScannedCode
        // has just rebuilt and saved serverAddKey.
        LightingUtils.sendRemoteCommand(this.gatewayManager, appState.serverAddKey, appState.gatewayPort);

        // Exchanges the security code for a session key (POST /15011/9063)
        scanController.loadGateway();
        Logger2.logDebug(logTag);
    }

    /**
     * Routes a validated code after the first field has been normalized. The branches are tested
     * in order, so gwEnterIpFlow wins over the name checks. A valid name only shows the verifying
     * spinner and its timeout. A taken name posts a GATEWAY2_SCANNED result unless the
     * DO_NOT_SHOW_FOR_GW2 preference is set. Anything else is logged and sent to the error screen.
     */
    public final void handleScannedCode(String modelID, String serialNumber) {
        Logger2.logInfo(logTag);
        modelID = AppUtils.normalizeMacAddress(modelID);
        if (sessionManager.getAppState().gwEnterIpFlow) {
            // Starts the spinner and the 20 s not-found timeout before the connection is
            // attempted.
            showVerifying();
            // set new GW serverAdd
            AppDataModel appState = sessionManager.getAppState();
            // The address is rebuilt from the stored port and IP and saved before
            // connectToScannedGateway, which reads serverAddKey from getAppState() again.
            appState.serverAddKey = AppUtils.buildCoapUrl(appState.gatewayPort,
                    appState.gatewayIp);
            sessionManager.saveAppState(appState);
            //connect from here if flag is set.
            connectToScannedGateway();
        } else if (gatewayManager.isValidName(modelID)) {
            showVerifying();
        } else if (gatewayManager.isNameTaken(modelID) && !sessionManager.getBooleanPref("DO_NOT_SHOW_FOR_GW2")) {
            Logger2.logDebug(logTag);
            LogModel logModel = new LogModel(this);
            logModel.setEventCode(1272);
            logModel.setEventTypeCode(1);
            logModel.setEventSubTypeCode(2);
            AnalyticsLogger logger = AnalyticsLogger.getInstance(this);
            logger.sendLog(logModel);
            Intent intent = new Intent();
            intent.putExtra("GATEWAY2_SCANNED", true);
            // Delayed by qr_found_screen_delay so the found layout, with its captured image, stays
            // visible until the runnable runs.
            handler.postDelayed(new QrResultFinisher(this, intent, 0),
                    getResources().getInteger(R.integer.qr_found_screen_delay));
            Logger2.logDebug(logTag);
        } else {
            // Any code that fails every earlier check is logged and ends on the error screen.
            AnalyticsLogger.getInstance(this).logModel(1303, null, 13031);
            LogModel logModel = new LogModel(this);
            logModel.setEventCode(1201);
            logModel.setEventTypeCode(3);
            logModel.setEventSubTypeCode(1);
            AnalyticsLogger logger = AnalyticsLogger.getInstance(this);
            logger.sendLog(logModel);
            showScanError();
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Reached from the 20 s timeout posted by showVerifying; it posts a GATEWAY_NOT_FOUND intent
     * on handler after the found-screen delay.
     */
    public final void showGatewayNotFound() {
        Logger2.logDebug(logTag);
        Intent intent = new Intent();
        intent.putExtra("GATEWAY_NOT_FOUND", true);
        handler.postDelayed(
                new QrResultFinisher(this, intent, 1),
                getResources().getInteger(R.integer.qr_found_screen_delay));
        Logger2.logDebug(logTag);
    }

    public final void showScanError() {
        //Show screen that prompts the user the app could not verify the QR code given.
        Logger2.logDebug(logTag);
        Intent intent = new Intent();
        intent.putExtra("IS_ERROR", true);
        // Posted on handler rather than timeoutHandler, so cancelPendingCallbacks in onPause does
        // not remove it.
        handler.postDelayed(new DispatchRunnable(26, this, intent), getResources().getInteger(R.integer.qr_found_screen_delay));
        Logger2.logDebug(logTag);
    }

    /**
     * Converts the display rotation to degrees and subtracts it from the sensor mounting angle of
     * camera 0, the camera that onResume opens. Adding 360 keeps the value non-negative: a mount
     * of 90 at rotation 0 gives 90, while a mount of 0 at rotation 270 gives (0 - 270 + 360) % 360
     * = 90. If the window manager is null, the rotation counts as 0. The result sets the preview
     * display orientation and also rotates each decoded bitmap.
     */
    public final int getCameraDisplayOrientation(QRCodeScannerActivity qrCodeScannerActivity) {
        WindowManager windowManager = (WindowManager) qrCodeScannerActivity.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        if (null != windowManager) {
            int rotation = windowManager.getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    Logger2.logDebug(logTag);
                    break;
            }
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);

        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Synchronized with the frameRect block in onPreviewFrame. It returns null until both a camera
     * and screenSize exist, then caches (0, 0, width, height) for a 1080x1920 screen as (0, 0,
     * 1080, 1920).
     */
    public final synchronized Rect getDisplayRect() {
        if (this.displayRect == null) {
            if (this.camera == null) {
                return null;
            }
            if (this.screenSize == null) {
                // Called early, before init even finished
                return null;
            }

            int width = this.screenSize.x;
            int height = this.screenSize.y;

            this.displayRect = new Rect(0, 0, width, height);
        }
        return this.displayRect;
    }

    /**
     * Stores the text, shows the found layout with the captured bitmap, then validates the code.
     * The first field, with colons turned into dashes, must be six dash-joined pairs of letters or
     * digits, and the trimmed second field must be exactly 16 characters.
     * "A1:B2:C3:D4:E5:F6,abcdefghijklmnop" passes; "A1B2C3,abcdefghijklmnop" fails and goes to
     * showScanError. A null text returns before anything changes.
     */
    public final void onQrCodeDecoded(Result result, Bitmap bitmap) {
        //The QR code was decoded, and a result was returned from zxing lib.
        String info = result.getText();

        if (null == info) {
            return;
        }

        scannedText = info;

        foundLayout.setVisibility(View.VISIBLE);
        previewBitmap = bitmap;
        qrImageView.setImageBitmap(bitmap);

        if (!TextUtils.isEmpty(scannedText)) {
            String[] resultArr = scannedText.split(",");
            if (resultArr.length > 1) {
                String macAddress = resultArr[0].replaceAll(":", "-");
                Pattern pattern = Pattern.compile("^([0-9a-zA-Z]{2}[-]){5}([0-9a-zA-Z]{2})$");
                Matcher matcher = pattern.matcher(macAddress);
                if (matcher.matches() && resultArr[1].trim().length() == 16) {
                    // Show what was found briefly, then go to next screen
                    this.scanState = 2002;
                    // The 200 ms delay lets the found layout show before routing; this delay is
                    // posted on handler, so onPause leaves it in place.
                    handler.postDelayed(() -> handleScannedCode(resultArr[0], resultArr[1]), 200L);
                    return;
                }
            }
        }
        showScanError();
    }

    /**
     * The preview callback is cleared before stopPreview so no further onPreviewFrame calls arrive
     * for this camera. The flags are reset so a reopened camera is configured and autofocused
     * again. Nulling the field makes repeated calls from onResume, surfaceDestroyed and onPause
     * no-ops.
     */
    public final void releaseCamera() {
        Logger2.logDebug(logTag);
        if (camera != null) {
            previewConfigured = false;
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewActive = false;
            camera.release();
            camera = null;
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Only the verification timeout lives on timeoutHandler, so this cancels showGatewayNotFound
     * while keeping the result posts on handler.
     */
    public final void cancelPendingCallbacks() {
        Logger2.logDebug(logTag);
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs only with an open camera and a running preview. It is reached from the first frame in
     * state 2001 and after a shake followed by stillness.
     */
    public final void triggerAutoFocus() {
        Logger2.logDebug(logTag);

        if (null != camera && previewActive) {
            try {
                Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
                // Camera.autoFocus throws RuntimeException when the camera cannot focus, which the
                // catch below absorbs.
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                // Auto-focus failures are only logged.
                Logger2.logDebug(logTag);
            }
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Runs once per opened camera, from surfaceCreated before startPreview, because the preview
     * size must be set while the preview is stopped. It picks the "auto" focus mode if the camera
     * supports it, then chooses a preview size by pixel range and aspect ratio. It needs camera
     * and screenSize to be non-null.
     */
    public final void configureCameraPreview() {
        Logger2.logDebug(logTag);
        if (!previewConfigured) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            String[] focusModesToTry = {"auto"};

            String autoFocus = null;
            if (focusModes != null) {
                String tmpString = focusModesToTry[0];
                autoFocus = focusModes.contains(tmpString) ? tmpString : null;
            }

            if (!TextUtils.isEmpty(autoFocus)) {
                parameters.setFocusMode(autoFocus);
            }

            //Check what optimal preview size we have according to the current display size.
            Point displaySize = screenSize;
            List<Size> sizeList = parameters.getSupportedPreviewSizes();
            ArrayList<Size> sizeArrayList = new ArrayList<>(sizeList);
            // Largest preview sizes first
            Collections.sort(sizeArrayList, (a, b) -> Integer.compare(b.width * b.height, a.width * a.height));

            for (Size test : sizeArrayList) {
                int wt = test.width;
            }

            // The ratio is taken as longer side over shorter side. For a 1080x1920 screen this is
            // 1.778. A 640x480 size then has ratio 1.333 and a difference of about 0.44.
            int screenLong = Math.max(displaySize.x, displaySize.y);
            int screenShort = Math.min(displaySize.x, displaySize.y);
            float screenAspectRatio = (float) screenLong / (float) screenShort;
            Point bestSize = null;
            float best = Float.POSITIVE_INFINITY;
            for (Size mTestSize : sizeArrayList) {
                //Only consider preview sizes within the allowed pixel range
                int width = mTestSize.width;
                int height = mTestSize.height;
                // The bounds are inclusive: 640x480 = 307200 qualifies, 320x240 = 76800 and
                // 1280x720 = 921600 do not.
                if (width * height >= 150400 &&
                        width * height <= 480000
                ) {
                    // The size is normalized so displayWidth is always the longer side, matching
                    // screenLong, whatever the camera's own orientation.
                    boolean isReverse = width < height;

                    //Get the width and height of the display we are trying this preview size on, in portrait mode
                    int displayWidth = isReverse ? height : width;
                    int displayHeight = isReverse ? width : height;

                    //First check if the display exactly matches the preview, and if so,
                    //just use it, no sense looking any further.
                    if (displayWidth == screenLong && displayHeight == screenShort) {
                        bestSize = new Point(width, height);
                        break;
                    }

                    //Otherwise keep the size whose aspect ratio is closest to the screen's.
                    float aspectRatio = (float) displayWidth / (float) displayHeight;
                    float screenDiff = Math.abs(aspectRatio - screenAspectRatio);
                    if (screenDiff < best) {
                        best = screenDiff;
                        bestSize = new Point(width, height);
                    }
                }
            }

            //Did we find a valid size?
            if (bestSize == null) {
                //Fall back to the current preview size
                Size previewSize = parameters.getPreviewSize();
                if (null == previewSize) {
                    Logger2.logDebug(logTag);
                } else {
                    bestSize = new Point(previewSize.width, previewSize.height);
                }
            }

            // When neither a match nor a current size exists, previewSize becomes null and
            // previewConfigured stays false, so the next call tries again.
            previewSize = bestSize;
            if (null != bestSize) {
                //Set the preview size
                int w = bestSize.x;
                int h = bestSize.y;

                Logger2.logDebug(logTag);
                parameters.setPreviewSize(previewSize.x, previewSize.y);
                camera.setParameters(parameters);
                previewConfigured = true;
            }
        }
        Logger2.logDebug(logTag);
    }

    /**
     * 1010 shows the bottom-level view and hides the base fragment, and 1011 does the reverse; any
     * other value leaves both views unchanged. onBackPressed decides its result from the base
     * fragment's visibility.
     */
    public final void showViewForState(int errorState) {
        Logger2.logDebug(logTag);

        switch (errorState) {
            case 1010:
                bottomLevelFragment.setVisibility(View.VISIBLE);
                baseFragment.setVisibility(View.GONE);
                break;
            case 1011:
                baseFragment.setVisibility(View.VISIBLE);
                bottomLevelFragment.setVisibility(View.GONE);
                break;
            default:
                Logger2.logDebug(logTag);
                break;
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Each call posts another 20 000 ms timeout on timeoutHandler, so both handleScannedCode and
     * onResume can start one; all of them are removed only by cancelPendingCallbacks.
     */
    public final void showVerifying() {
        this.foundTextView.setText(R.string.hold_on_while_we_verify_the_co);
        LightingUtils.showSpinner(this, this.progressBar);
        this.timeoutHandler.postDelayed(this::showGatewayNotFound, 20000L);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Only when the base fragment is visible is a WIFI_CONNECTIVITY_ERROR result set before
     * finishing; otherwise the default back handling decides the result.
     */
    @Override
    public final void onBackPressed() {
        Logger2.logDebug(logTag);
        if (baseFragment.getVisibility() == View.VISIBLE) {
            Intent intent = new Intent();
            intent.putExtra("WIFI_CONNECTIVITY_ERROR", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        super.onBackPressed();
        Logger2.logDebug(logTag);
    }

    /**
     * Routes clicks by view id. Only the type-in button sets a result, TYPE_SERIAL_NUMBER; back
     * just finishes, while the try-again and troubleshoot views open other screens without
     * finishing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backButton:
                LightingUtils.fadeIn(this.backButton);
                this.finish();
                return;
            case R.id.typeinQRCodeBtn:
                Intent intent = new Intent();
                intent.putExtra("TYPE_SERIAL_NUMBER", true);
                this.setResult(RESULT_OK, intent);
                this.finish();
                return;
            case R.id.btn_try_again:
                // Opens the system Wi-Fi settings screen through its action string.
                startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                return;
            case R.id.txt_troubleshoot:
                Intent troubleShootIntent = new Intent(this, TroubleshootActivity.class);
                troubleShootIntent.putExtra("TroubleshootType", 515);
                startActivity(troubleShootIntent);
                return;
            default:
                view.getId();
                Logger2.logDebug(logTag);
                return;
        }
    }

    /**
     * The steps run in order. Edge-to-edge is enabled before super.onCreate. The managers come
     * from the application, and the locale is applied. The screen size is read and both handlers
     * are created before anything posts. Saved state is restored, and the orientation is locked on
     * phones. Then the layout, insets, views and fonts are set up, and finally the restored
     * scanState decides what to show.
     */
    @Override
    public final void onCreate(Bundle arg3) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        }
        super.onCreate(arg3);
        Logger2.logDebug(logTag);
        if (getApplication() instanceof LSApplication) {
            this.sessionManager = ((LSApplication) getApplication()).getAppDataManager();
            this.gatewayManager = ((LSApplication) getApplication()).getGatewayRepository();
            this.scanController = ((LSApplication) getApplication()).getGatewayController();
        }
        LocaleUtility.applyActivityLocale(this, this.sessionManager);

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        Display localDisplay = this.getWindowManager().getDefaultDisplay();
        localDisplay.getMetrics(localDisplayMetrics);
        // Taken in the current orientation; configureCameraPreview compares long and short sides,
        // while onPreviewFrame's mapping uses x and y directly.
        this.screenSize = new Point(localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels);
        // The no-argument Handler binds to the calling thread's looper, here the main thread, so
        // the posted runnables touch views on it.
        this.handler = new Handler();
        this.timeoutHandler = new Handler();
        // The saved fields are read only when IS_PING_STARTED is present, which
        // onSaveInstanceState always writes.
        if (arg3 != null) {
            if (arg3.containsKey("IS_PING_STARTED")) {
                this.pingStarted = arg3.getBoolean("IS_PING_STARTED", false);
                this.scanState = arg3.getInt("QR_SCAN_STATE");
                this.scannedText = arg3.getString("QR_TEXT");
                this.previewBitmap = arg3.getParcelable("QR_PREVIEW");
            }
            AppDataModel model = this.sessionManager.getAppState();
            LocaleUtility.setAppLocale(this, model.selectedLanguage, model.selectedCountry);
        }

        //Phones are locked to portrait
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.fragment_scan_qr_code);

        View contentView = findViewById(android.R.id.content);
        // The system bar insets are applied as padding on the content view; returning CONSUMED
        // stops them reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            // The system bars' insets become the content's padding
            androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        //Set up the button views
        Logger2.logDebug(logTag);
        Typeface boldFace = FontLoader.load(this, "NotoIKEALatin-Bold");
        foundLayout = findViewById(R.id.qrFoundLayout);
        defaultBar = findViewById(R.id.showdefaultbar);
        qrImageView = findViewById(R.id.qrImageView);
        TextView scanningTextView = findViewById(R.id.scanningTextView);
        TextView qrGuideTextView = findViewById(R.id.qrGuideTextView);
        final Button typeinQRCodeBtn = this.findViewById(R.id.typeinQRCodeBtn);
        baseFragment = this.findViewById(R.id.base_fragment);
        final TextView troubleShootTextView = this.findViewById(R.id.txt_troubleshoot);
        final TextView errorHeadingTextView = this.findViewById(R.id.txt_error_heading);
        final Button btnTryAgain = this.findViewById(R.id.btn_try_again);
        bottomLevelFragment = this.findViewById(R.id.bottom_level_fragment);
        this.foundTextView = findViewById(R.id.foundQRTextView);
        this.progressBar = findViewById(R.id.qrProgressBar);
        typeinQRCodeBtn.setTypeface(FontLoader.load(this, "NotoIKEALatin-Regular"));
        foundTextView.setTypeface(FontLoader.load(this, "NotoIKEALatin-Bold"));
        scanningTextView.setTypeface(FontLoader.load(this, "NotoIKEALatin-Bold"));
        qrGuideTextView.setTypeface(FontLoader.load(this, "NotoIKEALatin-Regular"));
        typeinQRCodeBtn.setOnClickListener(this);
        backButton = this.findViewById(R.id.backButton);
        this.backButton.setOnClickListener(this);
        btnTryAgain.setOnClickListener(this);
        troubleShootTextView.setOnClickListener(this);
        errorHeadingTextView.setTypeface(boldFace);
        btnTryAgain.setTypeface(boldFace);
        // The bottom-level view always starts visible; a restored 2002 state then shows the found
        // layout on top of it.
        showViewForState(1010);
        int fromState = this.scanState;
        // A fresh start (0) moves to 2001 and hides the default bar after the two-second delay. A
        // restored 2001 hides the bar at once. A restored 2002 redisplays the captured image, or
        // the placeholder when the bitmap was not saved, and reruns handleScannedCode with the
        // saved text.
        switch (fromState) {
            case DEFAULT_STATE:
                this.scanState = 2001;
                this.defaultBar.postDelayed(() -> this.defaultBar.setVisibility(View.INVISIBLE),
                        getResources().getInteger(R.integer.two_thousand_millisecond_delay));
                break;
            case 2001:
                this.defaultBar.setVisibility(View.INVISIBLE);
                break;
            case 2002:
                this.foundLayout.setVisibility(View.VISIBLE);
                this.defaultBar.setVisibility(View.INVISIBLE);

                if (null == this.previewBitmap) {
                    // Fall back to the placeholder QR image
                    this.qrImageView.setImageDrawable(LightingUtils.getDrawableCompat(getApplicationContext(), R.drawable.img_qr_code));
                } else {
                    this.qrImageView.setImageBitmap(this.previewBitmap);
                }
                String[] parts = this.scannedText.split(",");
                // Relies on the saved text having a comma, which holds for any text that reached
                // state 2002 through onQrCodeDecoded.
                this.handleScannedCode(parts[0], parts[1]);
                break;
            default:
                Logger2.logDebug(logTag);
                break;
        }
        Logger2.logDebug(logTag);

        AnalyticsLogger.getInstance(this).logScreenEvent(1122, null, logTag);

        Logger2.logDebug(logTag);
    }

    /**
     * The steps undo onResume in reverse. The verification timeout is cancelled, and the preview
     * surface is hidden. The camera is released, which is a no-op if surfaceDestroyed already did
     * it. Both receivers registered in onResume are unregistered, and the accelerometer listener
     * is removed.
     */
    @Override
    public final void onPause() {
        Logger2.logDebug(logTag);
        super.onPause();
        this.cancelPendingCallbacks();
        if (null != this.scanSurfaceView) {
            scanSurfaceView.setVisibility(View.GONE);
        }
        this.releaseCamera();
        this.unregisterReceiver(this.connectivityReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.gatewayReceiver);

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

        LightingUtils.hideView(this.progressBar);
        Logger2.logDebug(logTag);
    }

    /**
     * Runs for each preview frame. The first frame in state 2001 starts autofocus. The display
     * rect is mapped into preview coordinates once, and the luminance bytes of that crop become an
     * opaque gray bitmap. The bitmap is rotated to the display orientation and decoded with
     * QRCodeMultiReader. The first result whose text does not start with "X-HM:" stops the preview
     * and goes to onQrCodeDecoded.
     */
    @Override
    public final void onPreviewFrame(final byte[] data, Camera camera) {
        // previewActive becomes true here, so autofocus starts once per preview rather than once
        // per frame.
        if (scanState == 2001 && !previewActive) {
            previewActive = true;
            this.triggerAutoFocus();
        }

        final int previewWidth = this.previewSize.x;
        final int previewHeight = this.previewSize.y;
        Rect rect;
        synchronized (this) {
            if (this.frameRect == null) {
                Rect scaledRect = new Rect(getDisplayRect());
                Point cameraResolution = this.previewSize;
                Point screenResolution = this.screenSize;
                if (cameraResolution != null && screenResolution != null) {
                    int cameraWidth = cameraResolution.x;
                    int cameraHeight = cameraResolution.y;
                    // Map the display rect onto preview coordinates, swapping axes when orientations differ
                    if (cameraWidth > cameraHeight && screenResolution.x > screenResolution.y
                            || cameraWidth < cameraHeight && screenResolution.x < screenResolution.y) {
                        scaledRect.left = scaledRect.left * cameraWidth / screenResolution.x;
                        scaledRect.right = scaledRect.right * cameraWidth / screenResolution.x;
                        scaledRect.top = scaledRect.top * cameraHeight / screenResolution.y;
                        scaledRect.bottom = scaledRect.bottom * cameraHeight / screenResolution.y;
                    } else {
                        int left = scaledRect.left * cameraHeight / screenResolution.x;
                        int right = scaledRect.right * cameraHeight / screenResolution.x;
                        int top = scaledRect.top * cameraWidth / screenResolution.y;
                        int bottom = scaledRect.bottom * cameraWidth / screenResolution.y;
                        scaledRect.left = top;
                        scaledRect.bottom = right;
                        scaledRect.right = bottom;
                        scaledRect.top = left;
                    }
                    this.frameRect = scaledRect;
                }
            }
            rect = this.frameRect;
        }
        // The source is only tested for non-null, which matches rect being non-null; ZXing's
        // constructor throws IllegalArgumentException when the crop does not fit the frame.
        PlanarYUVLuminanceSource source = null == rect
                ? null : new PlanarYUVLuminanceSource(data, previewWidth, previewHeight, rect.left,
                rect.top, rect.width(), rect.height(), false);
        if (source != null) {
            Bitmap bitmap = null;
            ReentrantReadWriteLock lock = this.cameraLock;
            lock.readLock().lock();

            Rect frameRect = this.frameRect;

            lock.readLock().unlock();

            if (frameRect != null) {
                int width = frameRect.width();
                int height = frameRect.height();
                if (width > 0 && height > 0) {
                    // The first width*height bytes of a default NV21 preview frame are luminance,
                    // one byte per pixel.
                    int[] pixels = new int[width * height];
                    int pos = frameRect.top * frameRect.width() + frameRect.left;

                    for (int row = 0; row < height; row++) {
                        int base = row * width;
                        for (int col = 0; col < width; col++) {
                            // Each luminance byte is masked to 0..255 and copied into R, G and B
                            // with full alpha: byte 0x80 gives 128 * 0x010101 + 0xFF000000 =
                            // 0xFF808080.
                            pixels[base + col] = (255 & data[pos + col]) * 0x00010101 + 0xff000000;
                        }
                        pos += frameRect.width();
                    }

                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                }
            }

            if (bitmap != null) {
                // Rotating makes the decoded image match the screen, and this same bitmap is what
                // onQrCodeDecoded displays and saves.
                int rotation = this.getCameraDisplayOrientation(this);
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate((float) rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                String logTag = this.logTag;
                try {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    RGBLuminanceSource luminanceSource = new RGBLuminanceSource(width, height, pixels);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
                    // TRY_HARDER asks ZXing to spend more time per frame. decodeMultiple throws
                    // NotFoundException when no code is found; the catch logs it, and the next
                    // frame is tried.
                    Hashtable hints = new Hashtable();
                    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                    QRCodeMultiReader multiQrCodeReader = new QRCodeMultiReader();
                    Result[] results = multiQrCodeReader.decodeMultiple(binaryBitmap, hints);
                    int resultCount = results.length;
                    Logger2.logInfo(logTag);
                    for (Result result : results) {
                        // After the first accepted result sets state 2002, the remaining results
                        // in this frame are skipped, and the stopped preview delivers no further
                        // frames.
                        if (scanState == 2001 || scanState == DEFAULT_STATE) {
                            String resultstring = result.getText();
                            Logger2.logInfo(logTag);
                            // Codes whose text starts with "X-HM:" are passed over and scanning
                            // continues.
                            if (!resultstring.startsWith("X-HM:")) {
                                scanState = 2002;
                                this.camera.stopPreview();
                                previewActive = false;
                                onQrCodeDecoded(result, bitmap);
                            }
                        }
                    }
                } catch (NotFoundException notFoundException) {
                    Logger2.logError(logTag, "");
                }
            }
        }
    }

    /**
     * Releases any earlier camera, then opens camera 0; if that fails, it finishes with an empty
     * OK result. It then registers the accelerometer, attaches this activity to the preview
     * surface, and sets up the translucent overlay surface. It registers both receivers that
     * onPause removes. If a ping had already started, it shows the verifying state while getNewPsk
     * is empty and otherwise finishes with the scanned text.
     */
    @Override
    public final void onResume() {
        Logger2.logDebug(logTag);
        super.onResume();

        Logger2.logDebug(logTag);
        Logger2.logDebug(logTag);

        //Do we have a camera to scan for QR codes?
        try {
            this.releaseCamera();
            this.camera = Camera.open(0);
        } catch (Exception cameraException) {
            Logger2.logDebug(logTag);
            this.setResult(Activity.RESULT_OK, new Intent());
            finish();
        }

        Logger2.logDebug(logTag);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        scanSurfaceView = findViewById(R.id.scan_qr_code_surface_view);

        scanSurfaceView.setVisibility(View.VISIBLE);
        scanSurfaceView.getHolder().addCallback(this);

        SurfaceView mTransparentSurface = findViewById(R.id.transparent_surface_view);
        mTransparentSurface.setOnTouchListener(new MoodTouchListener(this, 2));
        // Media-overlay ordering places this surface above the camera preview surface but below
        // the window's views.
        mTransparentSurface.setZOrderMediaOverlay(true);
        surfaceHolder = mTransparentSurface.getHolder();
        SurfaceHolder.Callback callback = new QrSurfaceCallback(this);
        surfaceHolder.addCallback(callback);
        // A translucent format lets the camera preview show through the overlay.
        surfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

        Logger2.logDebug(logTag);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(connectivityReceiver, intentFilter, null, null);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.gw.details.received");
        filter.addAction("action.notification.received");
        filter.addAction("action.get.new.psk.status");
        filter.addAction("action.gateway.error.received");
        filter.addAction("action.psk.expired");
        filter.addAction("action.gateway.resolved");
        LocalBroadcastManager.getInstance(this).registerReceiver(gatewayReceiver, filter);

        if (this.pingStarted) {
            if (TextUtils.isEmpty(this.sessionManager.getNewPsk())) {
                this.showVerifying();
            } else {
                Logger2.logDebug(logTag);
                Intent intent = new Intent();
                intent.putExtra("QR_TEXT", this.scannedText);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        if (sensorManager != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Writes the four keys onCreate reads back; the bitmap is stored as a Parcelable and may be
     * null before any code is decoded.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Logger2.logDebug(logTag);
        bundle.putBoolean("IS_PING_STARTED", this.pingStarted);
        bundle.putInt("QR_SCAN_STATE", this.scanState);
        bundle.putString("QR_TEXT", this.scannedText);
        bundle.putParcelable("QR_PREVIEW", this.previewBitmap);
        super.onSaveInstanceState(bundle);
        Logger2.logDebug(logTag);
    }

    /**
     * Samples at most once every 200 ms. The speed is the change in the summed axes divided by the
     * elapsed milliseconds, times 10000: a change of 0.5 over 250 ms gives 20, which exceeds 15
     * and counts as shaky. More than two shaky readings in a row arm shakeDetected, and more than
     * two still readings after that trigger autofocus once. The first reading divides by the full
     * currentTimeMillis value, so it counts as still.
     */
    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float xAxis = sensorEvent.values[0];
            float yAxis = sensorEvent.values[1];
            float zAxis = sensorEvent.values[2];

            long currentTime = System.currentTimeMillis();
            long timeBetweenAccelerometerReadingsInMillis = currentTime - lastSensorTime;
            if (timeBetweenAccelerometerReadingsInMillis > 200L) {
                lastSensorTime = currentTime;
                float xZyDiff = xAxis + yAxis + zAxis - lastX - lastY - lastZ;
                float speed = (Math.abs(xZyDiff) / (float) timeBetweenAccelerometerReadingsInMillis) * 10000;
                if (speed > 15.0F) {
                    shakeCount++;
                    stillCount = 0;
                } else {
                    stillCount++;
                    shakeCount = 0;
                }
                if (shakeCount > 2) {
                    shakeDetected = true;
                } else if (stillCount > 2) {
                    if (shakeDetected) {
                        this.triggerAutoFocus();
                        shakeDetected = false;
                    }
                }
                lastX = xAxis;
                lastY = yAxis;
                lastZ = zAxis;
            }
        }
    }

    /**
     * Size changes are ignored; the preview is configured once, in surfaceCreated.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    /**
     * Registered on the preview surface view in onResume. The display orientation, frame callback
     * and holder are set, and the size is configured before startPreview. Any exception finishes
     * the activity with an empty OK result.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Get the camera ready with the holder to draw the preview on.
        Logger2.logDebug(logTag);
        try {
            if (null != camera) {
                camera.setDisplayOrientation(this.getCameraDisplayOrientation(this));
                camera.setPreviewCallback(this);
                camera.setPreviewDisplay(holder);
                this.configureCameraPreview();
                camera.startPreview();
            }
        } catch (Exception capturePreviewException) {
            Logger2.logWarning(logTag);
            this.setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
        Logger2.logDebug(logTag);
    }

    /**
     * Releasing here keeps the camera from running without a surface; onResume opens it again.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder arg0) {
        this.releaseCamera();
    }
}
