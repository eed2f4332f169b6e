/*
 * Builds an ApiManager when run as a Callable, after getting the shared PendingTokenStore it
 * needs. The store is cached process-wide through a weak reference under the PendingTokenStore
 * class lock, so concurrent calls reuse one live instance. Once that instance has been collected,
 * a new one is created, backed by the "com.google.android.gms.appid" shared preferences and the
 * same executor. The remaining constructor arguments pass straight through to ApiManager.
 */
package messaging.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import app.player.events.ManageSpeakerListPresenter;
import registrar.ConnectionRegistrar;
import app.speaker.MultiRoleHolder;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class InitTask implements Callable {
    public final Context context;
    public final ScheduledThreadPoolExecutor executor;
    public final FirebaseMessaging messaging;
    public final ConnectionRegistrar registrar;
    public final PlayServicesHelper playServicesHelper;
    public final ManageSpeakerListPresenter settings;

    public InitTask(Context context, ScheduledThreadPoolExecutor executor, FirebaseMessaging messaging, ConnectionRegistrar registrar, PlayServicesHelper playServicesHelper, ManageSpeakerListPresenter settings) {
        this.context = context;
        this.executor = executor;
        this.messaging = messaging;
        this.registrar = registrar;
        this.playServicesHelper = playServicesHelper;
        this.settings = settings;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        ScheduledThreadPoolExecutor executor = this.executor;
        FirebaseMessaging messaging = this.messaging;
        ConnectionRegistrar registrar = this.registrar;
        PlayServicesHelper playServicesHelper = this.playServicesHelper;
        ManageSpeakerListPresenter settings = this.settings;
        PendingTokenStore store;
        // The class lock makes check-and-create one atomic step, so two threads cannot each build
        // their own store.
        synchronized (PendingTokenStore.class) {
            store = null;

            if (PendingTokenStore.instanceRef != null) {
                // get() returns null once the store has been garbage-collected, which falls
                // through to building a fresh one.
                store = (PendingTokenStore) PendingTokenStore.instanceRef.get();
            }
            if (store == null) {
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.appid", 0);
                PendingTokenStore newInstance = new PendingTokenStore();
                // The field is set under the instance monitor, the same lock the synchronized
                // peekCredentials holds when it reads it.
                synchronized (newInstance) {
                    newInstance.store = MultiRoleHolder.createTopicQueue(prefs, executor);
                }
                // Only a weak reference is cached, so the store stays shared only while something
                // else, such as the returned ApiManager, holds it strongly.
                PendingTokenStore.instanceRef = new WeakReference(newInstance);
                store = newInstance;
            }
        }
        return new ApiManager(messaging, registrar, playServicesHelper, store, settings, context, executor);
    }
}
