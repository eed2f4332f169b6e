/*
 * Shows an information page about the sound remote, using the same guide layout as the shortcut
 * page: onViewCreated fills the title, image and HTML description, and setupActionBar adds a back
 * arrow and hides the activity's notification view. Unlike the shortcut page, it wires no next
 * button, and its back arrow sends a back-key event to the host instead of finishing it.
 */
package pairing;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.filter2.ActionBarFragment;
import com.selravik.tradfri.lighting.R;

public class SoundRemoteInfoFragment extends ActionBarFragment implements View.OnClickListener {

    public TextView titleText;
    public TextView descriptionText;
    public ImageView imageView;

    public View rootView;
    public View notificationLayout;

    public SoundRemoteInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pair_guid_layout_three, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = rootView.findViewById(R.id.input_device_title_3);
        imageView = rootView.findViewById(R.id.device_image);
        descriptionText = rootView.findViewById(R.id.description);

        notificationLayout = getActivity().findViewById(R.id.notificationLayout);

        // Runs after notificationLayout is assigned on the line above, because setupActionBar
        // hides that view.
        setupActionBar();

        titleText.setText(getString(R.string.what_is_a_sound_remote));
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_remote));
        // Flag 0 is Html.FROM_HTML_MODE_LEGACY, so the string's tags are parsed the same way as on
        // the shortcut page.
        descriptionText.setText(Html.fromHtml(getString(R.string.the_symfonisk_sound_remote), 0));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_navigation_btn) {
            if (host != null) {

                // Hands back navigation to the host's event handling; if host is null, the click
                // is dropped.
                host.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
            }
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        showActionBarTitle(R.string.sound_remote_);
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_white);
        leftNavButton.setOnClickListener(this);

        notificationLayout.setVisibility(View.GONE);
    }
}
