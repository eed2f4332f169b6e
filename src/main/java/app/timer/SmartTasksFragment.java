/*
 * Introductory timers screen: it fills the description and three feature texts, wires the view
 * model's three option clicks to SmartTaskStateObserver, and sets up a back button in the action
 * bar. All state lives in an OptionItemModel scoped to the host activity.
 */
package app.timer;

import android.os.Bundle;
import android.view.View;

import app.base.BaseBindingFragment;
import app.pairing.ClickDispatcher;
import androidx.lifecycle.ViewModelProvider;
import app.ui.binding.TextActionBinding;
import app.viewmodel.OptionItemModel;
import app.viewmodel2.AppViewModelFactory;

public class SmartTasksFragment extends BaseBindingFragment<TextActionBinding, OptionItemModel> {
    public static final int noneValue = 0;

    @Override
    public final int getVariableId() {
        return 41;
    }

    @Override
    public final int getLayoutId() {
        return com.selravik.tradfri.lighting.R.layout.smart_tasks_fragment;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupActionBar();
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed, and
        // observers from an earlier view do not stay registered.
        createViewModel().firstOptionClick.observe(getViewLifecycleOwner(), new SmartTaskStateObserver(this, 0));
        createViewModel().secondOptionClick.observe(getViewLifecycleOwner(), new SmartTaskStateObserver(this, 1));
        createViewModel().thirdOptionClick.observe(getViewLifecycleOwner(), new SmartTaskStateObserver(this, 2));
        binding.descriptionText.setText(getResources().getString(com.selravik.tradfri.lighting.R.string.schedule_devices_to_create_you));
        binding.featureList.firstFeatureText.setText(getResources().getString(com.selravik.tradfri.lighting.R.string.set_a_time_for_your_device_to_));
        binding.featureList.secondFeatureText.setText(getResources().getString(com.selravik.tradfri.lighting.R.string.out_of_the_house_you_can_set_y));
        binding.featureList.thirdFeatureText.setText(getResources().getString(com.selravik.tradfri.lighting.R.string.have_your_devices_turn_on_or_o));
    }

    /**
     * The provider is keyed on host2, so every call returns the same OptionItemModel for that
     * activity, and the repeated calls in onActivityCreated all reach one instance.
     */
    @Override
    public final OptionItemModel createViewModel() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance(application);
        return new ViewModelProvider(host2, factory).get(OptionItemModel.class);
    }

    @Override
    public final void setupActionBar() {
        super.setupActionBar();
        setActionBarTitleRes(com.selravik.tradfri.lighting.R.string.timers_);
        leftNavButton.setVisibility(View.VISIBLE);
        leftNavButton.setImageResource(com.selravik.tradfri.lighting.R.drawable.ic_arrow_back_black);
        leftNavButton.setOnClickListener(new ClickDispatcher(this, 2));
    }
}
