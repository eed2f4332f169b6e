/*
 * Screen for naming a new group. onCreateView collects the lowercased display names of the cache
 * manager's selected groups. The done button leads to submitGroupName, which rejects a name
 * already in that list; otherwise it hands the name to the cache manager and pops the back stack.
 * An empty entry falls back to the gateway name. The name field gets a PercentInputFilter, a text
 * watcher and an editor action listener.
 */
package app.pairing;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.layout.LightingUtils;
import app.state2.DeviceNameResolver;
import app.ui.ActionRunnable;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.HSGroup;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupFragment extends ActionBarFragment {

    public EditText nameEdit = null;
    /**
     * Lowercased in the current locale, so the check in submitGroupName ignores case: with
     * "Kitchen" stored as "kitchen", typing "KITCHEN" is rejected.
     */
    public final ArrayList existingNames = new ArrayList();

    /**
     * Listener id 0 goes on the back arrow and id 1, declared below, on the check-mark layout;
     * setupActionBar wires both.
     */
    public final FragmentClickListener backClickListener = new FragmentClickListener(this, 0);
    public String emptyText = "";
    public TextView errorMessage = null;
    public final FragmentClickListener doneClickListener = new FragmentClickListener(this, 1);


    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        setActionBarTitleRes(R.string.new_group_);
        leftNavButton.setVisibility(View.VISIBLE);
        settingIconLayout.setVisibility(View.VISIBLE);
        settingIcon.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black);
        settingIcon.setImageResource(R.drawable.ic_check_normal);
        settingIconLayout.setOnClickListener(doneClickListener);

        leftNavButton.setOnClickListener(backClickListener);


    }

    /**
     * Reads nameEdit and errorMessage, so it needs onCreateView to have run; a rejected name
     * leaves the screen open with the error shown.
     */
    public static void submitGroupName(CreateGroupFragment fr) {
        LightingUtils.hideKeyboard(fr.nameEdit);
        String name = fr.nameEdit.getText().toString().trim();
        if(TextUtils.isEmpty(name)) {
            // A blank or whitespace-only entry takes the gateway name, which is then checked
            // against existing names like a typed one; if that name is null, nothing is sent.
            name = fr.getCacheManager().getGatewayName();
        }
        if(name!=null) {
            if (fr.existingNames.contains(name.toLowerCase(fr.getCurrentLocale()))) {
                fr.errorMessage.setText(String.format(fr.getResources().getString(R.string.the_name_is_already_being_used), name));
                fr.errorMessage.setVisibility(View.VISIBLE);
                return;
            } else {
                fr.errorMessage.setVisibility(View.GONE);
            }
            // Only reached for a new name, after the error message has been hidden.
            fr.getCacheManager().findGroup(name, false);
            // When getActivity() returns null the group request is still sent, but no back navigation
            // happens.
            if (fr.getActivity() != null) {
                ((BaseGatewayActivity) fr.getActivity()).popBackStackSafely();
            }
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedIn) {
        View root = inflater.inflate(R.layout.create_group_fragment, container, false);
        setupActionBar();
        nameEdit =  root.findViewById(R.IdResources.nameEdittext);
        errorMessage =  root.findViewById(R.IdResources.errorMessageTextView);
        nameEdit.requestFocus();
        nameEdit.setHint(R.string.group_name_);

        List<HSGroup> selected_groups = getCacheManager().getSelectedItems();
        if(selected_groups != null) {
            for(HSGroup group : selected_groups){
                // Stores the resolved display name, not the raw group name, lowercased with the
                // same locale submitGroupName uses.
                String name = DeviceNameResolver.getDisplayGroupName(nameEdit.getContext(),group.getName()).toLowerCase(getCurrentLocale());
                existingNames.add(name);
            }
        }

        nameEdit.addTextChangedListener(new DispatchingTextWatcher(this,0));
        nameEdit.setOnEditorActionListener(new EditorActionListener(this,0));
        InputFilter filter = new PercentInputFilter(0);
        // setFilters replaces the whole filter array, so any filters set on the field in the
        // layout no longer apply.
        nameEdit.setFilters(new InputFilter[] { filter });
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs action 9 of ActionRunnable 200 ms after every resume, on the thread that called
        // onResume.
        new Handler().postDelayed(new ActionRunnable(this,9),200L);

    }
}
