package com.selravik.tradfri.lighting.shared.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import app.analytics.Logger2;

/**
 * An {@link IntentService} that hands the JSON passed in the intent extras to the logger.
 */
public class BetaService extends IntentService {

    public BetaService() {
        super(BetaService.class.getName());
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        Logger2.logDebug("Inside Handle Intent ");
        if (intent != null) {
            Bundle b = intent.getExtras();
            // Callers must put a String extra under "postjson". With no extras, b is null and get
            // throws; an extra of another type fails the cast.
            String requestBody = (String) b.get("postjson");

            Logger2.sendLog(requestBody);
        }
    }
}
