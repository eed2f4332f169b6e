package com.selravik.tradfri.lighting;

import com.selravik.tradfri.lighting.common.FreshStartApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import kotlin.jvm.functions.Function1;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;
import standin.KeyStoreStandIn;
import standin.NsdStandIn;
import standin.GatewayStandIn;
import standin.SpeakerStandIn;

/**
 * The start (README "Start"): not a test. Launches the manifest's LAUNCHER activity under
 * Robolectric with the real Application class, the stand-ins already running on loopback, follows
 * every activity the app starts, and after each step prints the activity, the fragments on screen
 * and the texts a person sees, and saves a PNG of the screen where native graphics run (x86_64).
 * Steps, separated by ';' in -Dsteps: tap:&lt;text or view id&gt;, type:&lt;view id&gt;=&lt;text&gt;,
 * back, wait:&lt;ms&gt;, and scan:&lt;text&gt;, which shows the camera a QR code of the text; also drag, swipe,
 * shake, background, wifi, gateway (a change from elsewhere), push and notification (README "Start" names them all).
 */
@RunWith(StartApp.Runner.class)
@Config(shadows = {NsdStandIn.class, StartApp.TaskShadow.class}, application = com.selravik.tradfri.lighting.common.LSApplication.class)
public class StartApp {

    /**
     * Legacy graphics unless -Drobolectric.graphicsMode=NATIVE is given: with the pinned native
     * runtime (nativeruntime-dist-compat 1.0.19) on SDK 35, loading the system fonts fails
     * (Typeface.setSystemFontMap, NullPointerException), so PNGs are saved only where NATIVE runs.
     */
    public static class Runner extends RobolectricTestRunner {
        static {
            if (System.getProperty("robolectric.graphicsMode") == null) {
                System.setProperty("robolectric.graphicsMode", "LEGACY");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    /** The activities that called finishAffinity(): the host finishes those below them in the task with the same affinity. */
    static final Set<Activity> affinityFinished = java.util.Collections.newSetFromMap(new IdentityHashMap<>());

    /** Robolectric's finishAffinity() finishes the caller alone; the runner's task finishes those below it too (follow). */
    @org.robolectric.annotation.Implements(Activity.class)
    public static class TaskShadow extends ShadowActivity {
        @org.robolectric.annotation.Implementation
        @Override
        protected void finishAffinity() {
            affinityFinished.add(realActivity);
            super.finishAffinity();
        }
    }

    /** One activity the app has started, with the request that started it. */
    static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        boolean resumed = true;
        boolean started = true;

        Entry(ActivityController<? extends Activity> controller, Intent intent) {
            this.controller = controller;
            this.intent = intent;
        }

        Activity activity() {
            return controller.get();
        }

        void pause() {
            if (resumed) {
                controller.pause();
                resumed = false;
            }
        }

        void stop() {
            pause();
            if (started) {
                controller.stop();
                started = false;
            }
        }

        /** Back on screen: started again if it was stopped, and resumed. */
        void bringBack() {
            if (!started) {
                controller.restart();
                started = true;
            }
            if (!resumed) {
                controller.resume();
                resumed = true;
            }
        }
    }

    final Deque<Entry> stack = new ArrayDeque<>();
    final Set<SurfaceHolder> surfaces = java.util.Collections.newSetFromMap(new IdentityHashMap<>());
    final File shots = new File("target/start");
    final boolean png = "NATIVE".equals(System.getProperty("robolectric.graphicsMode"));
    int step;
    /** The phone is off Wi-Fi (wifi:off), and its network as it was before. */
    static volatile boolean offWifi;
    android.net.NetworkInfo wifiNetwork;
    /** The other client (another phone, a wall switch) that changes the gateway from elsewhere. */
    static org.eclipse.californium.core.network.CoapEndpoint elsewhere;
    /** The page the phone's browser shows over the app, if it does. */
    String browserPage;

    @BeforeClass
    public static void standIns() {
        CloudStandIn.start();
        GatewayStandIn.start();
        KeyStoreStandIn.install();
        // The phone has an accelerometer (Robolectric's has none), there before the app starts and looks for it
        new org.robolectric.shadows.ShadowSensorManager().addSensor(org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Off Wi-Fi, nothing passes between the phone and the gateway on the home network
        for (org.eclipse.californium.core.network.Endpoint endpoint : GatewayStandIn.get().server.getEndpoints()) {
            endpoint.addInterceptor(new org.eclipse.californium.core.network.interceptors.MessageInterceptorAdapter() {
                @Override
                public void receiveRequest(org.eclipse.californium.core.coap.Request request) {
                    if (offWifi && !fromElsewhere(request.getSourceContext().getPeerAddress())) {
                        request.setCanceled(true);
                    }
                }

                @Override
                public void sendResponse(org.eclipse.californium.core.coap.Response response) {
                    if (offWifi && !fromElsewhere(response.getDestinationContext().getPeerAddress())) {
                        response.setCanceled(true);
                    }
                }
            });
        }
        SpeakerStandIn.start();
    }

    @Test
    public void start() throws Exception {
        shots.mkdirs();
        // The phone is on Wi-Fi, as the app needs to reach the gateway
        FreshStartApplication.onWifi(RuntimeEnvironment.getApplication(), true);
        // The phone has a back camera, upright to the screen (Robolectric's phone has none, and the QR scanner, whose camera
        // set-up then fails, closes at once; nor can its legacy graphics turn a frame, which a sideways camera needs)
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        browserInstalled();
        open(launcher());
        report("start");
        String steps = System.getProperty("steps", "");
        List<String> rest = new ArrayList<>(java.util.Arrays.asList(steps.split(";")));
        while (!rest.isEmpty()) {
            String s = rest.remove(0).trim();
            if (s.isEmpty()) {
                continue;
            }
            try {
                perform(s);
            } catch (Exception | AssertionError e) {
                System.out.println("!! step '" + s + "' failed: " + e + where(e));
            }
            report(s);
            if (stack.isEmpty()) {
                System.out.println("== the app has no activity left");
                if (rest.stream().noneMatch(r -> r.trim().equals("launch"))) {
                    break;
                }
            }
        }
    }

    /** The app's icon in the phone's launcher: the manifest's LAUNCHER activity. */
    static Intent launcher() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        return launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
    }

    /** Where in the app's own code a failure arose, if it did. */
    static String where(Throwable e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            if (!frame.getClassName().matches("(java|javax|jdk|sun|kotlin|kotlinx|android|androidx|com\\.google|org\\.junit|org\\.robolectric)\\..*|.*StartApp.*")) {
                return " at " + frame;
            }
        }
        return "";
    }

