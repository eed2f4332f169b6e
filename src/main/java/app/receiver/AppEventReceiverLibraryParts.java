package app.receiver;

import app.layout.LocaleUtility;
import android.net.Uri;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The kind R8 merged into AppEventReceiver that nothing in the app creates: Play services'
 * package-updated callback (kind 4); this file stays out of the build.
 */
public final class AppEventReceiverLibraryParts extends BroadcastReceiver {
    public final int kind;
    public Object payload;
    public Object owner;

    /**
     * Kind 4 is handled by the default branch.
     */
    public AppEventReceiverLibraryParts(final LocaleUtility payload) {
        this.kind = 4;
        this.payload = payload;
    }

    public synchronized void unregister() {
        if(this.owner != null) {
            ((Context)this.owner).unregisterReceiver(this);
        }

        this.owner = null;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Kind 4 and unknown kinds go to default.
        switch(this.kind) {
            default: {
                Uri uri = intent.getData();
                // Package broadcasts carry data like "package:com.google.android.gms", whose
                // scheme-specific part is the package name.
                boolean isGmsPackage = "com.google.android.gms".equals((uri == null ? null : uri.getSchemeSpecificPart()));
                if (!isGmsPackage) {
                    break;
                }

                ((LocaleUtility)this.payload).onPackageUpdated();
                // Unregisters after the first match, so onPackageUpdated runs once per
                // registration.
                this.unregister();
                break;
            }
        }
    }
}
