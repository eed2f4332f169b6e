package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.opengl.Matrix;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import app.util3.GatewaySetupFragment;

import messaging.internal.f;

import pb.e_2;

import ra.l_2;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Fields change type with the methods used: the QR methods need a kb.a_2 in source, the auto-init
 * methods need FirebaseMessaging in holder, and a mismatch throws ClassCastException.
 */
public final class QrCodeReader {
    public Object source;
    public Object cache;
    public Object holder;
    public boolean flag;

    // Mode 3 sets up a lock object and two lists; any other mode allocates two matrices.
    public QrCodeReader(int mode) {
        switch (mode) {
            case 3:
                source = new Object();
                cache = new ArrayList<>();
                holder = new ArrayList<>();
                flag = true;
                return;
            default:
                source = new float[16];
                cache = new float[16];
                holder = new GatewaySetupFragment();
                return;
        }
    }

    public QrCodeReader() {
    }

    public static void setRotationMatrix(float[] rotationMatrix, float[] lookAtDirection) {
        float norm;

        // Starting from identity leaves row and column 1 at unit Y, so the result turns only about
        // the Y axis.
        Matrix.setIdentityM(rotationMatrix, 0);

        // Only elements 8 and 10 count; if both are zero, norm is 0 and the divisions yield NaN.
        norm = (float) Math.sqrt(lookAtDirection[10] * lookAtDirection[10] + lookAtDirection[8] * lookAtDirection[8]);

        rotationMatrix[8] = lookAtDirection[8] / norm;
        rotationMatrix[10] = lookAtDirection[10] / norm;

        // Order matters: [0] and [2] copy the normalized values before [8] is negated. With [8]=3
        // and [10]=4, norm is 5, giving [0]=0.8, [2]=0.6, [8]=-0.6, [10]=0.8.
        rotationMatrix[0] = rotationMatrix[10];
        rotationMatrix[2] = rotationMatrix[8];
        rotationMatrix[8] = -rotationMatrix[8];
        rotationMatrix[10] = rotationMatrix[0];
    }

    /**
     * The third argument is the running value: it shifts left one place, and b's result becomes
     * the new low bit. flag swaps the two coordinates passed to b.
     */
    public int appendBit(final int initialValue, final int intermediateValue, final int bit) {
        kb.a_2 bitMatrix = (kb.a_2) source;
        return (((flag ? bitMatrix.b(intermediateValue, initialValue):bitMatrix.b(initialValue, intermediateValue)))?1:0) | (bit << 1);
    }

    public boolean isAutoInitEnabled() {
        synchronized (this) {
            // The stored flag is read once under the lock; null means neither preference nor
            // manifest sets it.
            if (!flag) {
                cache = readAutoInitFlag();
                if (cache == null) {
                    ((l_2) source).a(new f(3));
                }
                flag = true;
            }
            Boolean bool = (Boolean) cache;
            if (bool != null) {
                return bool;
            }
            // With no stored value, configStorage.a decides, read under that object's own lock.
            pa.f firebaseApp = ((FirebaseMessaging) holder).a;
            firebaseApp.a();
            fb.a_2 configStorage = (fb.a_2) firebaseApp.g.get();
            synchronized (configStorage) {
                return configStorage.a;
            }
        }
    }

