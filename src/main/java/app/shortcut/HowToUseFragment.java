/*
 * Shows the how-to-use screen for a shortcut, with HTML-formatted description text. The got-it
 * button and the action bar back arrow both send EVENT_BACK_KEY_PRESSED to the host activity, so
 * either one acts like the back key. The layout is inflated in onCreateView, and the action bar is
 * configured afterwards in onViewCreated.
 */
package app.shortcut;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;

public class HowToUseFragment extends ActionBarFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView and null before it runs.
     */
    public  Button gotItButton;
    public  TextView descriptionText;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_how_to_use_shorcut, container, false);
        this.gotItButton = (Button) inflate.findViewById(R.id.btn_got_it);
        this.descriptionText = (TextView) inflate.findViewById(R.id.tv_desp);
        this.gotItButton.setOnClickListener(this);
        // The string resource holds HTML markup.
        this.descriptionText.setText(Html.fromHtml(getString(R.string.press_the_button_once), Html.FROM_HTML_MODE_LEGACY));
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the action bar is set up once the layout
        // exists.
        setupActionBar();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = view.getId();
        // Any other id is ignored.
        if (!(id == R.id.btn_got_it || id == R.id.left_navigation_btn)) {
            return;
        }
        BaseGatewayActivity baseGatewayActivity = this.host;
        // With no host activity attached the click does nothing.
        if (baseGatewayActivity != null) {
            baseGatewayActivity.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
        }
    }

    @Override // app.filter2.ActionBarFragment
    public final void setupActionBar() {
        super.setupActionBar();
        // The arrow uses this fragment as listener, and onClick accepts its id.
        this.leftNavButton.setVisibility(View.VISIBLE);
        this.leftNavButton.setImageResource(R.drawable.ic_arrow_back_white);
        this.leftNavButton.setOnClickListener(this);
        // Title comes from the how_to_use string.
        showActionBarTitle(R.string.how_to_use);
    }
}
