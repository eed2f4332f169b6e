/*
 * Fragment that shows the safety and instruction list for an accessory type and routes to the next
 * flow. newInstance puts the accessory type and input instance id into the arguments. onCreateView
 * reads the type and creates a ListenerHolder whose target is read back as this fragment.
 * onViewCreated shows either the consent pair or the plain button layout, depending on type, and
 * fills the list from a typed-array resource of alternating icons and texts. Clicks send consent,
 * back or onboarding events to the hosting activity.
 */
package pairing;

import android.content.res.TypedArray;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.tradfri.lighting.R;

import app.adapter.MultiTypeAdapter;
import app.analytics.Logger2;
import app.callback.ListenerHolder;
import app.filter2.ActionBarFragment;
import app.gateway.BaseGatewayActivity;
import app.model.InstructionInfo;
import app.state2.DeviceNameResolver;
import app.util4.AccessoryUtils;

import java.util.ArrayList;

public class SafetyInstructionFragment
extends ActionBarFragment
implements View.OnClickListener {
    public String accessoryType;
    public LinearLayout buttonLayout;
    public LinearLayout consentButtonLayout;
    public RecyclerView safetyList;
    public View rootView;
    /**
     * Created in onCreateView, so it exists before onViewCreated and onClick read
     * presenter.target.
     */
    public ListenerHolder presenter;

    public static SafetyInstructionFragment newInstance(int inputInstanceId, String accessoryType) {
        SafetyInstructionFragment safetyInstructionFragment = new SafetyInstructionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PAIR_ACCESSORY_TYPE", accessoryType);
        bundle.putInt("INPUT_INSTANCE_ID", inputInstanceId);
        safetyInstructionFragment.setArguments(bundle);
        return safetyInstructionFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_safety_and_instruction, viewGroup, false);
        // Created here rather than in onCreate, so it is rebuilt each time the view is.
        this.presenter = new ListenerHolder(this, 24);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments accessoryType stays null, yet onViewCreated calls equals on it, so
            // the arguments must carry the type.
            this.accessoryType = arguments.getString("PAIR_ACCESSORY_TYPE");
        }
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.setupActionBar();
        this.safetyList = (RecyclerView) this.rootView.findViewById(R.id.rcy_safety_inst);
        this.rootView.findViewById(R.id.nextButtonSafety).setOnClickListener(this);
        this.rootView.findViewById(R.id.btIDoNotConsent).setOnClickListener(this);
        this.rootView.findViewById(R.id.btConsent).setOnClickListener(this);
        this.buttonLayout = (LinearLayout) this.rootView.findViewById(R.id.llButtonLayout);
        this.consentButtonLayout = (LinearLayout) this.rootView.findViewById(R.id.llButtonConsent);
        ListenerHolder presenter = this.presenter;
        String type = this.accessoryType;
        SafetyInstructionFragment target = (SafetyInstructionFragment) presenter.target;
        // Only types "35" and "22" get the consent and no-consent buttons; every other type gets
        // the plain button layout.
        if (!"35".equals(type) && !"22".equals(type)) {
            target.consentButtonLayout.setVisibility(View.GONE);
            target.buttonLayout.setVisibility(View.VISIBLE);
        } else {
            target.consentButtonLayout.setVisibility(View.VISIBLE);
            target.buttonLayout.setVisibility(View.GONE);
        }
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) this.getActivity();
        String accessoryType = this.accessoryType;
        // The first match wins: "36" and "10" are checked before isGroupModel, so "10" always gets
        // the driver array.
        int arrayResId = accessoryType.equals("36") ? R.array.silverglans_safety_and_instructions
                : accessoryType.equals("10") ? R.array.driver_safety_and_instructions
                : AccessoryUtils.isGroupModel(accessoryType) ? R.array.japanese_user_accept_guidelines
                : R.array.light_safety_and_instructions;
        TypedArray array = activity.getResources().obtainTypedArray(arrayResId);
        ArrayList list = new ArrayList<>();
        // Entries come in pairs, an icon at the even index and its text right after, so an array
        // of length 6 yields 3 items.
        for (int index = 0; index < array.length(); index += 2) {
            InstructionInfo instructionInfo = new InstructionInfo();
            instructionInfo.icon = array.getDrawable(index);
            instructionInfo.description = array.getString(index + 1);
            list.add(instructionInfo);
        }
        // Recycled only after every entry has been read into the list.
        array.recycle();
        MultiTypeAdapter adapter = new MultiTypeAdapter(this.host, list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.safetyList.setLayoutManager(manager);
        this.safetyList.setNestedScrollingEnabled(false);
        this.safetyList.setHasFixedSize(true);
        this.safetyList.setAdapter(adapter);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btConsent: {
                if (this.host != null) {
                    // The consent event carries only the accessory type, without the input
                    // instance id.
                    SafetyInstructionFragment target = (SafetyInstructionFragment) this.presenter.target;
                    Bundle bundle = new Bundle();
                    bundle.putString("PAIR_ACCESSORY_TYPE", target.accessoryType);
                    target.host.handleEvent(bundle, "SHOW_ON_BOARDING_CONSENT_EVENT");
                }
                break;
            }
            // Declining consent is handled exactly like the back arrow.
            case R.id.btIDoNotConsent:
            case R.id.left_navigation_btn: {
                BaseGatewayActivity activity = this.host;
                if (activity != null) {
                    activity.handleEvent(null, "EVENT_BACK_KEY_PRESSED");
                    return;
                }
                break;
            }
            case R.id.nextButtonSafety: {
                if (this.host != null) {
                    SafetyInstructionFragment target = (SafetyInstructionFragment) this.presenter.target;
                    Bundle bundle = new Bundle();
                    bundle.putString("PAIR_ACCESSORY_TYPE", target.accessoryType);
                    BaseBundle arguments = target.getArguments();
                    if (arguments != null) {
                        // The instance id is copied only when arguments exist; otherwise the
                        // bundle has no INPUT_INSTANCE_ID key.
                        bundle.putInt("INPUT_INSTANCE_ID", arguments.getInt("INPUT_INSTANCE_ID"));
                    }
                    // Types "39" and "10" go to classic onboarding without a step; every other
                    // type starts the instruction flow at step 1.
                    if (!target.accessoryType.equals("39") && !target.accessoryType.equals("10")) {
                        bundle.putInt("INSTRUCTION_STEP", 1);
                        target.host.handleEvent(bundle, "SHOW_INSTRUCTION_FLOW");
                        return;
                    }
                    target.host.handleEvent(bundle, "SHOW_CLASSIC_ONBOARDING_FLOW");
                    return;
                }
                break;
            }
            default: {
                Logger2.logTrace("je.o");
                return;
            }
        }
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        // The title comes from DeviceNameResolver's model string for the type and is reused for
        // the info description.
        int titleResId = DeviceNameResolver.getModelStringResId(this.accessoryType);
        this.setLeftNavigationButton(R.drawable.ic_arrow_back_black, this);
        this.setActionBarTitleRes(titleResId);
        this.leftNavButton.setContentDescription("left_navigation_button");
        this.setActionBarInfoDescription(this.getString(titleResId));
    }
}
