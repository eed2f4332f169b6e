/*
 * Binds one passcode-step row in its failed state and turns taps on its retry, reset and disable
 * controls into calls on the adapter's presenter or its fragment. Its views come from the
 * adapter's item binding rather than from itemView. The holder registers itself as the click
 * listener for all three controls, and onClick dispatches on the tapped view's id.
 * showFailedState, and showResetView which only forwards to it, restyle the row. The getters at
 * the end expose the same views under the names the adapter uses.
 */
package app.passcode.ui

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.analytics.Logger2
import fonts.FontLoader
import app.integration.PasscodeStepsFragment
import app.layout.LightingUtils
import app.state2.ToggleState
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R

class CognitoViewHolder(private val adapter: PasscodeAdapter, itemView: View) :
    BaseViewHolder(itemView), View.OnClickListener {
    private val binding = adapter.itemPasscodeCognitoBinding
    val titleText = binding.statusTitleText
    val descriptionText = binding.statusDescText
    val dottedLine = binding.dottedLineView
    val blueLine = binding.blueLineView
    val progressBar = binding.progressBar
    val iconImage = binding.doneIcon
    val disableText = binding.disableText as TextView
    val divider = binding.circleView
    val retryButton = binding.retryButton as AppCompatButton
    val resetButton = binding.resetButton as AppCompatButton

    /**
     * All three controls route to the single onClick below, so a control left out here would do
     * nothing when tapped.
     */
    init {
        retryButton.setOnClickListener(this)
        resetButton.setOnClickListener(this)
        disableText.setOnClickListener(this)
    }

    /**
     * A null view or an id that none of the branches match only writes a debug log with the
     * adapter's class name.
     */
    override fun onClick(v: View?) {
        val presenter = adapter.presenter
        when (v?.id) {
            R.id.btn_retry -> {
                val gatewayInfo =
                    presenter.repository.gatewayDetails
                // The shared ToggleState counter is bumped only when the gateway reports
                // certificateProvisioned as exactly 1, so a status of 3 becomes 4. retry() runs in
                // either case.
                if (gatewayInfo.certificateProvisioned == 1) {
                    val value: Int =
                        ToggleState.getInstance().status
                    ToggleState.getInstance().status = (value + 1)
                }
                presenter.retry()
            }

            R.id.btn_reset -> {
                val view: PasscodeStepsFragment = presenter.view
                // Reset needs a network connection. Without one the fragment shows its try-again
                // dialog and the presenter is not touched.
                if (LightingUtils.isNetworkConnected(view.host)) {
                    presenter.reset()
                } else {
                    view.showTryAgainDialog()
                }
            }

            R.id.tv_disable -> {
                val baseActivity: PasscodeStepsFragment = presenter.view
                // One disable link serves both integrations. The presenter's flag picks the header
                // key, string, icon and message key that are passed to the same dialog call.
                if (presenter.isAlexaIntegration) {
                    baseActivity.showDisableIntegrationDialog(
                        "Alexa_DisableInt_header",
                        R.string.disable_amazon_alexa,
                        R.drawable.ic_alexa,
                        "Alexa_DisableInt_msg"
                    )
                } else {
                    baseActivity.showDisableIntegrationDialog(
                        "Google_DisableInt_header",
                        R.string.disable_google_home,
                        R.drawable.google_icon_one,
                        "Google_DisableInt_msg"
                    )
                }
            }

            else -> Logger2.logDebug(adapter.className)
        }
    }

    /**
     * Hides the progress bar, blue line, divider and disable text. Shows the warning icon, dotted
     * line and description, and gives the title the primary colour with the bold font. Retry is
     * always visible and enabled only by isEnableRetryBtn. Reset is shown or gone according to
     * isEnableResetBtn.
     */
    fun showFailedState(disableTextInt: Int, isEnableRetryBtn: Boolean, isEnableResetBtn: Boolean) {
        disableText.visibility = View.GONE
        blueLine.visibility = View.GONE
        iconImage.visibility = View.VISIBLE
        divider.visibility = View.GONE
        progressBar.visibility = View.GONE
        val context = adapter.context
        val color: Int = context.getColor(R.color.color_text_primary)
        titleText.setTextColor(color)
        // The loader's result is declared nullable, and whatever it returns is assigned to the
        // title as is.
        val notoIkeaLatinBold: Typeface? =
            FontLoader.load(context, "NotoIKEALatin-Bold")
        titleText.typeface = notoIkeaLatinBold
        val color3: Int =
            context.getColor(R.color.color_text_secondary)
        descriptionText.setTextColor(color3)
        dottedLine.visibility = View.VISIBLE
        descriptionText.visibility = View.VISIBLE
        iconImage.setImageResource(R.drawable.ic_info_warning)
        retryButton.visibility = View.VISIBLE
        retryButton.isEnabled = isEnableRetryBtn
        LightingUtils.setVisibleOrGone(resetButton, isEnableResetBtn)
        // A value of 0 leaves the reset button's current label in place. Any other value is used
        // as a string resource id for that label.
        if (disableTextInt != 0) {
            resetButton.setText(disableTextInt)
        }
        descriptionText.contentDescription = "EnableSupportText_failed"
        retryButton.contentDescription = "EnableSupport_retry"
    }

    // The row's views under the names the adapter binds them by
    val passcodeAdapter get() = adapter
    val disableButton get() = disableText
    val successView get() = blueLine
    val tickImage get() = iconImage
    val resetLayout get() = retryButton
    val resetLabel get() = resetButton
    val circleView get() = divider
    val inactiveView get() = dottedLine
    val loadingView get() = progressBar

    /**
     * Has no styling of its own and gives exactly the failed-state look for the same arguments.
     */
    fun showResetView(disableTextInt: Int, isEnableRetryBtn: Boolean, isEnableResetBtn: Boolean) =
        showFailedState(disableTextInt, isEnableRetryBtn, isEnableResetBtn)
}
