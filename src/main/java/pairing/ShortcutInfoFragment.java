/*
 * Shows an onboarding page that explains shortcut buttons. onCreateView inflates a shared guide
 * layout, and onViewCreated fills its title, image and HTML description. It then takes over views
 * owned by the hosting activity: it shows the next-button bar, hides the help view and routes
 * clicks on the next button to this fragment. onClick turns the back arrow into host.finish() and
 * the next button into a pairing event, and does nothing when no host is set.
 */
package pairing;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.filter2.ActionBarFragment;
import com.selravik.tradfri.lighting.R;

public class ShortcutInfoFragment extends ActionBarFragment implements View.OnClickListener {

    public TextView titleText;
    public TextView descriptionText;
    public ImageView imageView;

    public View rootView;
    public View notificationLayout;

    public ShortcutInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Kept in a field because onViewCreated looks up child views through rootView rather than
        // through its own parameter.
        rootView = inflater.inflate(R.layout.fragment_pair_guid_layout_three, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleText = rootView.findViewById(R.id.input_device_title_3);
        imageView = rootView.findViewById(R.id.device_image);
        descriptionText = rootView.findViewById(R.id.description);

        // These views belong to the activity, not this layout, so getActivity() must be attached here.
        notificationLayout = getActivity().findViewById(R.id.notificationLayout);
        getActivity().findViewById(R.id.next_Button_Layout).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.get_help_view).setVisibility(View.GONE);

        ImageButton nextButton = getActivity().findViewById(R.id.nextButtonOnBoard);
        nextButton.setOnClickListener(this);

        // Must stay after the notificationLayout lookup above; setupActionBar calls setVisibility
        // on that view and would throw NullPointerException if it were still null.
        setupActionBar();

        titleText.setText(getString(R.string.what_is_shortcut));
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.shortcut_icon_one));
        descriptionText.setText(Html.fromHtml(getString(R.string.what_is_shortcut_desc), Html.FROM_HTML_MODE_LEGACY));
    }

    @Override
    public void onClick(View v) {
        // The back arrow is wired in setupActionBar and the next button in onViewCreated; clicks
        // from any other view id have no effect.
        if (v.getId() == R.id.left_navigation_btn) {
            if (host != null) {
                host.finish();
            }
        } else if (v.getId() == R.id.nextButtonOnBoard) {
            if (host != null) {
                host.handleEvent(null, "PAIRING_SHORTCUT_BUTTON_INSTRUCTION");
            }
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        showActionBarTitle(R.string.shortcut_button_);
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_white);
        leftNavButton.setOnClickListener(this);

        notificationLayout.setVisibility(View.GONE);
    }
}
