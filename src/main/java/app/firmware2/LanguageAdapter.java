/*
 * Builds a language picker list in which row 0 stands for the default language and each later row
 * shows the language at index position minus one. The stored language name is read from app state
 * once, in the constructor. While binding, the row that matches that state gets a visible tick and
 * bold text, and its position is recorded in selectedPosition. LanguageViewHolder reads
 * selectedPosition and dialog when a row is tapped, and reads back the position written into each
 * holder.
 */
package app.firmware2;

import app.ui.Refreshable;
import app.ui.BaseViewHolder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;
import com.selravik.tradfri.lighting.shared.model.LanguageData;

import app.analytics.Logger2;

import app.cookies.LanguageFragment;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

public final class LanguageAdapter extends Refreshable {

    public final Context context;
    public final ArrayList<LanguageData> languages;
    public final LayoutInflater inflater;
    public final AppDataManager settingsManager;
    public String currentLanguage;
    public int selectedPosition = -1;
    public LanguageFragment dialog;

    public LanguageAdapter(AppCompatActivity context, ArrayList<LanguageData> languages, AppDataManager manager) {
        this.languages = languages;
        this.context = context;
        this.settingsManager = manager;
        this.inflater = LayoutInflater.from(context);
        currentLanguage = settingsManager.getAppState().selectedLanguage;
    }

    @Override
    public int getItemCount() {
        // The extra row is the default-language entry, so three languages give four rows; a null
        // list gives no rows at all, not even the default one.
        return languages != null ? languages.size() + 1 : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType.
        View view = inflater.inflate(R.layout.row_alarm_time, parent, false);
        return new LanguageViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int pos = holder.getPosition();
        LanguageViewHolder viewHolder;
        if (pos == 0) {
            // Row 0 is ticked only when the app state's appLanguage flag is false.
            if (!settingsManager.getAppState().appLanguage) {
                viewHolder = (LanguageViewHolder) holder;
                viewHolder.tickIcon.setVisibility(View.VISIBLE);
                viewHolder.languageName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectedPosition = pos;
            } else {
                viewHolder = (LanguageViewHolder) holder;
                viewHolder.tickIcon.setVisibility(View.GONE);
                viewHolder.languageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            viewHolder.languageName.setText(R.string.default_language);
            viewHolder.position = 0;
        } else {
            // Matching ignores case, so a stored 'english' ticks the 'English' row;
            // currentLanguage must be non-null here.
            if (currentLanguage.equalsIgnoreCase(languages.get(pos - 1).getLangName())) {
                Locale.getDefault().getDisplayLanguage();
                Logger2.flush();
                viewHolder = ((LanguageViewHolder) holder);
                viewHolder.tickIcon.setVisibility(View.VISIBLE);
                viewHolder.languageName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                selectedPosition = pos;
            } else {
                viewHolder = (LanguageViewHolder) holder;
                viewHolder.tickIcon.setVisibility(View.GONE);
                viewHolder.languageName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            viewHolder.languageName.setText(languages.get(pos - 1).getLangName());
            // The holder keeps its row number so its click handler can look up the same entry.
            viewHolder.position = pos;
        }
    }

}
