package com.selravik.tradfri.lighting;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.selravik.tradfri.lighting.common.j.c;
import com.selravik.tradfri.lighting.shared.c.f;
import com.selravik.tradfri.lighting.shared.f.b;
import com.selravik.tradfri.lighting.shared.f.d;
import com.selravik.tradfri.lighting.shared.f.e;
import com.selravik.tradfri.lighting.shared.f.g;
import com.selravik.tradfri.lighting.shared.f.i;
import com.selravik.tradfri.lighting.shared.f.j;

import java.util.concurrent.ExecutorService;

public class LSApplication extends Application {
    private long backgroundTimestamp;
    final String tag = LSApplication.class.getCanonicalName();
    final ExecutorService executor = b.a();
    private boolean inBackground = false;
    /**
     * Tracks how long the app stays in the background: b() records the start time, and a()
     * measures the gap on return.
     */
    d.a foregroundListener = new d.a() {
        @Override
        public final void a() {
            g.b();

            long elapsed = 0;

            if (inBackground) {
                elapsed = System.currentTimeMillis() - backgroundTimestamp;
                // The flag and time are cleared here, so a repeated a() with no b() in between
                // measures a gap of 0.
                inBackground = false;
                backgroundTimestamp = 0;
            }

            g.b();

            // Five minute timeout
            if (elapsed > 300000) {
                // Strictly greater, so a gap of exactly 300000 ms (5 min) does not trigger this. A
                // gap of 300001 ms does.
                f.b(LSApplication.this).H();
            }
        }

        @Override
        public final void b() {
            g.b();
            inBackground = true;
            backgroundTimestamp = System.currentTimeMillis();
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        g.c(tag, "Inside onConfigurationChanged in LSApplication");

        // Repeats the call made in onCreate, so it runs again after each configuration change.
        c.a(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        g.c(tag, "onCreate");

        g.a(this);

        // Replaces the process-wide default handler, so uncaught exceptions from any thread end up
        // here.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public final void uncaughtException(Thread t, Throwable e) {
                g.b(tag, "handleCrashLogging");

                d crashData = new d(LSApplication.this);
                crashData.u = j.a(e);

                i gw = i.a(LSApplication.this);
                g.a(gw.a,
                        1100,
                        1301,
                        crashData, 0);
            }
        });

        c.a(this);

        // Initialisation runs on the executor, not the main thread, so onCreate can return before
        // it finishes.
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                g.c(tag, "init");
                f.a(getApplicationContext());
                com.selravik.tradfri.lighting.shared.services.j.a(executor);
                String clientID = f.d(getApplicationContext()).a().a;
                String sessionToken = f.d(getApplicationContext()).e();

                // TextUtils.isEmpty treats null as empty, so nothing is sent unless both the
                // client id and the token are present.
                if (!TextUtils.isEmpty(clientID) && !TextUtils.isEmpty(sessionToken)) {
                    final int deviceType = f.d(getApplicationContext()).a().e;
                    if (5684 == deviceType) {
                        boolean isNewMobile = f.d(getApplicationContext()).k();
                        if (isNewMobile) {
                            f.b(getApplicationContext()).a(9903,
                                    f.d(getApplicationContext()).a().a);
                        } else {
                            f.b(getApplicationContext()).a(9902,
                                    f.d(getApplicationContext()).a().a);
                        }
                    } else {
                        f.b(getApplicationContext()).a(9901,
                                f.d(getApplicationContext()).a().a);
                    }
                }
            }
        });

        // Registered last in onCreate. A background or foreground switch before this point is not
        // recorded.
        e.a(this).a(foregroundListener);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        g.c(tag, "onLowMemory");
    }
}
