/*
 * Builds an introduction screen in Compose inside a data-bound layout: an illustration, scrollable
 * text and a button, with the button tied to gateway checks. The button calls checkMarketDetails
 * on the activity-scoped ButtonAction view model. onViewCreated observes marketDetailsAvailable
 * and marketDetailsMissing on that same instance and hands each event to a GatewayFoundCallback
 * with a different first argument. A GatewayConnectFragment child with no view is kept under a
 * fixed tag. As the discovery listener, this fragment answers onGatewayOnline with a two-button
 * dialog that can open a market URL.
 */
package app.gateway2

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBindingFragment
import app.gateway.connect.GatewayConnectFragment
import app.gateway.connect.GatewayDiscoveryListener
import app.viewmodel.ButtonAction
import app.ui.binding.ComposeViewBinding
import app.layout.setVisibleOrGone
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.viewmodel2.AppViewModelFactory
import com.selravik.tradfri.lighting.R

/** Fragment introducing the user to Smart Home Gateways. */
class GatewayFragment :
    BaseBindingFragment<ComposeViewBinding, ButtonAction>(), GatewayDiscoveryListener {

    /**
     * Filled in onViewCreated from viewDataBinding; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ComposeViewBinding
    /**
     * Once onViewCreated has run, this holds either the child found under the helper_fragment tag
     * or a new one added under it.
     */
    var helperFragment: GatewayConnectFragment? = null
    /**
     * Assigned in onGatewayOnline before the dialog is shown; the cancel lambda reads this field
     * only when tapped, by which time the assignment is done.
     */
    lateinit var gatewayOnlineDialog: Dialog
    val TAG = GatewayFragment::class.java.canonicalName

    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_what_is_a_gateway
    }

    @Composable
    fun GatewayIntroContent() {
        // The illustration stays at the top and the button box at the bottom, while the middle
        // column takes the leftover height through weight(1f), so only the text scrolls when it
        // does not fit.
        Column {
            DirigeraIllustration()
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .weight(1.0f)
                    .background(color = colorResource(id = R.color.color_bkg_primary))
            ) {
                Box(
                    modifier = Modifier.padding(horizontal = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column {
                        DirigeraDescriptionText()
                        BothGatewayAndHubText()
                    }
                }
            }
            Box(
                modifier = Modifier
                    .background(color = colorResource(id = R.color.color_bkg_primary)),
                contentAlignment = Alignment.Center
            ) {
                // The padding passed here goes on the outer Box in ActionButton, so the Button
                // inside can fill the remaining width.
                ActionButton(
                    modifier = Modifier.padding(20.dp)
                )
            }
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun BothGatewayAndHubText() {
        Text(
            text = stringResource(id = R.string.both_gateway_and_hub_allow_you_),
            modifier = Modifier
                .semantics {
                    testTagsAsResourceId = true
                },
            style = MaterialTheme.typography.body1,
            color = colorResource(id = R.color.color_text_primary),
        )
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun DirigeraDescriptionText() {
        Text(
            text = stringResource(id = R.string.what_is_tradfri_dirigera),
            modifier = Modifier
                .padding(top = 20.dp, bottom = 16.dp)
                .semantics {
                    testTagsAsResourceId = true
                },
            style = MaterialTheme.typography.h1,
            color = colorResource(id = R.color.color_text_primary),
        )
    }

    @Composable
    fun DirigeraIllustration() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.color_bkg_secondary)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = R.drawable.tradfri_dirigera_app_illustration),
                contentDescription = "gwandappImage",
            )
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun ActionButton(modifier: Modifier) {
        Box(
            modifier = modifier, contentAlignment = Alignment.Center
        ) {
            // Each click asks ViewModelProvider again, which returns the instance stored for
            // mActivity, so the call reaches the same view model whose LiveData onViewCreated
            // observes.
            Button(
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.color_accent_blue)
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics {
                        testTagsAsResourceId = true
                    }
                    .height(48.dp),
                onClick = {
                    createViewModel().checkMarketDetails()
                },
                shape = RoundedCornerShape(4)
            ) {
                Text(
                    text = stringResource(id = R.string.open_ihs_home_smart_app)
                )
            }
        }
    }


    /**
     * Creates the view model, scoped to the hosting activity.
     */
    override fun createViewModel(): ButtonAction {
        val factory = AppViewModelFactory.getInstance(application)
        // Because the store belongs to the activity, every call within one activity returns the
        // same ButtonAction, which the factory creates only on the first call, and other fragments
        // of that activity share it.
        return ViewModelProvider(mActivity, factory).get(
            ButtonAction::class.java
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run after super.onViewCreated. The !! throws if the base class did not
        // inflate the binding.
        binding = viewDataBinding!!
        setupActionBar()
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and are not duplicated when it is recreated.
        // With the commercial country stored, the helper checks that the gateway is online;
        // without it, the host confirms the country first.
        createViewModel().marketDetailsAvailable.observe(viewLifecycleOwner) { GatewayFoundCallback(0, this).invoke(null) }
        // Each emission builds a new GatewayFoundCallback and invokes it with null; the two
        // observers differ only in the first argument, 0 when details are available and 1 when
        // they are missing.
        createViewModel().marketDetailsMissing.observe(viewLifecycleOwner) { GatewayFoundCallback(1, this).invoke(null) }

        // Looking up the tag first means that after a configuration change the child restored by
        // childFragmentManager is reused rather than a second helper being added.
        helperFragment =
            childFragmentManager.findFragmentByTag("helper_fragment") as GatewayConnectFragment?
        if (helperFragment == null) {
            helperFragment = GatewayConnectFragment()
            val ft = childFragmentManager.beginTransaction()
            // Container id 0 adds the child without placing it in any view. commit is
            // asynchronous, so the child is attached later, not when this method returns.
            ft.add(
                0,
                helperFragment ?: return,
                "helper_fragment"
            )
            ft.commit()
        }

        // Set last, after the observers and the helper exist, so a click on the button already has
        // observers listening.
        binding.composeView.setContent {
            GatewayIntroContent()
        }
    }

    /**
     * Shows a dialog telling the user the gateway is online, with the option to open
     * the given market URL.
     */
    override fun onGatewayOnline(marketUrl: String) {
        // getString and the dialog need an attached fragment; when context is null, for example
        // after detach, the event is dropped and no dialog appears.
        if (context != null) {
            gatewayOnlineDialog = CommonHelpers.createTwoButtonDialog(
                getString(R.string.ikea_home_smart_online),
                getString(R.string.you_can_now_explore_ikea_home),
                activity,
                getString(R.string.cancel_),
                getString(R.string.open),
                { gatewayOnlineDialog.dismiss() },
                { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))) },
            )
            LightingUtils.showDialog(activity, gatewayOnlineDialog)
        }
    }

    override fun setupActionBar() {
        // Must run before the leftNavButton access below, whose !! throws if the base class has
        // not provided the button.
        super.setupActionBar()

        // add a back button at the left
        leftNavButton!!.apply {
            setVisibleOrGone(true)
            setImageResource(R.drawable.ic_arrow_back_black)
            setOnClickListener {
                // Back is routed through the hosting activity, so its handling, not this fragment,
                // decides where the user lands.
                mActivity.onBackPressed()
            }
        }
    }


}
