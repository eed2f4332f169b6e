/*
 * Shows the gateway-found screen as a Compose tree hosted inside a data-binding layout.
 * onCreateView inflates the binding and onViewCreated then sets up the action bar and the Compose
 * content, so the binding must exist before either runs. The action bar gets a back button routed
 * to the activity's back dispatcher and a help icon. The help icon and the layout's image view
 * both go through ScreenClickListener, with modes 2 and 0. Below a scrollable text column sit the
 * "do not show again" checkbox, backed by the DO_NOT_SHOW_FOR_GW2 preference, and the Next button;
 * Next and the continue link both dispatch GatewaySetupAction, with modes 0 and 1.
 */
package app.gateway2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.databinding.DataBindingUtil
import app.filter2.ActionBarFragment
import app.state2.ToggleState
import app.ui.binding.LottieComposeBinding
import app.layout.setVisibleOrGone
import com.selravik.tradfri.lighting.R

class GatewayFoundFragment : ActionBarFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned in onCreateView and first read in onViewCreated; touching it earlier throws because
     * it is lateinit.
     */
    lateinit var mBinding: LottieComposeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the shared ToggleState singleton's error flag each time this fragment is created,
        // so the screen starts without a leftover error state.
        ToggleState.getInstance().isError = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_gateway2_found, container, false) as LottieComposeBinding
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        mBinding.composeView.setContent {
            ComposeContent()
        }
        // Mode 0 selects the image view's behaviour inside ScreenClickListener; the help icon uses
        // mode 2 with the same class.
        mBinding.imageView.setOnClickListener(ScreenClickListener(this, 0))
    }

    /**
     * Calls super first so the base action bar exists before its back button, settings button and
     * icon layout are customised here.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        // Back goes through the activity's OnBackPressedDispatcher, so any registered back
        // callbacks run as for a hardware back press.
        setLeftNavigationButton(R.drawable.ic_arrow_back_black) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        leftNavButton.contentDescription = "navigate_back"

        // The base settings button is reused as the help button: it is made visible and given the
        // help icon, while the clickable area is the surrounding icon layout.
        setVisibleOrGone(mSettingsBtn, true)
        mSettingsBtn.setImageResource(R.drawable.get_help_24x24)
        setVisibleOrGone(mSettingIconLayout, true)
        mSettingIconLayout.contentDescription = "help_info_btn"
        mSettingIconLayout.setOnClickListener(ScreenClickListener(this, 2))
    }

    @Composable
    fun ComposeContent() {
        // Only the top two corners are rounded (12dp), which leaves the bottom edge square.
        Box(
            modifier = Modifier
                .background(
                    color = colorResource(R.color.color_bkg_primary),
                    shape = RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // Because this column lays out its children in ColumnScope, the inner text column's
            // weight(1f) gives it the height left over after ContentColumn is measured.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .padding(top = dimensionResource(R.dimen.gw2_title_top))
            ) {
                // Scrollable text area takes the remaining height above the bottom controls
                Column(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .verticalScroll(rememberScrollState())
                        .weight(1.0f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    FoundGatewayText()
                    AddHubText()
                    ContinueLink()
                }
                // The padding passed here is not applied to ContentColumn itself. It is forwarded
                // to NextButton, so the 16dp top gap appears above the button, below the checkbox
                // row.
                ContentColumn(
                    modifier = Modifier.padding(top = 16.dp))
            }
        }
    }

    @Composable
    fun ContentColumn(
        modifier: Modifier
    ) {
        // Gives the bottom block its own primary background, so scrolled text does not show behind
        // the checkbox and button.
        Column(
            modifier = Modifier
                .background(color = colorResource(R.color.color_bkg_primary)),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            DoNotShowAgainRow()
            // The caller's modifier is extended with 20dp horizontal padding, so the button gets
            // both the passed top padding and side insets.
            NextButton(
                modifier = modifier.padding(horizontal = 20.dp))
        }
    }

    @Composable
    fun FoundGatewayText() {
        Text(
            text = stringResource(R.string.nice_we_found_gateway2),
            modifier = Modifier
                .fillMaxWidth()
                .testTag(TestTags.GATEWAY_FOUND_TITLE),
            color = colorResource(R.color.color_text_primary),
            style = MaterialTheme.typography.h1
        )
    }

    @Composable
    fun DoNotShowAgainRow() {
        // The setting is read when this state is first remembered; toggling the box saves it back.
        val checkedState = remember { mutableStateOf(getSettingsManager().getBooleanPref("DO_NOT_SHOW_FOR_GW2")) }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth()
                .padding(end = 20.dp)
        ) {
            // The Surface wraps the 28dp Checkbox with a 1.5dp accent-blue border clipped to a
            // rounded shape.
            Surface(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .testTag(TestTags.GATEWAY_FOUND_CHECKBOX)
                    .size(28.dp),
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.5.dp, colorResource(R.color.color_accent_blue))
            ) {
                Checkbox(
                    checked = checkedState.value,
                    onCheckedChange = { isChecked ->
                        checkedState.value = isChecked
                        getSettingsManager().putBoolean("DO_NOT_SHOW_FOR_GW2", isChecked)
                    }
                )
            }
            Text(
                text = stringResource(R.string.do_not_show_this_message_again),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag(TestTags.GATEWAY_FOUND_DO_NOT_SHOW_TEXT),
                color = colorResource(R.color.color_text_primary)
            )
        }
    }

    @Composable
    fun AddHubText() {
        Text(
            text = stringResource(R.string.to_add_the_hub_to_your_home_),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .testTag(TestTags.GATEWAY_FOUND_ADD_HUB_TEXT),
            color = colorResource(R.color.color_text_secondary),
            style = MaterialTheme.typography.body1
        )
    }

    @Composable
    fun NextButton(
        modifier: Modifier
    ) {
        Box(modifier = modifier,
            contentAlignment = Alignment.Center) {
            // Mode 0 of GatewaySetupAction is used for Next; the continue link uses mode 1 of the
            // same action.
            Button(
                onClick = GatewaySetupAction(this@GatewayFoundFragment, 0),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .testTag(TestTags.GATEWAY_FOUND_NEXT_BUTTON),
                shape = RoundedCornerShape(4.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.color_accent_blue))
            ) {
                Text(
                    text = stringResource(R.string.App_Next),
                    color = colorResource(R.color.color_bkg_primary),
                    style = MaterialTheme.typography.subtitle1)
            }
        }
    }

    @Composable
    fun ContinueLink() {
        // The text is made clickable through a modifier, not a Button. The CTA colour and caption
        // style are what make it look like a link.
        Text(
            text = stringResource(R.string.tap_here_to_continue_using_this_),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp)
                .testTag(TestTags.GATEWAY_FOUND_CONTINUE_LINK)
                .clickable(onClick = GatewaySetupAction(this@GatewayFoundFragment, 1)),
            color = colorResource(R.color.color_text_CTA),
            style = MaterialTheme.typography.caption
        )
    }
}
