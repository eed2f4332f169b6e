/*
 * Compares two items in a way chosen by kind. Kind 0 treats owner as AppComponents and orders
 * scenes by where their upper-cased names sit in its sceneMoodNames list, upper-casing with the
 * locale from the app data model. Any other kind treats owner as a ScoreProvider and puts higher
 * scores first.
 */
package com.selravik.tradfri.lighting.shared.manager;

import com.selravik.tradfri.lighting.ipso.Scene;

import app.analytics.AppDataModel;
import app.util.AppUtils;
import scoring.ScoreProvider;

import java.util.ArrayList;
import java.util.Comparator;

// Orders scenes by their position in the mood name list, or other items by descending score.
public final class DeviceNameComparator implements Comparator {

    /**
     * Held as Object because its real type depends on kind; if owner does not match the kind, the
     * cast throws ClassCastException at the first compare.
     */
    public final Object owner;
    public final int kind;

    public DeviceNameComparator(Object component, int variant) {
        this.kind = variant;
        this.owner = component;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0: {
                AppComponents controller = (AppComponents) owner;
                Scene f = (Scene) first;
                Scene s = (Scene) second;
                ArrayList pos = controller.sceneMoodNames;
                if (f != null && s != null) {
                    AppDataModel appData = controller.preferences.getAppDataModel();
                    // indexOf gives -1 for a name not in the list, so unlisted scenes sort before
                    // all listed ones; for example indices -1 and 2 compare as negative.
                    int idx1 = pos.indexOf(f.getName().toUpperCase(AppUtils.toLocale(appData)));
                    int idx2 = pos.indexOf(s.getName().toUpperCase(AppUtils.toLocale(appData)));
                    return Integer.compare(idx1, idx2);
                }
                // If either scene is null the pair compares as equal, so null scenes are neither
                // moved forward nor back.
                return 0;
            }
            default: {
                ScoreProvider scoring = (ScoreProvider) owner;
                int score1 = scoring.getScore(first);
                int score2 = scoring.getScore(second);
                // The second score minus the first reverses the natural order; for example scores
                // 3 and 7 give 4, which puts the second item, with score 7, first.
                return score2 - score1;
            }
        }
    }
}
