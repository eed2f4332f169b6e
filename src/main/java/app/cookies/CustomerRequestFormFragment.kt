/*
 * Builds the privacy-rights form screen and routes five view model event streams to
 * RequestEventHandler, with each stream tagged by its own index from 0 to 4. After the activity is
 * created, it builds a non-cancelable dialog that holds the spinner layout, stores the binding and
 * sets up the action bar. It then subscribes to the streams. hideLoadingDialog closes that dialog,
 * so it must run only after onActivityCreated has set the dialog.
 */
package app.cookies

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import app.base.BaseBindingFragment
import app.model2.EmailConsentViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FormBindingBase
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R

class CustomerRequestFormFragment
    : BaseBindingFragment<FormBindingBase, EmailConsentViewModel>() {
    lateinit var binding28: FormBindingBase
    lateinit var spinnerDialog: Dialog

    // The handler is created on first access and is bound to the main looper, so anything posted
    // to it runs on the UI thread.
    val mainHandler: Lazy<Handler> = lazy(MainHandlerProvider)

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun getVariableId(): Int = 11

    override fun getLayoutId(): Int = R.layout.customer_request_form_fragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        spinnerDialog = Dialog(
            host2, R.style.DialogThemeFade
        ).apply { 
            setCancelable(false) 
        }

        // The non-null assertion throws if the base class has not yet set the binding.
        binding28 = binding!!
        val spinner28 = View.inflate(host2, R.layout.dialog_spinner_layout, null)
        spinnerDialog.setContentView(spinner28)

        setupActionBar()
        // ViewModelProvider returns the instance already stored for this fragment, so all five
        // calls share one view model; observing with viewLifecycleOwner drops these observers when
        // the view is destroyed.
        createViewModel().emailLiveData.observe(viewLifecycleOwner, ObserverAdapter(RequestEventHandler(this, 0), 0))
        createViewModel().spinnerEvent.observe(viewLifecycleOwner, ObserverAdapter(RequestEventHandler(this, 1), 0))
        createViewModel().successEvent.observe(viewLifecycleOwner, ObserverAdapter(RequestEventHandler(this, 2), 0))
        createViewModel().errorEvent.observe(viewLifecycleOwner, ObserverAdapter(RequestEventHandler(this, 3), 0))
        createViewModel().dismissEvent.observe(viewLifecycleOwner, ObserverAdapter(RequestEventHandler(this, 4), 0))
    }

    override fun createViewModel(): EmailConsentViewModel {
        val factory = AppViewModelFactory.getInstance(application)
        return ViewModelProvider(this, factory).get(EmailConsentViewModel::class.java)
    }

    fun hideLoadingDialog() {
        spinnerDialog.dismiss()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setActionBarTitleRes(R.string.privacy_rights)
        leftNavButton.visibility = View.VISIBLE
    }
}
