package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import kotlin.Triple;

/**
 * Opens the app's screens in the host activity's fragment container, walks back through them, and
 * hands out the app's one settings store.
 */
public final class FragmentNavigator {

    /** The app's settings store, made once from the application context. */
    public static AppDataManager getInstance(Context context) {
        synchronized (AppDataManager.class) {
            if (AppDataManager.instance == null) {
                AppDataManager.instance = new AppDataManager(context.getApplicationContext());
            }
            return AppDataManager.instance;
        }
    }

    public static AppDataManager getState(Context context) {
        return getInstance(context);
    }

    public static AppDataManager getPreferences(Context context) {
        return getInstance(context);
    }

    public static AppDataManager getAppDataManager(Context context) {
        return getInstance(context);
    }

    public static AppDataManager getDataManager(Context context) {
        return getInstance(context);
    }

    /** The speakers' group manager, one for the app, made on first use (as the application gives it). */
    public static app.data3.AppComponent getAppComponent(Context context) {
        if (com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager.instance == null) {
            com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager.instance = new com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager(context.getApplicationContext());
        }
        return com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager.instance;
    }

    public static app.data3.AppComponent getManager(Context context) {
        return getAppComponent(context);
    }

    /**
     * Leaves the air purifier's filter guide: every filter screen on top of the back stack closes
     * (they are tagged with their class names, all in app.filter).
     */
    public static void exitFilterGuide(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        int top = manager.getBackStackEntryCount() - 1;
        int first = top;
        while (first >= 0 && String.valueOf(manager.getBackStackEntryAt(first).getName()).startsWith("app.filter.")) {
            first--;
        }
        if (first < top && !manager.isStateSaved()) {
            manager.popBackStack(manager.getBackStackEntryAt(first + 1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** Back to the device search screen of pairing, closing the screens above it. */
    public static void resetToSearch(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (!manager.isStateSaved()) {
            manager.popBackStack("app.pairing3.DeviceInputFragment", 0);
        }
    }

    /** Back to the first screen of the pairing flow. */
    public static void returnToPairingStart(FragmentActivity activity) {
        clearBackStack(activity);
    }

    public static void finishFilterGuide(FragmentActivity activity) {
        exitFilterGuide(activity);
    }

    public static void navigate(FragmentActivity activity) {
        exitFilterGuide(activity);
    }

    /**
     * Shows the fragment in the activity's container, tagged with its class name. With
     * addToBackStack, Back returns to the screen before it; animation 1 slides it in from the right.
     */
    public static void showFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack, int animation) {
        commit(activity, fragment, addToBackStack, animation, true);
    }

    public static void showFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        showFragment(activity, fragment, addToBackStack, 0);
    }

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack, int animation) {
        showFragment(activity, fragment, addToBackStack, animation);
    }

    public static void navigateTo(FragmentActivity activity, Fragment fragment, boolean addToBackStack, int animation) {
        showFragment(activity, fragment, addToBackStack, animation);
    }

    public static void navigateTo(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        showFragment(activity, fragment, addToBackStack, 0);
    }

    public static void openFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        showFragment(activity, fragment, addToBackStack, 0);
    }

    /** Adds the fragment over the current screen, which stays under it; Back removes it. */
    public static void addFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        commit(activity, fragment, addToBackStack, 0, false);
    }

    public static void addFragment(FragmentActivity activity, Fragment fragment) {
        addFragment(activity, fragment, true);
    }

    private static void commit(FragmentActivity activity, Fragment fragment, boolean addToBackStack, int animation, boolean replace) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String tag = fragment.getClass().getCanonicalName();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (animation == 1) {
            transaction.setCustomAnimations(R.anim.enter_from_right, 0, 0, R.anim.exit_to_right);
        }
        if (replace) {
            transaction.replace(R.id.base_fragment, fragment, tag);
        } else {
            transaction.add(R.id.base_fragment, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public static void navigateBack(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (!manager.isStateSaved()) {
            manager.popBackStack();
        }
    }

    /** Leaves only the first screen of the back stack. */
    public static void clearBackStack(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0 && !manager.isStateSaved()) {
            manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /** On a tablet the rename screen opens over two screens; both close together. */
    public static void popTabletBackStack(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (!manager.isStateSaved()) {
            manager.popBackStackImmediate();
            manager.popBackStack();
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Compares two dotted versions number by number: negative when the first is older, 0 when
     * the same, positive when newer. A missing version counts as older than any other.
     */
    public static int compareVersions(String first, String second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        String[] a = first.trim().split("\\.");
        String[] b = second.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? leadingNumber(a[i]) : 0;
            int y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    /** The app's version name, "" when the package manager does not know it. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The whole stream as UTF-8 text, lines joined by '\n'; null when it cannot be read. */
    public static String readText(InputStream stream) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
            return text.toString();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Looks a DNS-SD service up by its full name ("name._coap._udp.local") over multicast DNS,
     * as gateway discovery does when the phone's resolver gives no version: its address, port and
     * text attributes.
     */
    public static Triple<String, Integer, HashMap<String, String>> resolveService(String serviceName) throws IOException {
        int dot = serviceName.indexOf('.');
        try (JmDNS jmdns = JmDNS.create()) {
            ServiceInfo info = jmdns.getServiceInfo(serviceName.substring(dot + 1) + ".", serviceName.substring(0, dot), 3000);
            if (info == null || info.getInetAddresses().length == 0) {
                throw new IOException("not resolved: " + serviceName);
            }
            HashMap<String, String> attributes = new HashMap<>();
            for (Enumeration<String> names = info.getPropertyNames(); names.hasMoreElements(); ) {
                String name = names.nextElement();
                attributes.put(name, info.getPropertyString(name));
            }
            return new Triple<>(info.getInetAddresses()[0].getHostAddress(), info.getPort(), attributes);
        }
    }
}
