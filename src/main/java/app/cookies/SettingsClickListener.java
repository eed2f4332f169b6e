/*
 * Handles taps for SettingsFragment, with each instance's action code picking the behaviour in a
 * switch. Code 0 opens an external page, 1 dismisses the fragment's dialog, 2 dismisses it and
 * opens a learn-more page for the commercial country, and any other code sends the back event to
 * the host.
 */
package app.cookies;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.analytics.AnalyticsLogger;
import app.analytics.Logger2;
import app.layout.LocaleUtility;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final int action;
    public SettingsClickListener(SettingsFragment fragment, int action){
        super();
        this.action = action;
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View v) {
        switch(action){
            case 0:
                // ICP filing link
                fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://beian.miit.gov.cn/")));
                break;
            case 1:
                fragment.dialog.dismiss();
                break;
            case 2:
                // learn more about commercialization
                fragment.dialog.dismiss();
                try {
                    // The URL comes from LocaleUtility.formatKey with the stored commercial
                    // language code (empty when unset), the commercial country code and a template
                    // with one %1$s slot.
                    String countryCommercial = fragment.getSettingsManager().prefs
                            .getString("COMMER_LANGUAGE_CODE", "");
                    String rawUrl = fragment.getSettingsManager().getCommercialCountryCode();
                    String url = LocaleUtility.formatKey(countryCommercial, rawUrl, "https://learn-more.example/support/learn_more_%1$s.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    fragment.startActivity(intent);
                    // Logged after startActivity, so when no viewer app exists the exception skips
                    // the analytics event.
                    AnalyticsLogger.getInstance(fragment.host)
                            .logCommercialization(1260, fragment.getSettingsManager().getCommercialCountryCode());
                } catch (ActivityNotFoundException e) {
                    e.getMessage();
                    Logger2.logDebug("pf.x");
                }
                break;
            default:
                fragment.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                break;
        }
    }

}
