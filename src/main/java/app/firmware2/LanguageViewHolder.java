/*
 * Holds one language row and turns a tap on its name into a request to confirm a language change.
 * The row number comes from the position field set during binding. Row 0 resolves to the current
 * locale values and the default-language label, and other rows to the matching LanguageData entry.
 * The values are packed into a Bundle, copied into the adapter's LanguageFragment as pending
 * fields, and the fragment's confirmation dialog is shown.
 */
package app.firmware2;

import app.ui.BaseViewHolder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.model.LanguageData;

import app.layout.LocaleUtility;

import app.cookies.LanguageFragment;

import java.util.List;
import java.util.Locale;

public final class LanguageViewHolder extends BaseViewHolder implements View.OnClickListener {
    public final ImageView tickIcon;
    public final TextView languageName;
    public int position;
    public final LanguageAdapter adapter;

    public LanguageViewHolder(LanguageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.languageName = itemView.findViewById(R.id.language_name);
        this.tickIcon = itemView.findViewById(R.id.tick_icon);
        this.languageName.setOnClickListener(this);
        boolean isRtl = LocaleUtility.isRtl(Locale.getDefault());
        // Text direction follows the default locale when the holder is created, not the script of
        // each listed language.
        languageName.setTextDirection(isRtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
    }

    @Override
    public void onClick(View v) {
        String langName = "";
        String countryCode = "";
        String langCode = "";
        List<LanguageData> langList = adapter.languages;
        if (position == 0) {
            langCode = LocaleUtility.currentLanguage;
            langName = adapter.context.getResources().getString(R.string.default_language);
            countryCode = LocaleUtility.currentCountry;
        } else {
            langCode = langList.get(position - 1).getLangCode();
            langName = langList.get(position - 1).getLangName();
            countryCode = langList.get(position - 1).getCountryCode();
        }
        // Tapping the row that is already ticked, or any row while the adapter has no dialog, does
        // nothing; with selectedPosition 2, a tap on row 2 is ignored.
        if (position != adapter.selectedPosition && adapter.dialog != null) {
            Bundle data = new Bundle();
            data.putString("LANGUAGE_NAME", langName);
            data.putString("COUNTRY_CODE", countryCode);
            data.putString("LANGUAGE_CODE", langCode);
            data.putInt("LANGUAGE_POSITION", position);
            LanguageFragment dialog = adapter.dialog;
            // Hand the chosen language to the fragment and let it confirm the change
            if ("SHOW_LANG_FRAG_DIALOG".equalsIgnoreCase("SHOW_LANG_FRAG_DIALOG")) {
                dialog.pendingLanguageName = data.getString("LANGUAGE_NAME");
                dialog.pendingCountryCode = data.getString("COUNTRY_CODE");
                dialog.pendingLanguageCode = data.getString("LANGUAGE_CODE");
                // The chained assignment stores the row in pendingPosition and passes the same
                // value to the dialog.
                int selectedPosition = dialog.pendingPosition = data.getInt("LANGUAGE_POSITION");
                dialog.showLanguageConfirmDialog(dialog.pendingLanguageName, selectedPosition, dialog.pendingCountryCode, dialog.pendingLanguageCode);
            }
        }
    }
}