    void perform(String s) throws Exception {
        if (s.equals("back") && browserPage != null) {
            // Back leaves the browser for the app under it
            browserPage = null;
            stack.peek().bringBack();
        } else if (s.equals("back")) {
            // The phone's back key goes to the window on top (a menu, the dialog, or the activity) as a key press
            View window = roots().get(0);
            long now = SystemClock.uptimeMillis();
            window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        } else if (s.equals("launch")) {
            // The app's icon tapped in the phone's launcher, after the app closed
            if (!stack.isEmpty()) {
                throw new IllegalStateException("the app is open: " + top().getClass().getName());
            }
            open(launcher());
        } else if (stack.isEmpty() && !s.startsWith("wait:") && !s.startsWith("cloud:") && !s.startsWith("gateway:")) {
            throw new IllegalStateException("the app is closed (launch opens it)");
        } else if (browserPage != null && s.matches("(tap|type|drag|swipe|scan):.*")) {
            // The browser's page is over the app: a finger or the camera reaches the page, not the app beneath it
            throw new IllegalStateException("the browser shows " + browserPage + " over the app (back leaves it)");
        } else if (s.equals("cloud:terms")) {
            // The cloud publishes newer terms and privacy policy, dated now; the app reads them as it reads the cloud's
            CloudStandIn.start().publishPolicyUpdate();
        } else if (s.startsWith("wait:")) {
            waitFor(Long.parseLong(s.substring(5).trim()));
            return;
        } else if (s.startsWith("tap:")) {
            tap(s.substring(4));
        } else if (s.startsWith("drag:")) {
            String arg = s.substring(5);
            int eq = arg.lastIndexOf('=');
            drag(arg.substring(0, eq), arg.substring(eq + 1));
        } else if (s.startsWith("swipe:")) {
            swipe(s.substring(6));
        } else if (s.equals("shake")) {
            shake();
        } else if (s.startsWith("background:")) {
            background(Long.parseLong(s.substring(11).trim()));
        } else if (s.equals("wifi:off") || s.equals("wifi:on")) {
            wifi(s.equals("wifi:on"));
        } else if (s.startsWith("push:")) {
            push(s.substring(5));
        } else if (s.startsWith("notification:")) {
            notification(s.substring(13));
        } else if (s.startsWith("gateway:")) {
            gateway(s.substring(8).trim());
        } else if (s.startsWith("scan:")) {
            scan(s.substring(5));
        } else if (s.equals("allow")) {
            allow();
        } else if (s.startsWith("type:")) {
            String arg = s.substring(5);
            int eq = arg.indexOf('=');
            type(arg.substring(0, eq), arg.substring(eq + 1));
        } else {
            throw new IllegalArgumentException("unknown step");
        }
        settle();
    }

    /**
     * The phone's permission dialog answered "Allow": what the top activity asked for last is granted, and it hears so;
     * the activity was paused under the dialog and resumes after it.
     */
    void allow() {
        Activity activity = top();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission was asked for");
        }
        stack.peek().pause();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        stack.peek().bringBack();
    }

    // ---- activities ----

    void open(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (toExisting(intent, cls)) {
            return;
        }
        Entry below = stack.peek();
        // The screen below pauses first, also one that is finishing, as on a phone
        if (below != null && !below.activity().isDestroyed()) {
            below.pause();
        }
        Entry entry = new Entry(Robolectric.buildActivity(cls, intent), intent);
        stack.push(entry);
        System.out.println("-> starts " + cls.getName());
        entry.controller.setup();
        if (below != null && !below.activity().isFinishing()) {
            below.stop();
        }
        settle();
    }

    /**
     * An activity already open that the intent clears the task down to (FLAG_ACTIVITY_CLEAR_TOP, or launch mode
     * singleTask): the ones over it close, and it gets the intent as a new one (with FLAG_ACTIVITY_SINGLE_TOP or
     * singleTask; else it closes too and starts anew). Whether the intent went to it.
     */
    boolean toExisting(Intent intent, Class<? extends Activity> cls) {
        int mode;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != android.content.pm.ActivityInfo.LAUNCH_MULTIPLE;
        Entry existing = null;
        for (Entry e : stack) {
            if (existing == null && e.activity().getClass() == cls && !e.activity().isFinishing()) {
                existing = e;
            }
        }
        if (existing == null || !clearTop && existing != stack.peek() || !singleTop && !clearTop) {
            return false;
        }
        while (stack.peek() != existing) {
            Entry over = stack.pop();
            System.out.println("<- finishes " + over.activity().getClass().getName());
            over.activity().finish();
            over.stop();
            over.controller.destroy();
        }
        if (!singleTop) {
            existing.activity().finish();
            return false;
        }
        System.out.println("-> " + cls.getName() + " gets a new intent");
        existing.pause();
        existing.controller.newIntent(intent);
        existing.bringBack();
        settle();
        return true;
    }

