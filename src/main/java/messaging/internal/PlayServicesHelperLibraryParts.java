package messaging.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import com.selravik.tradfri.lighting.R;

import app.util4.TokenSource;
import app.util4.TokenValue;
import grouping.PairableGrouper;
import app.state2.DeviceIcons;
import app.model.SearchState;
import pairable.Pairable;
import pairing.InstructionStepFragment;
import util.ArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The library helpers R8 merged into PlayServicesHelper (Firebase sender id, an int min-heap, Play
 * services and package version checks); nothing of the app calls them, so this file stays out of
 * the build.
 * The public fields take different roles per method. As a heap: context holds values, versionCode
 * maps position to handle, versionName maps a handle to its position or chains free handles,
 * status heads that free chain and size counts nodes. Elsewhere they hold a Context, version
 * strings, a cached check result or a selected row.
 */
public final class PlayServicesHelperLibraryParts {
    public Serializable versionCode;
    public int size;
    public int status;
    public Object context;
    public Serializable versionName;

    /**
     * Returns senderId when set, else appId. For an appId starting with "1:" it returns only its
     * second colon-separated part, e.g. "1:123:android:abc" gives "123".
     */
    public static String extractToken(TokenSource entry) {
        entry.ensureActive();
        TokenValue info = entry.options;
        String t = info.senderId;
        if (t != null) {
            return t;
        }
        entry.ensureActive();
        String raw = info.appId;
        // An appId without the "1:" prefix is returned whole.
        if (!raw.startsWith("1:")) {
            return raw;
        }
        String[] parts = raw.split(":");
        // split drops trailing empty strings, so "1:" yields one part and gives null; "1::x" gives
        // an empty part and also null.
        if (parts.length < 2) {
            return null;
        }
        String value = parts[1];
        if (value.isEmpty()) {
            return null;
        }
        return value;
    }

    // Adds a value to the min-heap and returns the handle that tracks its position.
    public int insert(int value) {
        int i;
        int j;
        // Grow when one more node would not fit; both position arrays double together so they keep
        // the same length.
        int last = this.size + 1;
        int[] array = (int[]) this.context;
        if (last <= array.length) {
            // no resize needed
        } else {
            int[] expanded = new int[array.length * 2];
            int[] revPositions = new int[array.length * 2];
            ArrayUtils.copyInto(0, 14, array, expanded);
            ArrayUtils.copyInto(0, 14, (int[]) this.versionCode, revPositions);
            this.context = expanded;
            this.versionCode = revPositions;
        }
        int pos = this.size;
        this.size = pos + 1;
        int[] free = (int[]) this.versionName;
        // When the free chain reaches the end of its array, a doubled array is prefilled so each
        // slot i points to i+1, extending the chain of unused handles.
        if (this.status >= free.length) {
            int[] nextFree = new int[free.length * 2];
            i = 0;
            while (i < nextFree.length) {
                nextFree[i] = i + 1;
                i++;
            }
            ArrayUtils.copyInto(0, 14, free, nextFree);
            this.versionName = nextFree;
        }
        int idx = this.status;
        int[] freeSlots = (int[]) this.versionName;
        // Pop the head handle; its slot then stores the node's heap position instead of a chain
        // link.
        this.status = freeSlots[idx];
        int[] slots = (int[]) this.context;
        slots[pos] = value;
        ((int[]) this.versionCode)[pos] = idx;
        freeSlots[idx] = pos;
        j = pos;
        while (j > 0) {
            // The parent of position j is (j-1)/2, e.g. positions 5 and 6 share parent 2.
            int parent = ((j + 1) >> 1) - 1;
            // Sift-up stops at the first parent that is not greater, so equal values are never
            // swapped.
            if (slots[parent] <= slots[j]) {
                break;
            }
            swapNodes(parent, j);
            j = parent;
        }
        // The handle stays valid while the node moves, because swapNodes keeps its position slot
        // current.
        return idx;
    }

    /**
     * Loaded lazily; if package info is unavailable the field stays null and every call tries
     * again.
     */
    public synchronized String getVersionCode() {
        if ((String) this.versionCode == null) {
            loadVersionInfo();
        }
        return (String) this.versionCode;
    }

    /**
     * Returns null rather than throwing when the package is not installed.
     */
    public PackageInfo getPackageInfo2(String packageName) {
        try {
            return ((Context) this.context).getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            String name = String.valueOf(e);
            new StringBuilder(23 + name.length());
            return null;
        }
    }

    public boolean isPlayServicesAvailable() {
        synchronized (this) {
            int i = this.status;
            // 0 means not yet known. A positive result is cached as 2, while a failed check leaves
            // 0 so later calls check again.
            if (i == 0) {
                PackageManager packageManager = ((Context) this.context).getPackageManager();
                // -1 is PackageManager.PERMISSION_DENIED: Play services must hold the C2DM send
                // permission.
                int perm = packageManager.checkPermission("com.google.android.c2dm.permission.SEND", "com.google.android.gms");
                if (perm == -1) {
                    Log.e("FirebaseMessaging", "Google Play services missing or without correct permission.");
                    i = 0;
                } else {
                    Intent intent = new Intent("com.google.iid.TOKEN_REQUEST");
                    intent.setPackage("com.google.android.gms");
                    List queryBroadcastReceivers = packageManager.queryBroadcastReceivers(intent, 0);
                    if (queryBroadcastReceivers != null) {
                        queryBroadcastReceivers.size();
                    }
                    this.status = 2;
                    i = 2;
                }
            }
            return i != 0;
        }
    }

    /**
     * versionCode is stored as a decimal string; both fields stay unchanged when package info is
     * unavailable.
     */
    public synchronized void loadVersionInfo() {
        PackageInfo info = getPackageInfo2(((Context) this.context).getPackageName());
        if (info != null) {
            this.versionCode = Integer.toString(info.versionCode);
            this.versionName = info.versionName;
        }
    }

    // Swaps two heap nodes and keeps the handle lookup in sync.
    public void swapNodes(int a, int b) {
        // Swaps values and handles, then rewrites both handles' position slots so handle lookups
        // follow the moved nodes.
        int[] nodes = (int[]) this.context;
        int[] rev = (int[]) this.versionCode;
        int[] free = (int[]) this.versionName;

        int tmpNode = nodes[a];
        nodes[a] = nodes[b];
        nodes[b] = tmpNode;

        int tmpRev = rev[a];
        rev[a] = rev[b];
        rev[b] = tmpRev;

        free[rev[a]] = a;
        free[rev[b]] = b;
    }
}
