/*
 * Broadcast receiver whose onReceive returns without doing anything for every type value. The type
 * chosen at construction only selects between empty branches, so incoming intents cause no work.
 */
package app.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * <p/>
 * Broadcast receiver whose handlers currently do nothing.
 * </p>
 */
public final class EventReceiver extends BroadcastReceiver {
    public final int type;

    public EventReceiver(int type) {
        this.type = type;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (type) {
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            default: {
            }
        }
    }

    private void handleFirst(Context context, Intent intent) {
    }

    private void handleSecond(Context context, Intent intent) {
    }
}
