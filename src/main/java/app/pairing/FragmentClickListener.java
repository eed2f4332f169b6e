/*
 * Handles two CreateGroupFragment buttons, chosen by action: 0 hides the name field's keyboard and
 * leaves the screen, and any other value submits the group name.
 */
package app.pairing;

import android.view.View;

import app.gateway.BaseGatewayActivity;
import app.layout.LightingUtils;

public final class FragmentClickListener implements View.OnClickListener {

    public final int action;
    public final CreateGroupFragment fragment;

    public FragmentClickListener(CreateGroupFragment fragment, int action) {
        super();
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                LightingUtils.hideKeyboard(fragment.nameEdit);
                // Without an attached activity there is no back stack to pop, so only the keyboard
                // is hidden.
                if (fragment.getActivity() != null) {
                    ((BaseGatewayActivity) fragment.getActivity()).popBackStackSafely();
                }
                break;

            default:
                CreateGroupFragment.submitGroupName(fragment);
                break;
        }
    }
}
