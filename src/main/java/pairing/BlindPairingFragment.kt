/*
 * Shows a blind pairing message screen whose texts, image, link visibility and next action all
 * come from the fragment arguments. onViewCreated copies those arguments into LiveData fields of a
 * LoginViewModel. It then attaches one BlindPairingObserver per field, each with its own index, so
 * the observer writes the value into the matching view or forwards an action to the host. Every
 * createViewModel call asks ViewModelProvider for the same owner and class, so all of these calls
 * reach one shared LoginViewModel instance.
 */
package pairing

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import app.base.BaseBindingFragment
import app.layout.setVisibleOrGone
import app.pairing4.LoginViewModel
import app.ui.binding.ItemMessageBinding
import androidx.lifecycle.ViewModelProvider
import com.selravik.tradfri.lighting.R

class BlindPairingFragment : BaseBindingFragment<ItemMessageBinding, LoginViewModel>()  {
    lateinit var binding: ItemMessageBinding

    override fun getVariableId(): Int = 41

    override fun getLayoutId(): Int {
        return R.layout.fragment_get_started_blind_pairing
    }


     override fun createViewModel(): LoginViewModel {
        return ViewModelProvider(this).get(LoginViewModel::class.java)
    }



     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers read binding through the fragment, so without a binding the method returns
        // before attaching any of them.
        binding = viewDataBinding ?: return

        arguments?.let {
            val loginViewModel: LoginViewModel = createViewModel()
            val messageResId = it.getInt("MESSAGE_RES_ID")
            val imageResId = it.getInt("IMAGE_RES_ID")
            val primaryAction = it.getString("PRIMARY_ACTION")
            val secondaryAction = it.getString("SECONDARY_ACTION")
            val passwordError = it.getInt("SECOND_MESSAGE_RES_ID")
            // These values are set before the observers attach. LiveData hands its latest value to
            // an observer once it is added and active, so the values still reach the views.
            loginViewModel.emailError.setValue(messageResId)
            loginViewModel.loading.setValue(imageResId)
            loginViewModel.email = primaryAction
            // getInt reads a missing key as 0, so message2 is only filled when the arguments name
            // a second message.
            if (passwordError != 0) {
                loginViewModel.passwordError.setValue(passwordError)
            }
            // Without a secondary action, the observer with index 4 sets linkText to
            // View.INVISIBLE, which hides it but keeps its space.
            secondaryAction?:run{
                loginViewModel.loginSuccess.setValue(View.INVISIBLE)
            }
            loginViewModel.password = secondaryAction

        }
        setupActionBar()

        // The indices are 0 for submitEvents, 1 for emailError, 2 for passwordError, 3 for loading
        // and 4 for loginSuccess. They must match the branches of BlindPairingObserver.invoke.
        createViewModel().submitEvents
            .observe(viewLifecycleOwner, Observer(BlindPairingObserver(this,0)))

        createViewModel().emailError
            .observe(viewLifecycleOwner, Observer(BlindPairingObserver(this,1)))

        createViewModel().passwordError
            .observe(viewLifecycleOwner, Observer(BlindPairingObserver(this,2)))

        createViewModel().loading
            .observe(viewLifecycleOwner,  Observer(BlindPairingObserver(this,3)))

        createViewModel().loginSuccess
            .observe(viewLifecycleOwner,  Observer(BlindPairingObserver(this,4)))
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val defaultBlindTitle = getString(R.string.blind)
        showActionBarInfo(defaultBlindTitle)
        setActionBarInfoDescription(defaultBlindTitle)
        val icBack: ImageView = mLeftNavigationBtn
        icBack.setVisibleOrGone(true)
        icBack.setImageResource(R.drawable.ic_arrow_back_black)
        icBack.contentDescription = "ic back"
        icBack.setOnClickListener { mActivity.onBackPressed() }
    }

    companion object {
        /**
         * The constant DEFAULT_ARG_INDEX.
         */
        @JvmField
        val DEFAULT_ARG_INDEX = 0
    }
}