    /** Runs the main looper and follows the activities started and finished meanwhile. */
    void settle() {
        long quiet = 0;
        for (int i = 0; i < 400 && quiet < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = follow();
            if (!stack.isEmpty()) {
                changed |= surfaces(top().getWindow().getDecorView());
            }
            if (changed || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = 0;
            } else {
                sleep(10);
                ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
                quiet += 10;
            }
        }
    }

    boolean follow() {
        boolean changed = false;
        if (!stack.isEmpty()) {
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                started.add(0, next);
            }
            shadowOf(top()).clearNextStartedActivities();
            for (ShadowActivity.IntentForResult r : started) {
                changed = true;
                Intent intent = r.intent;
                if (intent.getComponent() == null) {
                    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                    if (info != null && BROWSER.equals(info.activityInfo.packageName)) {
                        browse(intent);
                        continue;
                    }
                    if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                        System.out.println("-> leaves the app: " + intent);
                        continue;
                    }
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                }
                open(intent);
            }
        }
        // A finished activity leaves (one a call, so that what the one below starts on its return is followed first):
        // it pauses, the one below gets its result and comes back, then it stops, as on a phone.
        for (Entry e : new ArrayList<>(stack)) {
            if (e.activity().isFinishing() || e.activity().isDestroyed()) {
                if (affinityFinished.remove(e.activity())) {
                    // finishAffinity(): the activities below it in the task with the same affinity finish too
                    boolean below = false;
                    for (Entry b : stack) {
                        if (below && !affinity(b.activity()).equals(affinity(e.activity()))) {
                            break;
                        }
                        if (below && !b.activity().isFinishing()) {
                            b.activity().finish();
                        }
                        below |= b == e;
                    }
                }
                boolean wasTop = e == stack.peek();
                stack.remove(e);
                System.out.println("<- finishes " + e.activity().getClass().getName());
                if (!e.activity().isDestroyed()) {
                    e.pause();
                }
                Entry below = stack.peek();
                if (wasTop && below != null && !below.activity().isFinishing()) {
                    ShadowActivity child = shadowOf(e.activity());
                    shadowOf(below.activity()).receiveResult(e.intent, child.getResultCode(), child.getResultIntent());
                    below.bringBack();
                }
                if (!e.activity().isDestroyed()) {
                    e.stop();
                    e.controller.destroy();
                }
                return true;
            }
        }
        return changed;
    }

    static String affinity(Activity a) {
        try {
            return String.valueOf(a.getPackageManager().getActivityInfo(a.getComponentName(), 0).taskAffinity);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return a.getPackageName();
        }
    }

    /** Surfaces come and go with their views, as the window would create and destroy them. */
    boolean surfaces(View v) {
        boolean changed = false;
        if (v instanceof SurfaceView) {
            SurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            boolean shown = v.isShown();
            if (shown != surfaces.contains(holder)) {
                changed = true;
                for (SurfaceHolder.Callback callback : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
                    try {
                        if (shown) {
                            callback.surfaceCreated(holder);
                            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
                        } else {
                            callback.surfaceDestroyed(holder);
                        }
                    } catch (RuntimeException e) {
                        System.out.println("(no surface canvas under Robolectric for " + callback.getClass().getSimpleName() + ": " + e + ")");
                    }
                }
                if (shown) {
                    surfaces.add(holder);
                } else {
                    surfaces.remove(holder);
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                changed |= surfaces(g.getChildAt(i));
            }
        }
        return changed;
    }

    Activity top() {
        return stack.peek().activity();
    }

    void waitFor(long ms) {
        for (long t = 0; t < ms; t += 20) {
            sleep(20);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            follow();
            if (stack.isEmpty()) {
                return;
            }
        }
        settle();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- what is on screen ----

    static Context owner(Context owner) {
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        return owner;
    }

    Dialog topDialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog goes with its activity's window (one left by a finished activity is no longer on screen)
            if (d.isShowing() && (stack.isEmpty() || owner(d.getContext()) == top())) {
                top = d;
            }
        }
        return top;
    }

    /** The windows on screen, the top one first: the popups (menus, drop-downs) of the top activity, its dialog, itself. */
    List<View> roots() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View popup = windows.getRootView(name);
            if (popup != null && popup.getClass().getName().startsWith("android.widget.PopupWindow") && popup.isShown()
                    && !stack.isEmpty() && owner(popup.getContext()) == top()) {
                roots.add(0, popup);
            }
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (!stack.isEmpty()) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    /** The windows that take a finger's touches: the popups and the dialog over the activity, else the activity too. */
    List<View> touchable() {
        List<View> roots = roots();
        return topDialog() == null ? roots : roots.subList(0, roots.indexOf(topDialog().getWindow().getDecorView()) + 1);
    }

    void report(String what) {
        step++;
        System.out.println();
        System.out.println("== step " + step + ": " + what);
        if (stack.isEmpty()) {
            return;
        }
        if (browserPage != null) {
            System.out.println("browser over the app: " + browserPage);
        }
        android.app.NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        for (android.service.notification.StatusBarNotification shown : notifications.getActiveNotifications()) {
            android.os.Bundle n = shown.getNotification().extras;
            System.out.println("notification: \"" + n.getCharSequence(android.app.Notification.EXTRA_TITLE) + "\" \"" + n.getCharSequence(android.app.Notification.EXTRA_TEXT) + "\"");
        }
        Activity a = top();
        System.out.println("activity: " + a.getClass().getName());
        if (a instanceof FragmentActivity) {
            StringBuilder sb = new StringBuilder();
            fragments(((FragmentActivity) a).getSupportFragmentManager(), "", sb);
            System.out.print(sb.length() == 0 ? "fragments: none\n" : "fragments:\n" + sb);
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            System.out.println("dialog: " + dialog.getClass().getName());
        }
        System.out.println("on screen:");
        for (View root : roots()) {
            List<String> lines = new ArrayList<>();
            texts(root, lines);
            for (String line : lines) {
                System.out.println("  " + line);
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
        if (png) {
            screenshot(String.format(Locale.ROOT, "%02d-%s.png", step, a.getClass().getSimpleName()));
        }
    }

    static void fragments(FragmentManager fm, String indent, StringBuilder sb) {
        for (Fragment f : fm.getFragments()) {
            if (f.isAdded() && !f.isHidden() && (f.getView() == null || f.isVisible())) {
                sb.append(indent).append("  ").append(f.getClass().getName()).append('\n');
                fragments(f.getChildFragmentManager(), indent + "  ", sb);
            }
        }
    }

    static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() < 0x01000000) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof ViewRootForTest) {
            composeTexts(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
            return;
        }
        StringBuilder line = new StringBuilder();
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText() != null && t.getText().length() > 0) {
                line.append('"').append(t.getText()).append('"');
            } else if (t.getHint() != null && t.getHint().length() > 0) {
                line.append("hint \"").append(t.getHint()).append('"');
            }
        }
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0) {
            line.append(line.length() > 0 ? " " : "").append("desc \"").append(v.getContentDescription()).append('"');
        }
        boolean list = v instanceof AbsListView || v instanceof androidx.recyclerview.widget.RecyclerView;
        if (list && idName(v) != null) {
            line.append("list of ").append(((ViewGroup) v).getChildCount()).append(" rows shown");
        }
        if (v instanceof AbsSeekBar) {
            // Where a slider's thumb stands
            AbsSeekBar bar = (AbsSeekBar) v;
            line.append(line.length() > 0 ? " " : "").append("slider ").append(bar.getProgress()).append(" of ")
                    .append(bar.getMin()).append("..").append(bar.getMax());
        }
        if (line.length() > 0) {
            String id = idName(v);
            View hit = list ? null : v.isClickable() ? v : listRow(v);
            String kind = v instanceof EditText ? "field" : hit == null ? null : hit.isEnabled() ? "button" : "disabled";
            if (v instanceof Checkable) {
                kind = ((Checkable) v).isChecked() ? "checked" : "unchecked";
            }
            out.add(line + (id != null ? "  #" + id : "") + (kind != null ? "  [" + kind + "]" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }

    static <T> T get(SemanticsConfiguration config, androidx.compose.ui.semantics.SemanticsPropertyKey<T> key) {
        return config.contains(key) ? config.get(key) : null;
    }

    static void composeTexts(SemanticsNode node, List<String> out) {
        SemanticsConfiguration c = node.getConfig();
        StringBuilder line = new StringBuilder();
        List<AnnotatedString> text = get(c, SemanticsProperties.INSTANCE.getText());
        if (text != null) {
            for (AnnotatedString s : text) {
                line.append('"').append(s.getText()).append('"');
            }
        }
        List<String> desc = get(c, SemanticsProperties.INSTANCE.getContentDescription());
        if (desc != null && !desc.isEmpty()) {
            line.append(line.length() > 0 ? " " : "").append("desc \"").append(String.join(" ", desc)).append('"');
        }
        if (line.length() > 0) {
            out.add(line + (c.contains(SemanticsActions.INSTANCE.getOnClick()) ? "  [button]" : ""));
        }
        for (SemanticsNode child : node.getChildren()) {
            composeTexts(child, out);
        }
    }

    // ---- steps ----

    void tap(String what) {
        look(what, root -> tapIn(root, what) ? root : null);
    }

    /**
     * What the finder finds in the windows on screen, top one first. Not in sight: a person scrolls the lists a screen at
     * a time, down to their end and then back up, until it shows.
     */
    <T> T look(String what, Function<View, T> finder) {
        covered = null;
        for (int direction = 1; direction >= -1; direction -= 2) {
            for (int page = 0; page < 50; page++) {
                for (View root : touchable()) {
                    T found = finder.apply(root);
                    if (found != null) {
                        return found;
                    }
                }
                Dialog dialog = topDialog();
                if (dialog != null && page == 0 && direction == 1) {
                    // An open dialog takes the touches: what shows beneath it is out of the finger's reach
                    for (View root : roots().subList(touchable().size(), roots().size())) {
                        if (seek(root, what) != null) {
                            List<String> shows = new ArrayList<>();
                            texts(dialog.getWindow().getDecorView(), shows);
                            throw new IllegalStateException("'" + what + "' is under the dialog " + dialog.getClass().getName()
                                    + (shows.isEmpty() ? "" : " (" + shows.get(0) + ")") + ", which takes the touches");
                        }
                    }
                }
                boolean moved = false;
                for (View root : touchable()) {
                    moved |= scroll(root, direction);
                }
                settle();
                if (!moved) {
                    break;
                }
            }
        }
        if (covered != null) {
            throw new IllegalStateException("'" + what + "' is under " + (idName(covered) != null ? idName(covered) : covered.getClass().getName()) + ", which takes the touches");
        }
        throw new IllegalStateException("nothing on screen shows or is called '" + what + "'");
    }

    /** Scrolls each list that can go further that way by most of its height; whether one moved. */
    static boolean scroll(View v, int direction) {
        if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) {
            return false;
        }
        boolean moved = false;
        if (v.canScrollVertically(direction) && v.getHeight() > 0) {
            int by = direction * Math.max(1, v.getHeight() * 3 / 4);
            if (v instanceof AbsListView) {
                ((AbsListView) v).scrollListBy(by);
            } else {
                v.scrollBy(0, by);
            }
            moved = true;
        }
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            moved |= scroll(g.getChildAt(i), direction);
        }
        return moved;
    }

    /** The row of a list (a menu's item, a drop-down's entry) that the view is in, if it is one. */
    static View listRow(View v) {
        for (View t = v; t.getParent() instanceof View; t = (View) t.getParent()) {
            if (t.getParent() instanceof AbsListView) {
                return t;
            }
            if (t.isClickable()) {
                return null;
            }
        }
        return null;
    }

    /**
     * What shows or is called that: the one in the list row that shows the text after '@' ("more@Living room": that row's
     * "more" button); the n-th after '#' ("Remove#2"), or a list's n-th row shown ("recyclerView#3").
     */
    static View seek(View root, String what) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(what);
        if (nth.matches() && seekIn(root, what) == null) {
            List<View> all = new ArrayList<>();
            seekAll(root, nth.group(1), all);
            int n = Integer.parseInt(nth.group(2)) - 1;
            if (all.size() == 1 && (all.get(0) instanceof AbsListView || all.get(0) instanceof androidx.recyclerview.widget.RecyclerView)) {
                ViewGroup list = (ViewGroup) all.get(0);
                return n < list.getChildCount() ? list.getChildAt(n) : null;
            }
            return n < all.size() ? all.get(n) : null;
        }
        int at = what.lastIndexOf('@');
        if (at > 0 && seekIn(root, what) == null) {
            View in = seekIn(root, what.substring(at + 1));
            while (in != null && in.getParent() instanceof View && !(in.getParent() instanceof AbsListView
                    || in.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                in = (View) in.getParent();
            }
            return in == null ? null : seekIn(in, what.substring(0, at));
        }
        return seekIn(root, what);
    }

    static View seekIn(View v, String what) {
        List<View> all = new ArrayList<>();
        seekAll(v, what, all);
        return all.isEmpty() ? null : all.get(0);
    }

    static void seekAll(View v, String what, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (matches(v, what)) {
            View over = over(v);
            if (over == null) {
                out.add(v);
            } else {
                covered = over;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                seekAll(g.getChildAt(i), what, out);
            }
        }
    }

    /** The view drawn over a list that a row's view (found by seekAll) lay under at its middle, out of a finger's reach. */
    static View covered;

    /**
     * What lies over the middle of a view in a list and takes a finger's touches there (home's speaker sheet over the list's
     * end): a view drawn after the list or one of its holders, or a view in it. A finger there reaches that, not the row.
     */
    static View over(View v) {
        float[] p = at(v, v.getWidth() / 2f, v.getHeight() / 2f);
        for (View t = listOf(v); t.getParent() instanceof ViewGroup; t = (View) t.getParent()) {
            ViewGroup g = (ViewGroup) t.getParent();
            for (int i = g.indexOfChild(t) + 1; i < g.getChildCount(); i++) {
                if (takes(g.getChildAt(i), p)) {
                    return g.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Whether a finger at that point of the window on the view is taken by it or a view in it: clickable, a list, a slider. */
    static boolean takes(View v, float[] p) {
        android.graphics.Rect shown = new android.graphics.Rect();
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(shown) || !shown.contains((int) p[0], (int) p[1])) {
            return false;
        }
        boolean in = false;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount() && !in; i++) {
            in = takes(((ViewGroup) v).getChildAt(i), p);
        }
        return in || v.isClickable() || v.isLongClickable() || v instanceof AbsSeekBar
                || v instanceof androidx.recyclerview.widget.RecyclerView || v instanceof AbsListView;
    }

    static boolean matches(View v, String what) {
        return what.equals(idName(v))
                || v instanceof TextView && what.contentEquals(((TextView) v).getText())
                || v.getContentDescription() != null && what.contentEquals(v.getContentDescription());
    }

    static boolean tapIn(View root, String what) {
        View v = seek(root, what);
        if (v == null) {
            List<View> composes = new ArrayList<>();
            composeRoots(root, composes);
            return composes.stream().anyMatch(compose ->
                    tapNode(((ViewRootForTest) compose).getSemanticsOwner().getUnmergedRootSemanticsNode(), what, null));
        }
        View row = listRow(v);
        View target = v;
        while (row == null && !target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target = row != null ? row : target.isClickable() ? target : v;
        if (!target.isEnabled()) {
            // A person's finger does nothing on a greyed-out control
            throw new IllegalStateException("'" + what + "' is disabled");
        }
        if (row != null) {
            AbsListView list = (AbsListView) row.getParent();
            int position = list.getPositionForView(row);
            row.setPressed(true);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
            row.setPressed(false);
        } else if (target.isClickable()) {
            // A finger's down and up on it: pressed between them, it is clicked as the finger lifts (View.onTouchEvent)
            target.setPressed(true);
            target.performClick();
            target.setPressed(false);
        } else {
            // Nothing of it takes a click as such (a swatch in a list row): the finger goes down on its middle and up
            float[] middle = at(v, v.getWidth() / 2f, v.getHeight() / 2f);
            long down = SystemClock.uptimeMillis();
            finger(v.getRootView(), down, MotionEvent.ACTION_DOWN, middle);
            finger(v.getRootView(), down, MotionEvent.ACTION_UP, middle);
        }
        return true;
    }

    static void composeRoots(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof ViewRootForTest) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                composeRoots(g.getChildAt(i), out);
            }
        }
    }

    static boolean tapNode(SemanticsNode node, String what, SemanticsConfiguration clickable) {
        SemanticsConfiguration c = node.getConfig();
        if (c.contains(SemanticsActions.INSTANCE.getOnClick())) {
            clickable = c;
        }
        List<AnnotatedString> text = get(c, SemanticsProperties.INSTANCE.getText());
        List<String> desc = get(c, SemanticsProperties.INSTANCE.getContentDescription());
        boolean hit = text != null && text.stream().anyMatch(s -> s.getText().equals(what))
                || desc != null && desc.contains(what);
        if (hit && clickable != null) {
            if (clickable.contains(SemanticsProperties.INSTANCE.getDisabled())) {
                throw new IllegalStateException("'" + what + "' is disabled");
            }
            clickable.get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            return true;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (tapNode(child, what, clickable)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A finger put on the view and moved: along a seek bar to its value ("drag:Living room_Slider=30"), to a point given
     * as parts of the view's width and height ("drag:colorPicker=0.9,0.5"), or, held first as a list row is picked up,
     * onto the place of another row ("drag:Bedroom=Living room"). Then it lifts.
     */
    void drag(String what, String to) {
        View v = look(what, root -> shown(seek(root, what)));
        View bar = first(v, x -> x instanceof AbsSeekBar);
        float[] from = at(v, v.getWidth() / 2f, v.getHeight() / 2f);
        float[] end;
        boolean hold = false;
        if (bar != null && to.matches("-?\\d+")) {
            AbsSeekBar seek = (AbsSeekBar) bar;
            float width = seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight();
            float range = Math.max(1, seek.getMax() - seek.getMin());
            from = at(seek, seek.getPaddingLeft() + (seek.getProgress() - seek.getMin()) / range * width, seek.getHeight() / 2f);
            end = at(seek, seek.getPaddingLeft() + Math.round((Integer.parseInt(to) - seek.getMin()) / range * width), seek.getHeight() / 2f);
        } else if (to.matches("[0-9.]+,[0-9.]+")) {
            String[] xy = to.split(",");
            from = at(v, Float.parseFloat(xy[0]) * v.getWidth(), Float.parseFloat(xy[1]) * v.getHeight());
            end = from;
        } else {
            end = null;
            hold = true;
        }
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        // Frames come as the finger's time passes, one each move: a list that scrolls on under a held finger
        // (ItemTouchHelper's auto-scroll at its edge) scrolls while the finger stays, and the finger lifts when its move ends
        boolean paused = org.robolectric.shadows.ShadowChoreographer.isPaused();
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        float[] finger = from;
        try {
            finger(window, down, MotionEvent.ACTION_DOWN, from);
            if (hold) {
                ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, java.util.concurrent.TimeUnit.MILLISECONDS);
                finger = carry(window, down, v, to, from);
                View target = inSight(window, to);
                if (target == null) {
                    throw new IllegalStateException("no row shows '" + to + "'");
                }
                end = at(target, target.getWidth() / 2f, target.getHeight() / 2f);
                // A little past the other row's middle, so that the row taken up passes it
                end[1] += Math.signum(end[1] - finger[1]) * v.getHeight() / 2f;
            }
            finger = glide(window, down, finger, end);
        } finally {
            finger(window, down, MotionEvent.ACTION_UP, finger);
            org.robolectric.shadows.ShadowChoreographer.setPaused(paused);
        }
    }

    /** The finger moved from one point to another in a dozen steps; where it is then. */
    static float[] glide(View window, long down, float[] from, float[] end) {
        int moves = 12;
        for (int i = 1; i <= moves; i++) {
            finger(window, down, MotionEvent.ACTION_MOVE, new float[] {from[0] + (end[0] - from[0]) * i / moves, from[1] + (end[1] - from[1]) * i / moves});
        }
        return end;
    }

    /**
     * A row held and carried: while the other row is not in sight, the finger goes to the list's edge and stays there while
     * the list scrolls under it (to its end, then the other way), for a while at most. Where the finger is then.
     */
    static float[] carry(View window, long down, View row, String to, float[] finger) {
        View list = listOf(row);
        for (int direction = 1; direction >= -1 && inSight(window, to) == null; direction -= 2) {
            float[] edge = at(list, list.getWidth() / 2f, direction > 0 ? list.getHeight() - 1 : 1);
            finger = glide(window, down, finger, edge);
            for (int frame = 0; frame < 600 && inSight(window, to) == null && list.canScrollVertically(direction); frame++) {
                finger(window, down, MotionEvent.ACTION_MOVE, edge);
            }
        }
        return finger;
    }

    /** The view, where the list it is in shows its middle: a finger put there reaches it (not in a row cut off at the list's edge). */
    static View shown(View v) {
        View list = v == null ? null : listOf(v);
        android.graphics.Rect shown = new android.graphics.Rect();
        float[] p = v == null ? null : at(v, v.getWidth() / 2f, v.getHeight() / 2f);
        return v != null && (!isList(list) || list.getGlobalVisibleRect(shown) && shown.contains((int) p[0], (int) p[1])) ? v : null;
    }

    /** The list a view is in (or the view at the top, where it is in none). */
    static View listOf(View v) {
        while (!isList(v) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    static boolean isList(View v) {
        return v instanceof androidx.recyclerview.widget.RecyclerView || v instanceof AbsListView;
    }

    /** What shows or is called that, wholly in sight in the window. */
    static View inSight(View window, String what) {
        View v = seek(window, what);
        android.graphics.Rect shown = new android.graphics.Rect();
        return v != null && v.getGlobalVisibleRect(shown) && shown.height() >= v.getHeight() ? v : null;
    }

    /** swipe:left (right, up, down): a finger drawn across the pager on screen (or the screen), as to turn its page. */
    void swipe(String way) {
        View area = look("a pager", root -> pager(root));
        float w = area.getWidth();
        float h = area.getHeight();
        float[] from;
        float[] end;
        switch (way) {
            case "left": from = at(area, w * 0.85f, h / 2); end = at(area, w * 0.15f, h / 2); break;
            case "right": from = at(area, w * 0.15f, h / 2); end = at(area, w * 0.85f, h / 2); break;
            case "up": from = at(area, w / 2, h * 0.85f); end = at(area, w / 2, h * 0.15f); break;
            case "down": from = at(area, w / 2, h * 0.15f); end = at(area, w / 2, h * 0.85f); break;
            default: throw new IllegalArgumentException("swipe:left, right, up or down");
        }
        View window = area.getRootView();
        long down = SystemClock.uptimeMillis();
        finger(window, down, MotionEvent.ACTION_DOWN, from);
        for (int i = 1; i <= 10; i++) {
            finger(window, down, MotionEvent.ACTION_MOVE, new float[] {from[0] + (end[0] - from[0]) * i / 10, from[1] + (end[1] - from[1]) * i / 10});
        }
        finger(window, down, MotionEvent.ACTION_UP, end);
    }

    /** The first pager on screen (ViewPager, ViewPager2), else the window. */
    static View pager(View window) {
        View pager = first(window, v -> v instanceof androidx.viewpager.widget.ViewPager || v instanceof androidx.viewpager2.widget.ViewPager2);
        return pager != null ? pager : window;
    }

    /** The first view shown in v (or v itself) that is such. */
    static View first(View v, java.util.function.Predicate<View> such) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (such.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = first(g.getChildAt(i), such);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The point (x, y) of the view in its window's coordinates, as the window hands touches on. */
    static float[] at(View v, float x, float y) {
        Matrix toScreen = new Matrix();
        v.transformMatrixToGlobal(toScreen);
        Matrix toWindow = new Matrix();
        v.getRootView().transformMatrixToLocal(toWindow);
        toScreen.postConcat(toWindow);
        float[] p = {x, y};
        toScreen.mapPoints(p);
        return p;
    }

    /** One touch event of a finger on the window's screen, then a frame's time for the app to draw. */
    static void finger(View window, long down, int action, float[] p) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, p[0], p[1], 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(e);
        e.recycle();
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The phone shaken in the hand: its accelerometer reads strong pulls one way and the other, a tenth of a second apart. */
    void shake() {
        android.hardware.SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(android.hardware.SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 8; i++) {
            float pull = i % 2 == 0 ? 0 : (i % 4 == 1 ? 25 : -25);
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {pull, 0, 9.81f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** The home key, then after that long the app picked again from the recent apps: its screen stops and comes back. */
    void background(long ms) {
        Entry e = stack.peek();
        e.stop();
        e.controller.saveInstanceState(new android.os.Bundle());
        waitFor(ms);
        if (!stack.isEmpty()) {
            stack.peek().bringBack();
        }
    }

    /**
     * Wi-Fi turned off or on in the phone's settings: the system's Wi-Fi state broadcast, the network lost or back for
     * the app's network callbacks; off Wi-Fi nothing passes between the phone and the gateway.
     */
    void wifi(boolean on) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.Network network = connectivity.getActiveNetwork();
        app.getSystemService(android.net.wifi.WifiManager.class).setWifiEnabled(on);
        offWifi = !on;
        if (!on && network != null) {
            wifiNetwork = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onLost(network);
            }
        }
        app.sendBroadcast(new Intent(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(android.net.wifi.WifiManager.EXTRA_WIFI_STATE, on ? android.net.wifi.WifiManager.WIFI_STATE_ENABLED : android.net.wifi.WifiManager.WIFI_STATE_DISABLED)
                .putExtra(android.net.wifi.WifiManager.EXTRA_PREVIOUS_WIFI_STATE, on ? android.net.wifi.WifiManager.WIFI_STATE_DISABLED : android.net.wifi.WifiManager.WIFI_STATE_ENABLED));
        settle();
        if (on && wifiNetwork != null) {
            // The phone joins the home network again
            shadowOf(connectivity).setActiveNetworkInfo(wifiNetwork);
            wifiNetwork = null;
            network = connectivity.getActiveNetwork();
            for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                callback.onAvailable(network);
                callback.onCapabilitiesChanged(network, connectivity.getNetworkCapabilities(network));
            }
        }
    }

    /**
     * A push message as the push host delivers it ("push:title_loc_key=...&eventType=1&deviceID=65536", its data as
     * key=value pairs): an intent to the app's messaging service (the one the manifest names for messaging events),
     * which the service handles on its own thread, as the messaging library runs it.
     */
    void push(String data) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("from", "push-host").putExtra("google.message_id", "0:" + System.nanoTime());
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            message.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        ResolveInfo info = app.getPackageManager().resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        com.google.firebase.messaging.FirebaseMessagingService service = Robolectric.buildService(
                Class.forName(info.serviceInfo.name).asSubclass(com.google.firebase.messaging.FirebaseMessagingService.class), message).create().get();
        Thread handler = new Thread(() -> service.handleIntent(message), "Firebase-Messaging-Intent-Handle");
        handler.start();
        handler.join(10000);
        service.onDestroy();
    }

    /** A tap on the notification in the phone's shade that shows that title or text: it opens what it names. */
    void notification(String text) throws Exception {
        android.app.NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        for (android.service.notification.StatusBarNotification shown : notifications.getActiveNotifications()) {
            android.app.Notification n = shown.getNotification();
            if (text.contentEquals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))
                    || text.contentEquals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))) {
                n.contentIntent.send();
                if ((n.flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
                    notifications.cancel(shown.getTag(), shown.getId());
                }
                return;
            }
        }
        throw new IllegalStateException("no notification shows '" + text + "'");
    }

    /**
     * A change made on the gateway from elsewhere (another phone, a wall switch): "gateway:PUT 15001/65536 {json}"
     * (or POST, DELETE) sent to the gateway stand-in as that other client does; the app hears of it as the gateway tells it.
     */
    void gateway(String request) {
        String[] parts = request.split(" ", 3);
        if (elsewhere == null) {
            elsewhere = new org.eclipse.californium.core.network.CoapEndpoint.Builder().build();
        }
        org.eclipse.californium.core.CoapClient client = new org.eclipse.californium.core.CoapClient(
                "coap://" + GatewayStandIn.HOST + ":" + GatewayStandIn.start() + "/" + parts[1]);
        client.setEndpoint(elsewhere);
        String body = parts.length > 2 ? parts[2] : "";
        org.eclipse.californium.core.CoapResponse answer;
        try {
            answer = parts[0].equals("PUT") ? client.put(body, 50) : parts[0].equals("POST") ? client.post(body, 50) : client.delete();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("(the gateway answers the other client: " + (answer == null ? "nothing" : answer.getCode()) + ")");
    }

    static boolean fromElsewhere(java.net.InetSocketAddress peer) {
        return elsewhere != null && elsewhere.isStarted() && peer.getPort() == elsewhere.getAddress().getPort();
    }

    /** The phone has a browser (Robolectric's has none), for the web pages the app opens (a sign-in page). */
    static final String BROWSER = "com.android.browser";

    static void browserInstalled() throws Exception {
        android.content.pm.PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        android.content.pm.PackageInfo browser = new android.content.pm.PackageInfo();
        browser.packageName = BROWSER;
        browser.versionName = "1";
        browser.signatures = new android.content.pm.Signature[] {new android.content.pm.Signature("00")};
        browser.applicationInfo = new android.content.pm.ApplicationInfo();
        browser.applicationInfo.packageName = BROWSER;
        shadowOf(packages).installPackage(browser);
        android.content.ComponentName page = new android.content.ComponentName(BROWSER, BROWSER + ".BrowserActivity");
        shadowOf(packages).addActivityIfNotPresent(page);
        android.content.IntentFilter web = new android.content.IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(packages).addIntentFilterForActivity(page, web);
    }

    /**
     * The browser over the app loads the page and follows its redirects; a redirect to an app's own address goes on as
     * the link it is (to the app's redirect activity). A page that stays shows over the app until `back`.
     */
    void browse(Intent intent) {
        android.net.Uri page = intent.getData();
        System.out.println("-> the browser opens " + page);
        stack.peek().stop();
        try {
            for (int hop = 0; hop < 10 && page.getScheme() != null && page.getScheme().startsWith("http"); hop++) {
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(page.toString()).openConnection();
                connection.setInstanceFollowRedirects(false);
                int status = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (status / 100 != 3 || location == null) {
                    browserPage = page + " (HTTP " + status + ")";
                    return;
                }
                page = android.net.Uri.parse(java.net.URI.create(page.toString()).resolve(location).toString());
            }
        } catch (java.io.IOException e) {
            browserPage = page + " (" + e + ")";
            return;
        }
        Intent link = new Intent(Intent.ACTION_VIEW, page).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        if (app == null) {
            browserPage = page + " (no app takes it)";
            return;
        }
        System.out.println("-> the browser follows the link " + page);
        open(link.setClassName(app.activityInfo.packageName, app.activityInfo.name));
    }

    /** Hands the top activity's camera one preview frame showing a QR code of the text. */
    void scan(String text) {
        Camera camera = null;
        for (Class<?> c = top().getClass(); c != null && camera == null; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (f.getType() == Camera.class) {
                    try {
                        f.setAccessible(true);
                        camera = (Camera) f.get(top());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        if (camera == null) {
            throw new IllegalStateException("no camera open on screen");
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(qrFrame(text, size.width, size.height));
    }

    /** An NV21 camera frame: the QR code black on white, centred. */
    public static byte[] qrFrame(String text, int width, int height) {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (com.google.zxing.WriterException e) {
            throw new IllegalArgumentException(e);
        }
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) 255);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    void type(String id, String text) {
        for (View root : roots()) {
            View v = find(root, id);
            if (v instanceof EditText) {
                ((EditText) v).setText(text);
                return;
            }
            if (v instanceof ViewRootForTest && typeNode(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), text)) {
                return;
            }
        }
        throw new IllegalStateException("no field '" + id + "' on screen");
    }

    static View find(View v, String id) {
        return first(v, x -> id.equals(idName(x)) || x instanceof ViewRootForTest);
    }

    /** The first editable Compose node takes the text. */
    static boolean typeNode(SemanticsNode node, String text) {
        AccessibilityAction<Function1<AnnotatedString, Boolean>> setText = get(node.getConfig(), SemanticsActions.INSTANCE.getSetText());
        if (setText != null) {
            setText.getAction().invoke(new AnnotatedString(text, java.util.Collections.emptyList(), java.util.Collections.emptyList()));
            return true;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (typeNode(child, text)) {
                return true;
            }
        }
        return false;
    }

    void screenshot(String name) {
        View root = roots().get(roots().size() - 1);
        int w = root.getWidth();
        int h = root.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog dialog = topDialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            Canvas canvas = new Canvas(bitmap);
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File file = new File(shots, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("screen: " + file.getPath());
        } catch (Exception e) {
            System.out.println("screen: no PNG (" + e + ")");
        }
    }
}
