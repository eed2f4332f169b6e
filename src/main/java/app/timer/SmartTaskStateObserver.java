/*
 * Observes one of SmartTasksFragment's three option-click events. The emitted value is ignored:
 * stateCode alone chooses the option sent to the view model (4 for code 0, 1 for code 1, 2 for any
 * other), and then the host activity is closed. For example, the observer built for
 * secondOptionClick calls selectOption(1). The activity must be an AppCompatActivity for the cast
 * to hold.
 */
package app.timer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.base.BaseBindingFragment;

public final class SmartTaskStateObserver implements Observer {
    public final int stateCode;
    public final SmartTasksFragment fragment;

    public SmartTaskStateObserver(SmartTasksFragment fragment, int stateCode) {
        this.stateCode = stateCode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        int stateCode = this.stateCode;
        SmartTasksFragment fragment = this.fragment;
        switch (stateCode) {
            case 0:
                fragment.createViewModel().selectOption(4);
                BaseBindingFragment.closeHost((AppCompatActivity) fragment.getActivity());
                break;
            case 1:
                fragment.createViewModel().selectOption(1);
                BaseBindingFragment.closeHost((AppCompatActivity) fragment.getActivity());
                break;
            default:
                fragment.createViewModel().selectOption(2);
                BaseBindingFragment.closeHost((AppCompatActivity) fragment.getActivity());
                break;
        }
    }
}
