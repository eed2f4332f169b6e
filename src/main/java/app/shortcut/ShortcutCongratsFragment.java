/*
 * Confirms a completed shortcut setup. onCreate reads SELECTED_SCENE_NAME from the arguments, and
 * onCreateView uses it to choose between two messages. Done pops the back stack to this fragment's
 * canonical name and then asks the host for SHORTCUT_BUTTON_LIST. How to use sends
 * HOW_TO_USE_SHORTCUT to the host. Both actions need an attached host, and the screen reports
 * itself as a navigation root.
 */
package app.shortcut;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;

public class ShortcutCongratsFragment extends ActionBarFragment implements View.OnClickListener {
    /**
     * Null when there are no arguments or the key is absent; only its emptiness is used, it is
     * never put into the text.
     */
    public String selectedSceneName;

    public  Button howToUseButton;
    public  Button doneButton;

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onCreate runs before onCreateView, so the name is known when the message is chosen.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.selectedSceneName = arguments.getString("SELECTED_SCENE_NAME");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_congrats_shortcut, container, false);
        this.howToUseButton = (Button) inflate.findViewById(R.id.btn_how_to_use);
        this.doneButton = (Button) inflate.findViewById(R.id.btn_done);
        TextView textView = (TextView) inflate.findViewById(R.id.congrats_desp);
        // isEmpty is true for null and "", so no argument selects you_have_setup, while a name
        // such as "Evening" selects you_have_setup_shortcut.
        if (TextUtils.isEmpty(this.selectedSceneName)) {
            textView.setText(getString(R.string.you_have_setup));
        } else {
            textView.setText(getString(R.string.you_have_setup_shortcut));
        }
        this.howToUseButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = view.getId();
        // Ids other than Done are handled here; anything besides How to use is ignored.
        if (id != R.id.btn_done) {
            if (id == R.id.btn_how_to_use) {
                BaseGatewayActivity baseGatewayActivity = this.host;
                if (baseGatewayActivity != null) {
                    baseGatewayActivity.handleEvent(null, "HOW_TO_USE_SHORTCUT");
                    return;
                }
                return;
            }
            return;
        }
        BaseGatewayActivity baseGatewayActivity2 = this.host;
        if (baseGatewayActivity2 != null) {
            // The back stack is popped first, so SHORTCUT_BUTTON_LIST is handled after the stack
            // change.
            baseGatewayActivity2.popBackStackToName(1, ShortcutCongratsFragment.class.getCanonicalName());
            this.host.handleEvent(null, "SHORTCUT_BUTTON_LIST");
        }
    }

    @Override // app.filter2.ActionBarFragment
    public final void setupActionBar() {
        super.setupActionBar();
        // Only a title is set, with no left navigation button.
        showActionBarTitle(R.string.shortcut_button_);
    }

    @Override // app.filter2.ActionBarFragment
    public final boolean isNavigationRoot() {
        return true;
    }
}
