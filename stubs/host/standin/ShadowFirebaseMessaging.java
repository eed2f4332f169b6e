/*
 * Stand-in for the push host's registration (Google Play services hands the app its push token; there
 * is none on this machine): the app's FirebaseMessaging.getToken() is answered with this phone's push
 * token, made once a run (a new one after deleteToken), as the host would give it. robolectric.properties
 * installs it; the push messages themselves reach the app's FirebaseMessagingService as the host sends
 * them (an intent to the service).
 */
package standin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    public static String token = newToken();
    private static FirebaseMessaging instance;

    private static String newToken() {
        return "push-" + UUID.randomUUID().toString().replace("-", "");
    }

    /** The host's messaging client (its components are registered by the app's merged manifest on a phone). */
    @Implementation
    protected static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = Shadow.newInstanceOf(FirebaseMessaging.class);
        }
        return instance;
    }

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(token);
    }

    @Implementation
    protected Task<Void> deleteToken() {
        token = newToken();
        return Tasks.forResult(null);
    }
}
