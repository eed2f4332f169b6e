/*
 * Lists the selectable languages with the current one first and asks for confirmation before a
 * choice is applied. onCreateView picks a two-column grid on tablets or a vertical list otherwise,
 * reads the saved language from the app state, reorders the list and hands it to a
 * LanguageAdapter. The confirm button goes to LanguageConfirmListener, which saves the choice and
 * clears dialogVisible. dialogVisible and the pending fields survive recreation through the
 * instance-state bundle, and onResume reopens the dialog while dialogVisible is true.
 */
package app.cookies;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.firmware2.LanguageAdapter;
import app.analytics.AppDataModel;
import app.analytics.Logger2;
import app.filter2.ActionBarFragment;
import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.shared.model.LanguageData;
import app.gateway.BaseGatewayActivity;
import app.layout.CommonHelpers;
import app.layout.LightingUtils;
import app.pairing.ClickDispatcher;

import java.util.ArrayList;

public class LanguageFragment extends ActionBarFragment implements View.OnClickListener {

    public View rootView;

    public LanguageAdapter adapter;

    public String langCode;

    public String countryCode;

    public String langName;

    public Dialog confirmDialog;

    /**
     * Set by showLanguageConfirmDialog and cleared by the confirm listener.
     */
    public Boolean dialogVisible = false;

    /**
     * Together with the next three fields, these are restored from the saved bundle in
     * onCreateView and passed back to showLanguageConfirmDialog by onResume.
     */
    public String pendingLanguageName = "";

    public String pendingCountryCode = "";

    public String pendingLanguageCode = "";

    public int pendingPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.language_fragment, container, false);

        setupActionBar();

        final RecyclerView recyclerView = (RecyclerView) rootView
                .findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        if (getResources().getBoolean(R.bool.isTablet)) {
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
            recyclerView.setLayoutManager(layoutManager);

        } else {
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        final AppDataModel appState = getSettingsManager().getAppState();
        langCode = appState.selectedLanguage;

        countryCode = appState.selectedCountry;

        langName = appState.selectedLanguageName;

        ArrayList<LanguageData> languages = LightingUtils
                .loadLanguageList(getActivity().getApplicationContext());

        // Move the current language to the top of the list.
        for (LanguageData lang : languages) {
            // A match needs code, country and name to agree, ignoring case; for example, with the
            // list [A, B, C] and C matching, the result is [C, A, B].
            if ((lang.getLangCode().equalsIgnoreCase(langCode))
                    && (lang.getCountryCode().equalsIgnoreCase(countryCode))
                    && (lang.getLangName().equalsIgnoreCase(langName))) {
                languages.remove(lang);
                languages.add(0, lang);
                // The break is required: changing the list inside a for-each makes the next
                // iteration throw ConcurrentModificationException.
                break;
            }
        }
        adapter = new LanguageAdapter(host, languages, getSettingsManager());
        adapter.dialog = this;
        recyclerView.setAdapter(adapter);
        if (savedInstanceState != null) {
            // Keys match those written in onSaveInstanceState; without a saved bundle the defaults
            // (false, empty strings, 0) stay.
            dialogVisible = savedInstanceState.getBoolean("IS_DIALOG_VISIBLE");
            pendingLanguageName = savedInstanceState.getString("LANGUAGE_NAME");
            pendingCountryCode = savedInstanceState.getString("COUNTRY_CODE");
            pendingLanguageCode = savedInstanceState.getString("LANGUAGE_CODE");
            pendingPosition = savedInstanceState.getInt("POSITION");
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the window closes here; dialogVisible stays true, so onResume shows the dialog
        // again.
        if(confirmDialog != null)
            confirmDialog.dismiss();
    }

    public void showLanguageConfirmDialog(final String fullLangName, final int position,
                                   final String countryCode, final String languageCode) {

        dialogVisible = true;

        // The title is empty and the message fills the chosen name into the format string. Cancel
        // goes to a ClickDispatcher and confirm to a LanguageConfirmListener, which receives
        // position as its selection mode.
        confirmDialog = CommonHelpers.showTimerNotSetDialog("", String.format(getString(
                        R.string.youve_selected_as_your_language_), fullLangName),
                getActivity(), getResources().getString(R.string.cancel_), getResources()
                        .getString(R.string.confirm_), new ClickDispatcher(this, 27),
                new LanguageConfirmListener(this, position, languageCode, countryCode, fullLangName));
        LightingUtils.setDialogWidth(getActivity(), confirmDialog);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (dialogVisible) {
            // Runs on every resume while the flag is set, including after recreation from the
            // saved bundle.
            showLanguageConfirmDialog(pendingLanguageName, pendingPosition, pendingCountryCode
                    , pendingLanguageCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstance) {
        saveInstance.putBoolean("IS_DIALOG_VISIBLE", dialogVisible);
        saveInstance.putString("LANGUAGE_NAME", pendingLanguageName);
        saveInstance.putString("COUNTRY_CODE", pendingCountryCode);
        saveInstance.putString("LANGUAGE_CODE", pendingLanguageCode);
        saveInstance.putInt("POSITION", pendingPosition);
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();

        // setupActionBar wires the back button to this listener; it pops the back stack only while
        // the fragment is still attached.
        if (id == R.id.left_navigation_btn) {
            if (getActivity() != null) {
                ((BaseGatewayActivity) getActivity()).popBackStackSafely();
            }
        } else {
            Logger2.flush();
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        setActionBarTitleRes(R.string.language);
        // Routes back-button clicks to onClick, which pops the back stack.
        leftNavButton.setOnClickListener(this);
    }

}
