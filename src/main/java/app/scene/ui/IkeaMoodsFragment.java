/*
 * Entry screen for moods that leads on to the next scene step. Next sends "CUSTOM_MOODS_LIST" when
 * the repository already has custom moods, and otherwise starts scene setup. "Later" sends a back
 * event, and the action bar's back arrow pops the back stack.
 */
package app.scene.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravik.tradfri.lighting.R;

import app.analytics.Logger2;
import app.data3.GatewayRepository;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;

public class IkeaMoodsFragment extends ActionBarFragment implements View.OnClickListener  {

    public GatewayRepository moodsGateway;
    public final String tag = IkeaMoodsFragment.class.getCanonicalName();


    public IkeaMoodsFragment() {
    }

    @Override
    public boolean isNavigationRoot() {
        // Returning false marks this screen as not a navigation root.
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View scene = inflater.inflate(R.layout.fragment_ikea_moods, container, false);
        // The action bar is set up while the view is being created, so its back arrow is wired
        // before the first click.
        setupActionBar();        
        moodsGateway = getCacheManager();
        scene.findViewById(R.id.bt_next).setOnClickListener(this);
        scene.findViewById(R.id.tv_later).setOnClickListener(this);
        return scene;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.bt_next) {
            ActionBarFragment fragment = this;
            // The check runs on every click, so moods added in the meantime change where next
            // leads.
            if (moodsGateway.hasCustomMoods()) {
                fragment.host.handleEvent(null, "CUSTOM_MOODS_LIST");
                return;
            }
            fragment.host.handleEvent(null, "SCENE_SETUP_ADD_DEVICE_OR_CREATE_SCENE");
        } else if (id == R.id.left_navigation_btn) {
            // back navigation
            if(getActivity() != null) {
                ((BaseGatewayActivity) getActivity()).popBackStackSafely();
            }
        } else if (id == R.id.tv_later) {
            host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
        } else {
            // Clicks from other views only log the class name.
            v.getId();
            Logger2.logDebug(tag);
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // configure action bar
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        leftNavButton.setOnClickListener(this);
        setActionBarTitleRes(R.string.scenes);
    }


}
