/*
 * Stand-in for the app store's in-app review service (there is no store on this machine): the
 * review library's own FakeReviewManager answers the app's review requests, as the library offers
 * for tests. robolectric.properties installs it; a test may read `manager` to see what was asked.
 */
package standin;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {
    public static FakeReviewManager manager;

    @Implementation
    protected static ReviewManager create(Context context) {
        if (manager == null) {
            manager = new FakeReviewManager(context);
        }
        return manager;
    }
}
