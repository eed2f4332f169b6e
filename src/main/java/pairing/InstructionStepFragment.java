/*
 * Fragment that shows a selectable list of input-device groups for one step of accessory pairing
 * and moves on to the next step when Next is tapped. onCreate reads the accessory type and step
 * from the arguments and builds the group list. It packs these, with a selection index of -1, into
 * a PlayServicesHelper whose context is this fragment, and passes any saved position to
 * toggleSelection. onViewCreated binds the list to an adapter built from that presenter.
 * onSaveInstanceState writes the presenter's selection back under the same key.
 */
package pairing;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import app.adapter.MultiTypeAdapter3;
import app.analytics.Logger2;
import app.devicegroup.DeviceGroups;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.state2.DeviceIcons;
import messaging.internal.PlayServicesHelper;

import java.util.ArrayList;

public class InstructionStepFragment
extends ActionBarFragment
implements View.OnClickListener {
    /**
     * Created lazily in onViewCreated and reused, so a recreated view on the same fragment
     * instance keeps the same adapter.
     */
    public MultiTypeAdapter3 inputAdapter;
    public Bundle savedState;
    public String accessoryType;
    public RecyclerView inputList;
    public Button nextButton;
    public View rootView;
    public PlayServicesHelper selectionPresenter;
    /**
     * Stays 0 when there are no arguments; Next sends this value plus one.
     */
    public int instructionStep;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.accessoryType = arguments.getString("PAIR_ACCESSORY_TYPE");
            this.instructionStep = getArguments().getInt("INSTRUCTION_STEP");
        }
        // Each insert call receives this same list, which then becomes the presenter's versionName
        // and the adapter's data.
        ArrayList groups = DeviceGroups.getInputGroups(true);
        DeviceGroups.insertRodretGroup(groups);
        DeviceGroups.insertRemoteGroup(groups);
        DeviceGroups.insertMotionSensorGroup(groups);
        String accessoryType = this.accessoryType;
        int instructionStep = this.instructionStep;
        PlayServicesHelper presenter = new PlayServicesHelper();
        // -1 means nothing is selected; onViewCreated compares status against -1 to decide whether
        // Next is shown.
        presenter.status = -1;
        presenter.context = this;
        presenter.versionCode = accessoryType;
        presenter.size = instructionStep;
        presenter.versionName = groups;
        this.selectionPresenter = presenter;
        // The position is restored only when the key is present, so a bundle without it leaves the
        // selection at -1.
        if (bundle != null && bundle.containsKey("INPUT_SELECTION_POSITION")) {
            int position = bundle.getInt("INPUT_SELECTION_POSITION");
            this.selectionPresenter.toggleSelection(position);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_select_input_device, viewGroup, false);
        return this.rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        Logger2.logDebug("je.q");
        // savedState must be assigned first, because the write below goes through
        // presenter.context, which is this fragment.
        this.savedState = bundle;
        PlayServicesHelper presenter = this.selectionPresenter;
        // context was set to this fragment in onCreate, so the cast holds.
        InstructionStepFragment fragment = (InstructionStepFragment) presenter.context;
        int position = presenter.status;
        fragment.savedState.putInt("INPUT_SELECTION_POSITION", position);
        Logger2.logDebug("je.q");
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.setupActionBar();
        this.inputList = (RecyclerView) this.rootView.findViewById(R.id.rcy_safety_inst);
        this.nextButton = (Button) this.rootView.findViewById(R.id.next_Button_Layout);
        this.nextButton.setOnClickListener(this);
        PlayServicesHelper presenter = this.selectionPresenter;
        InstructionStepFragment fragment = (InstructionStepFragment) presenter.context;
        ArrayList groups = (ArrayList) presenter.versionName;
        // A null check rather than an unconditional build keeps one adapter across onViewCreated
        // calls.
        if (fragment.inputAdapter == null) {
            fragment.inputAdapter = new MultiTypeAdapter3(fragment.host, fragment.selectionPresenter, groups);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        fragment.inputList.setLayoutManager(manager);
        fragment.inputList.setHasFixedSize(true);
        fragment.inputList.setAdapter(fragment.inputAdapter);
        // Next appears only once something is selected.
        boolean hasSelection = presenter.status != -1;
        View nextButton = fragment.nextButton;
        if (nextButton != null) {
            nextButton.setVisibility(hasSelection ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            default: {
                Logger2.flush();
                return;
            }
            case R.id.next_Button_Layout: {
                if (this.host == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("PAIR_ACCESSORY_TYPE", this.accessoryType);
                // For example, step 2 sends INSTRUCTION_STEP 3 to the instruction flow.
                bundle.putInt("INSTRUCTION_STEP", this.instructionStep + 1);
                this.host.handleEvent(bundle, "SHOW_INSTRUCTION_FLOW");
                return;
            }
            // The back arrow breaks out of the switch to the pop below; the other cases return
            // before reaching it.
            case R.id.left_navigation_btn: 
        }
        // Without an attached activity there is no back stack to pop.
        if (this.getActivity() == null) return;
        ((BaseGatewayActivity) this.getActivity()).popBackStackSafely();
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        // The same resource id supplies both the visible title and the info description.
        int titleResId = DeviceIcons.getTypeNameResId(this.accessoryType);
        this.setLeftNavigationButton(R.drawable.ic_arrow_back_black, this);
        this.setActionBarTitleRes(titleResId);
        this.leftNavButton.setContentDescription("left_navigation_button");
        this.setActionBarInfoDescription(this.getString(titleResId));
    }
}
