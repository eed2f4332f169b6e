/*
 * Connects a data-binding layout to a view model for fragments hosted by a BaseGatewayActivity.
 * The order of lifecycle steps matters. onAttach stores the host. onCreate takes the application
 * from that host and builds the view model through createViewModel. onCreateView inflates the
 * layout from getLayoutId. onViewCreated puts the view model into the binding variable named by
 * getVariableId, with this fragment as lifecycle owner. A non-cancelable spinner dialog and a
 * helper that pops a gateway host's back stack are also offered.
 */
package app.base;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import com.selravik.tradfri.lighting.ViewDataBinding;

import com.selravik.tradfri.lighting.R;

import androidx.appcompat.app.AppCompatActivity;

import app.gateway.BaseGatewayActivity;

import app.filter2.ActionBarFragment;

import app.analytics.Logger2;

public abstract class BaseBindingFragment<T extends ViewDataBinding, V extends BaseViewModel> extends ActionBarFragment {

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BaseGatewayActivity host2;
    public Application application;
    public T binding;
    public Dialog loadingDialog;
    public V viewModel;

    public abstract BaseViewModel createViewModel();

    public final T getViewDataBinding() {
        return binding;
    }

    public V getViewModel() {
        return viewModel;
    }

    public void onViewReady() {
    }

    public abstract int getLayoutId();

    public abstract int getVariableId();

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseGatewayActivity host is kept, and onCreate reads the application from host2,
        // so this fragment expects such a host.
        if (context instanceof BaseGatewayActivity) {
            this.host2 = (BaseGatewayActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.application = this.host2.getApplication();
        // The cast to V is unchecked, so createViewModel must return an instance of the subclass's
        // V type; otherwise the first typed use of viewModel throws ClassCastException.
        this.viewModel = (V) createViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.setVariable(getVariableId(), viewModel);
        binding.setLifecycleOwner(this);
        // Applies the bindings now instead of on the next frame, so the views already show
        // view-model values when subclass code runs after super.onViewCreated.
        binding.executePendingBindings();
    }

    @Override
    public void onDetach() {
        this.host2 = null;
        super.onDetach();
    }

    /**
     * Does nothing unless the given activity is a BaseGatewayActivity.
     */
    public static void closeHost(AppCompatActivity host) {
        if (host instanceof BaseGatewayActivity) {
            BaseGatewayActivity gatewayHost = (BaseGatewayActivity) host;
            gatewayHost.popBackStackSafely();
        }
    }

    public final void showLoadingDialog() {
        this.loadingDialog = new Dialog(this.host, R.style.DialogThemeFade);
        this.loadingDialog.getWindow().setBackgroundDrawable(this.host.getDrawable(R.drawable.spinner_dialog_background));
        // Back presses and outside touches can't close this dialog; it stays until
        // dismissLoadingDialog or another direct dismiss.
        this.loadingDialog.setCancelable(false);
        View inflate = View.inflate(this.host, R.layout.dialog_spinner_blue, null);
        this.loadingDialog.setContentView(inflate);
    }

    public final void dismissLoadingDialog() {
        Dialog dialog = this.loadingDialog;
        // A dismiss that comes before any showLoadingDialog call finds a null dialog and goes to
        // Logger2 instead.
        if (dialog != null) {
            dialog.dismiss();
        } else {
            Logger2.release();
        }
    }
}