    public Boolean readAutoInitFlag() {
        pa.f firebaseApp = ((FirebaseMessaging) holder).a;
        firebaseApp.a();
        Context appContext = firebaseApp.a;

        SharedPreferences preferences =
                appContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        // A stored preference overrides the manifest meta-data; a missing package falls through to
        // null.
        if (preferences.contains("auto_init")) {
            return preferences.getBoolean("auto_init", false);
        }
        try {
            PackageManager packageManager = appContext.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null
                        && applicationInfo.metaData != null
                        && applicationInfo.metaData.containsKey("firebase_messaging_auto_init_enabled")) {
                    return applicationInfo.metaData.getBoolean("firebase_messaging_auto_init_enabled");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;
    }

    public pb.c_2 readFormatInformation() throws jb.c_2 {
        // holder caches a decoded result, so later calls skip reading bits.
        if (holder != null) {
            return (pb.c_2) holder;
        }

        int formatInfoBits1 = 0;

        // Index 6 is skipped in both loops because the timing pattern sits there, which leaves 15
        // bits.
        for (int i = 0; i < 6; i++) {
            formatInfoBits1 = appendBit(i, 8, formatInfoBits1);
        }
        formatInfoBits1 = appendBit(7, 8, formatInfoBits1);
        formatInfoBits1 = appendBit(8, 8, formatInfoBits1);
        formatInfoBits1 = appendBit(8, 7, formatInfoBits1);

        for (int j = 5; j >= 0; j--) {
            formatInfoBits1 = appendBit(8, j, formatInfoBits1);
        }

        int dimension = ((kb.a_2) source).k;
        int formatInfoBits2 = 0;
        // The second copy has 7 bits from column 8 plus 8 bits from row 8. For dimension 21, j
        // runs 20..14 and i runs 13..20.
        int jMin = dimension - 7;

        for (int j = dimension - 1; j >= jMin; j--) {
            formatInfoBits2 = appendBit(8, j, formatInfoBits2);
        }
        for (int i = dimension - 8; i < dimension; i++) {
            formatInfoBits2 = appendBit(i, 8, formatInfoBits2);
        }

        pb.c_2 formatInfo = pb.c_2.a(formatInfoBits1, formatInfoBits2);
        if (formatInfo != null) {
            holder = formatInfo;
            return formatInfo;
        }

        // Retry with both bit sequences XOR-masked
        formatInfo = pb.c_2.a(formatInfoBits1 ^ 0x5412,
                formatInfoBits2 ^ 0x5412);
        if (formatInfo != null) {
            holder = formatInfo;
            return formatInfo;
        }
        // Thrown only when neither the plain nor the masked attempt decodes.
        throw jb.c_2.a();
    }

    public void enqueueLog(final String message) {
        final ArrayBlockingQueue<String> logListQueue = (ArrayBlockingQueue<String>) cache;
        // At most one oldest entry is dropped. If another producer refills the queue first, this
        // throws instead of blocking.
        if (!logListQueue.offer(message)) {
            Log.e("LogentriesAndroidLogger", "The queue is full - will try to drop the oldest message in it.");
            logListQueue.poll();
            if (!logListQueue.offer(message)) {
                throw new RuntimeException("Logentries Buffer Queue Overflow. Message Dropped!");
            }
        }
    }

    public e_2 readVersion() throws jb.c_2 {
        if (cache != null) {
            return (e_2) cache;
        }

        int dimension = ((kb.a_2) source).k;

        // Sizes up to version 6 carry no version block, so the size alone decides. Dimension 41
        // gives 6, and 45 gives 7, which is read from bits.
        int provisionalVersion = (dimension - 17) / 4;
        if (provisionalVersion <= 6) {
            return e_2.c(provisionalVersion);
        }

        int versionBits = 0;
        int ijMin = dimension - 11;
        // Reads 18 bits from the 3×6 block near the bottom-left. The second pass reads the
        // transposed top-right block.
        for (int j = 5; j >= 0; j--) {
            for (int i = dimension - 9; i >= ijMin; i--) {
                versionBits = appendBit(i, j, versionBits);
            }
        }

        e_2 theParsedVersion = e_2.b(versionBits);
        // A decode is accepted only if a*4+17 reproduces the measured dimension.
        if (theParsedVersion != null && theParsedVersion.a * 4 + 17 == dimension) {
            cache = theParsedVersion;
            return theParsedVersion;
        }

        versionBits = 0;
        for (int i = 5; i >= 0; i--) {
            for (int j = dimension - 9; j >= ijMin; j--) {
                versionBits = appendBit(i, j, versionBits);
            }
        }

        theParsedVersion = e_2.b(versionBits);
        if (theParsedVersion != null && theParsedVersion.a * 4 + 17 == dimension) {
            cache = theParsedVersion;
            return theParsedVersion;
        }
        throw jb.c_2.a();
    }

    public void unmaskData() {
        // Does nothing until readFormatInformation has stored a result in holder.
        if (holder == null) {
            return;
        }
        int mask = u.f.d(8)[((pb.c_2) holder).b];
        kb.a_2 bitMatrix = (kb.a_2) source;
        int dimension = bitMatrix.k;
        for (int y = 0; y < dimension; y++) {
            for (int x = 0; x < dimension; x++) {
                // The predicate takes (y, x) but a takes (x, y), so keep this order.
                if (pb.b_2.a(mask, y, x)) {
                    bitMatrix.a(x, y);
                }
            }
        }
    }
}
