/*
 * Shows a static help screen about shortcuts. It inflates a layout, sets the image from a drawable
 * using the host's theme, and shows the shared action bar with a back button. A tap on the back
 * button or the settings icon area sends EVENT_BACK_KEY_PRESSED to the host, but only when a host
 * is attached.
 */
package app.scene.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.filter2.ActionBarFragment;

import com.selravik.tradfri.lighting.R;

public class WhatIsShortcutFragment extends ActionBarFragment implements View.OnClickListener {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (inflater.inflate(R.layout.layout_what_is_shortcut, container, false));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
        ((ImageView) view.findViewById(R.id.img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_somrig_shortcut_new, host.getTheme()));
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.settingIconLayout || view.getId() == R.id.left_navigation_btn) {
            if (host != null) {
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
            }
        }
    }

    /**
     * Makes the shared action bar fully visible and hides the activity's dummy bar, then routes
     * the left button to this fragment's onClick so it acts as back.
     */
    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        actionBarLayout.setVisibility(View.VISIBLE);
        actionBarLayout.setAlpha(1f);
        getActivity().findViewById(R.id.actionBarLayoutDummy).setVisibility(View.GONE);
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setOnClickListener(this);
        setActionBarTitleRes(R.string.shortcut_button_);
    }
}
