/*
 * Shows the intro screen for creating a scene and sends both of its buttons to the host activity.
 * onCreate resets the gateway repository settings. onCreateView inflates the layout and points
 * both click targets at this fragment. onViewCreated fills in the texts and, when scene ids are
 * cached, registers a local broadcast receiver for deleted scenes. The create button pops
 * setup-related entries off the back stack and then raises CREATE_SCENES_EVENT with a new Scene.
 * The later link raises the back-key event.
 */
package app.scene.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.filter2.ActionBarFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import events.ListenerHolder;
import app.analytics.Logger2;
import app.receiver.AppEventReceiver;
import app.ui.IncludedLayouts;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.Scene;

import java.util.ArrayList;

/**
 * Intro page of the create scene feature.
 */
public class IntroCreateSceneFragment extends ActionBarFragment implements View.OnClickListener {
    /**
     * Canonical class name, logged as the debug tag when an unexpected view is clicked.
     */
    public final String tag = IntroCreateSceneFragment.class.getCanonicalName();
    public TextView headingText,detailsText;
    public Button createSceneButton;
    public ListenerHolder listenerHolder;

    @Override
    public final boolean isNavigationRoot() {
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation of the fragment, before any view or listener exists.
        getGatewayRepository().resetSettings();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View view = inflater.inflate(R.layout.fragment_intro_create_scene, container, false);
        super.setupActionBar();
        headingText = (TextView) view.findViewById(R.id.tv_intro_heading);
        detailsText = (TextView) view.findViewById(R.id.tv_intro_details);
        createSceneButton = (Button) view.findViewById(R.id.bt_create_scene);
        view.findViewById(R.id.tv_do_this_later).setOnClickListener(this);
        createSceneButton.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The holder points back at this fragment; onClick later reads it to reach the host, so it
        // must be set before any click arrives.
        ListenerHolder holder = new ListenerHolder(20);
        holder.value = this;
        listenerHolder = holder;
        detailsText.setText(getString(R.string.create_scene_intro));
        createSceneButton.setText(getString(R.string.create_scene));
        headingText.setText(getString(R.string.create_scene_heading));
        // The ArrayList constructor copies the ids, so the size check and IncludedLayouts work on
        // a snapshot of the cache taken at this moment.
        ArrayList tvIds = new ArrayList(getCacheManager().getSceneIds());

        // With no cached scene ids, no receiver is created and nothing here listens for deleted
        // scenes.
        if (tvIds.size() > 0) {
            IncludedLayouts layouts = new IncludedLayouts(getGatewayRepository(), tvIds);
            AppEventReceiver receiver = new AppEventReceiver(LocalBroadcastManager.getInstance(getContext()), layouts);
            // listen for deleted scenes
            IntentFilter filter = new IntentFilter("action.scene.deleted");
            ((LocalBroadcastManager) receiver.owner).registerReceiver(receiver, filter);
            layouts.target = receiver;
            layouts.update();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_create_scene:
                Logger2.logDebug("qd.p");
                // pop the scene setup, mood and migration entries from the back stack
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                // Pops from the top only while the top entry is one of the three setup screens,
                // and stops at the first other entry or at an empty stack. Example: a stack of
                // Home, IntroSceneSetup, IkeaMoods pops IkeaMoods, then IntroSceneSetup, and stops
                // at Home.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    while (fragmentManager.getBackStackEntryCount() > 0) {
                        FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
                        // Entry names are compared, ignoring case, with the full class names of
                        // the three screens.
                        if (!entry.getName().equalsIgnoreCase(IntroSceneSetupFragment.class.getName()) &&
                                !entry.getName().equalsIgnoreCase(IkeaMoodsFragment.class.getName()) &&
                                !entry.getName().equalsIgnoreCase(MigrationMoodListFragment.class.getName())) {
                            break;
                        }
                        fragmentManager.popBackStackImmediate();
                    }
                }
                Logger2.logDebug("qd.p");
                ActionBarFragment introCreateSceneFragment = (IntroCreateSceneFragment) listenerHolder.value;
                Bundle args = new Bundle();
                // The handler of CREATE_SCENES_EVENT receives FROM_INTRO_HOME set to true and a
                // newly constructed Scene under SCENE_DETAILS.
                args.putBoolean("FROM_INTRO_HOME", true);
                args.putSerializable("SCENE_DETAILS", new Scene());
                introCreateSceneFragment.host.handleEvent(args, "CREATE_SCENES_EVENT");
                break;

            case R.id.tv_do_this_later:
                // Raised with no arguments, under the same event name a back key press uses.
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                break;

            default:
                view.getId();
                Logger2.logDebug(tag);
        }
    }
}
