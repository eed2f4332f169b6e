/*
 * Offers two ways to pair a sound remote: create a new one, or pick an existing one for the player
 * whose id arrives in the arguments. The pick-existing row is enabled and drawn at full strength
 * only when the cache holds sound remotes for that player. Taps become host events, and picking an
 * existing remote forwards the original arguments Bundle.
 */
package app.cookies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;

import app.filter2.ActionBarFragment;
import app.layout.LightingUtils;

public class PairExistingSoundRemoteFragment extends ActionBarFragment implements
        View.OnClickListener {

    public Bundle arguments;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pair_existing_sound_remote,
                container, false);
        // getArguments() must be non-null, since the player id is read from it right below.
        arguments = getArguments();
        setupActionBar();
        LinearLayout scLayout = view.findViewById(R.id.add_sc_layout);
        TextView scTextView = view.findViewById(R.id.text_to_add);
        ImageView addExistingIcon = view.findViewById(R.id.add_existing);


         Button addScButton = view.findViewById(R.id.create_new_sc_button);
         addScButton.setOnClickListener(this);
         scLayout.setOnClickListener(this);

         String syladexId = arguments.getString("SYLADEX_PLAYER_ID");
         // A null id or an empty list from the cache disables the row, greys its text and halves
         // the icon's alpha; a disabled view delivers no clicks, so add_sc_layout is reached only
         // when remotes exist.
         if (syladexId == null || getCacheManager().getSoundRemotesForPlayer(syladexId).isEmpty()) {
             scLayout.setEnabled(false);
             scTextView.setTextColor(LightingUtils.getColorCompat(getActivity(), R.color.grey));
             addExistingIcon.setAlpha(0.5f);
         } else {
             scLayout.setEnabled(true);
             scTextView.setTextColor(LightingUtils.getColorCompat(getActivity(), R.color.black));
             addExistingIcon.setAlpha(1.0f);
         }
         return view;

    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_navigation_btn:
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                break;
            case R.id.create_new_sc_button:
                host.handleEvent(null,
                        "ADD_NEW_SOUND_REMOTE_FROM_INSIDE");
                break;
            case R.id.add_sc_layout:
                // Forwards the Bundle it received, so the next screen gets the player id
                // unchanged.
                host.handleEvent(arguments, "SELECT_SOUND_REMOTE_FRAGMENT");
                break;
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        setActionBarTitleRes(R.string.pair_sound_remote_);
        leftNavButton.setOnClickListener(this);
    }
}
