/*
 * Applies the language chosen in LanguageFragment's confirmation dialog when its confirm button is
 * clicked. onClick closes the dialog and clears the fragment's dialogVisible flag. It then writes
 * the language, country and name into the saved app state, switches the app locale and updates the
 * adapter's current-language label. Last, it sends EVENT_LANGUAGE_CHANGED to the fragment's host.
 */
package app.cookies;

import android.view.View;

import app.analytics.AppDataModel;
import app.layout.LocaleUtility;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

/**
 * Handles the confirm button of the language confirmation dialog.
 */
public final class LanguageConfirmListener implements View.OnClickListener {

    public final LanguageFragment fragment;

    /**
     * LanguageFragment.showLanguageConfirmDialog passes the clicked list position here, so
     * position 0 takes the first branch of onClick and every other position takes the second.
     */
    public final int selectionMode;

    public final String langCode;

    public final String countryCode;

    public final String langName;

    public LanguageConfirmListener(final LanguageFragment fragment, final int selectionMode,
                            final String langCode, final String countryCode, final String langName) {
        this.fragment = fragment;
        this.selectionMode = selectionMode;
        this.langCode = langCode;
        this.countryCode = countryCode;
        this.langName= langName;
    }

    @Override
    public void onClick(final View v) {
        fragment.confirmDialog.dismiss();
        // Clearing the flag stops LanguageFragment.onResume from reopening the dialog.
        fragment.dialogVisible = false;
        // Set before the activity check, so the flag is stored even when the fragment is detached
        // and nothing else runs.
        fragment.getSettingsManager().putBoolean("IS_OPEN_SETTING_SCREEN", true);
        if (fragment.getActivity() == null) {
            return;
        }
        if (selectionMode == 0) {
            final AppDataManager settings = fragment.getSettingsManager();
            final AppDataModel appState =  settings.getAppState();
            appState.selectedLanguage = langCode;
            appState.selectedCountry = countryCode;
            appState.selectedLanguageName = langName;
            // Both branches save the same three values. They differ only in appLanguage (false
            // here, true below) and in the adapter label, which here is the default-language
            // string rather than the chosen name.
            appState.appLanguage = false;
            settings.saveAppState(appState);

            LocaleUtility.setAppLocale(fragment.getActivity(), langCode, countryCode);

            fragment.adapter.currentLanguage = fragment.getResources()
                    .getString(R.string.default_language);
        } else {
            final AppDataManager settings = fragment.getSettingsManager();
            final AppDataModel appState =  settings.getAppState();
            appState.selectedLanguage = langCode;
            appState.selectedCountry = countryCode;
            appState.selectedLanguageName = langName;
            appState.appLanguage = true;
            settings.saveAppState(appState);

            LocaleUtility.setAppLocale(fragment.getActivity(), langCode, countryCode);

            fragment.adapter.currentLanguage = fragment.getSettingsManager().getAppState()
                    .selectedLanguageName;
        }
        // Sent last, after the new state is saved and the locale set, so the host handles the
        // change with the new language already in place.
        fragment.host.handleEvent(null, "EVENT_LANGUAGE_CHANGED");
    }
}
