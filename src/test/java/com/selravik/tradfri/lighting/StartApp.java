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
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import kotlin.jvm.functions.Function0;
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
 * back, wait:&lt;ms&gt;, and scan:&lt;text&gt;, which shows the camera a QR code of the text.
 */
@RunWith(StartApp.Runner.class)
@Config(shadows = NsdStandIn.class, application = com.selravik.tradfri.lighting.common.LSApplication.class)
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

    @BeforeClass
    public static void standIns() {
        CloudStandIn.start();
        GatewayStandIn.start();
        KeyStoreStandIn.install();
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
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        open(launch);
        report("start");
        String steps = System.getProperty("steps", "");
        for (String s : steps.split(";")) {
            s = s.trim();
            if (s.isEmpty()) {
                continue;
            }
            try {
                perform(s);
            } catch (RuntimeException | AssertionError e) {
                System.out.println("!! step '" + s + "' failed: " + e);
            }
            report(s);
            if (stack.isEmpty()) {
                System.out.println("== the app has no activity left");
                break;
            }
        }
    }

    void perform(String s) {
        if (s.equals("back")) {
            Dialog dialog = topDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                ((androidx.activity.ComponentActivity) top()).getOnBackPressedDispatcher().onBackPressed();
            }
        } else if (s.startsWith("wait:")) {
            waitFor(Long.parseLong(s.substring(5).trim()));
            return;
        } else if (s.startsWith("tap:")) {
            tap(s.substring(4));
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
        stack.peek().pause();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission was asked for");
        }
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

    Dialog topDialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog goes with its activity's window (one left by a finished activity is no longer on screen)
            Context owner = d.getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (d.isShowing() && (stack.isEmpty() || owner == top())) {
                top = d;
            }
        }
        return top;
    }

    List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (!stack.isEmpty()) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    void report(String what) {
        step++;
        System.out.println();
        System.out.println("== step " + step + ": " + what);
        if (stack.isEmpty()) {
            return;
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
        if (line.length() > 0) {
            String id = idName(v);
            String kind = v instanceof EditText ? "field" : v.isClickable() ? "button" : null;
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
        for (int look = 0; look < 2; look++) {
            for (View root : roots()) {
                if (tapIn(root, what)) {
                    return;
                }
            }
            // Not in sight: a person scrolls the lists down to find it
            for (View root : roots()) {
                scrollDown(root);
            }
            settle();
        }
        throw new IllegalStateException("nothing on screen shows or is called '" + what + "'");
    }

    static void scrollDown(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) v;
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            }
        } else if (v instanceof android.widget.ScrollView) {
            ((android.widget.ScrollView) v).fullScroll(View.FOCUS_DOWN);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                scrollDown(g.getChildAt(i));
            }
        }
    }

    static boolean matches(View v, String what) {
        return what.equals(idName(v))
                || v instanceof TextView && what.contentEquals(((TextView) v).getText())
                || v.getContentDescription() != null && what.contentEquals(v.getContentDescription());
    }

    static boolean tapIn(View v, String what) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof ViewRootForTest) {
            return tapNode(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), what, null);
        }
        if (matches(v, what)) {
            View target = v;
            while (target != null && !target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            (target != null && target.isClickable() ? target : v).performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (tapIn(g.getChildAt(i), what)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean tapNode(SemanticsNode node, String what, AccessibilityAction<Function0<Boolean>> clickable) {
        SemanticsConfiguration c = node.getConfig();
        AccessibilityAction<Function0<Boolean>> onClick = get(c, SemanticsActions.INSTANCE.getOnClick());
        if (onClick != null) {
            clickable = onClick;
        }
        List<AnnotatedString> text = get(c, SemanticsProperties.INSTANCE.getText());
        List<String> desc = get(c, SemanticsProperties.INSTANCE.getContentDescription());
        boolean hit = text != null && text.stream().anyMatch(s -> s.getText().equals(what))
                || desc != null && desc.contains(what);
        if (hit && clickable != null) {
            clickable.getAction().invoke();
            return true;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (tapNode(child, what, clickable)) {
                return true;
            }
        }
        return false;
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
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (id.equals(idName(v)) || v instanceof ViewRootForTest) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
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
