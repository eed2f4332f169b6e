/*
 * Drives one step row of the integration-steps list through four looks: supported, failure,
 * loading and disabled. Each look sets the visibility of the status views it uses, so the last
 * look called decides what the row shows. The views come from the Cognito binding held by the
 * adapter, and this holder registers itself as the click listener for retry, reset and the disable
 * text. onClick hands each tap to the adapter's listener as a DeviceControlListener. bindStatus
 * fills the title and description from string resource ids, and the alias members at the end
 * forward to these methods.
 */
package app.passcode.ui

import app.ui.BaseViewHolder
import app.steps.IntegrationStepsAdapter
import app.ui.binding.IntegrationStepCognitoBinding
import app.tempdialog.IntegrationCommonViewModel
import app.tempdialog.IntegrationStepsAdapterModel
import app.base.BaseViewModel
import app.callback2.DeviceControlListener
import app.analytics.Logger2
import app.layout.LightingUtils
import fonts.FontLoader

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.integration.utils.BlueLineView
import com.selravik.tradfri.lighting.integration.utils.GreyDottedLine

class EnableSupportViewHolder(adapterModelSyladex: IntegrationStepsAdapter, itemView: View) :
    BaseViewHolder(itemView),
    View.OnClickListener {

    val txtStatusTitle: TextView
    val txtStatusDesc: TextView
    val dottedLine: GreyDottedLine
    val blueLine: BlueLineView
    val pbLoading: ProgressBar
    val imgDone: ImageView
    val tvDisable: TextView
    val viewCircle: View
    val btnRetry: AppCompatButton
    val btnReset: AppCompatButton
    val mAdapterModelCognito: IntegrationStepsAdapter

    init {
        // The binding is read from the adapter, not inflated from itemView. The cast throws
        // ClassCastException if the adapter holds a different binding type.
        val itemBinding: IntegrationStepCognitoBinding =
            adapterModelSyladex.itemIntegrationStepCognitoBinding as IntegrationStepCognitoBinding
        mAdapterModelCognito = adapterModelSyladex
        txtStatusTitle = itemBinding.statusTitleText
        txtStatusDesc = itemBinding.statusDescText
        dottedLine = itemBinding.dottedLineView
        blueLine = itemBinding.blueLineView
        pbLoading = itemBinding.progressBar
        imgDone = itemBinding.doneIcon
        // The disable text is cast to TextView so that showSupported can set its text from a
        // resource.
        tvDisable = itemBinding.disableText as TextView
        viewCircle = itemBinding.circleView
        btnRetry = itemBinding.retryButton as AppCompatButton
        btnReset = itemBinding.resetButton as AppCompatButton
        // All three views share this holder as their listener, so onClick must tell them apart by
        // view id.
        btnRetry.setOnClickListener(this)
        btnReset.setOnClickListener(this)
        tvDisable.setOnClickListener(this)
    }

    /**
     * model.title and model.titleDescription are string resource ids resolved through the
     * adapter's context. adapterModel.data must be an IntegrationCommonViewModel, or the cast
     * throws.
     */
    fun bindStatus(adapterModel: IntegrationStepsAdapterModel) {
        val model = adapterModel.data as IntegrationCommonViewModel
        val context = mAdapterModelCognito.context
        txtStatusTitle.text = context.getString(model.title)
        txtStatusDesc.text = context.getString(model.titleDescription)
        // This is a fixed tag, not localized text, set on every bind.
        txtStatusTitle.contentDescription = "EnableSupport_title"
    }

    override fun onClick(v: View?) {
        // The listener is cast before the id is checked, so even an unmatched click needs a
        // listener that is a BaseViewModel.
        val viewModel = mAdapterModelCognito.listener as BaseViewModel
        when (v?.id) {
            R.id.btn_retry -> {
                (viewModel as DeviceControlListener).dismiss()
            }

            // Reset passes the current network state, true when connected, to setSelectionEnabled.
            R.id.btn_reset -> {
                (viewModel as DeviceControlListener).setSelectionEnabled(
                    LightingUtils.isNetworkConnected(
                        mAdapterModelCognito.context
                    )
                )
            }

            R.id.tv_disable -> {
                (viewModel as DeviceControlListener).clearSelection()
            }

            else -> {
                // A click from a view with any other id is only logged.
                Logger2.logDebug("hg.b")
            }
        }
    }

    /**
     * Success look: tick icon, blue line, regular title font, the disable link shown with its
     * resource text, and both buttons hidden.
     */
    fun showSupported() {
        tvDisable.visibility = View.VISIBLE
        tvDisable.setText(R.string.disable_support)
        blueLine.visibility = View.VISIBLE
        btnRetry.visibility = View.GONE
        btnReset.visibility = View.GONE
        txtStatusDesc.visibility = View.VISIBLE
        imgDone.visibility = View.VISIBLE
        imgDone.setImageResource(R.drawable.ic_tick)
        val context = mAdapterModelCognito.context
        txtStatusTitle.setTextColor(context.getColor(R.color.color_text_primary))
        txtStatusTitle.typeface = FontLoader.load(context, "NotoIKEALatin-Regular")
        txtStatusDesc.setTextColor(context.getColor(R.color.color_text_secondary))
        dottedLine.visibility = View.GONE
        // The spinner is stopped through the helper, and the bar is then also set to GONE
        // directly.
        LightingUtils.hideView(pbLoading)
        pbLoading.visibility = View.GONE
        viewCircle.visibility = View.GONE
        txtStatusDesc.contentDescription = "EnableSupportText_successful"
    }


    /**
     * Failure look with a warning icon. buttonEnabled sets only the enabled state of retry, and
     * showReset decides whether reset is shown. A stringId of 0 keeps reset's current label. For
     * example, showFailure(0, false, true) shows a disabled retry button and a reset button with
     * the label it already had.
     */
    fun showFailure(stringId: Int, buttonEnabled: Boolean, showReset: Boolean) {
        tvDisable.visibility = View.GONE
        blueLine.visibility = View.GONE
        imgDone.visibility = View.VISIBLE
        viewCircle.visibility = View.GONE
        pbLoading.visibility = View.GONE
        val context = mAdapterModelCognito.context
        txtStatusTitle.setTextColor(context.getColor(R.color.color_text_primary))
        txtStatusTitle.typeface = FontLoader.load(context, "NotoIKEALatin-Bold")
        txtStatusDesc.setTextColor(context.getColor(R.color.color_text_secondary))
        dottedLine.visibility = View.VISIBLE
        txtStatusDesc.visibility = View.VISIBLE
        imgDone.setImageResource(R.drawable.ic_info_warning)
        btnRetry.visibility = View.VISIBLE
        btnRetry.isEnabled = buttonEnabled
        LightingUtils.setVisibleOrGone(btnReset, showReset)
        if (stringId != 0) {
            btnReset.setText(stringId)
        }
        txtStatusDesc.contentDescription = "EnableSupportText_failed"
        btnRetry.contentDescription = "EnableSupport_retry"
    }

    /**
     * Loading look: only the title, dotted line and progress bar stay visible, and the spinner is
     * started with the adapter's context.
     */
    fun showLoading() {
        tvDisable.visibility = View.GONE
        blueLine.visibility = View.GONE
        txtStatusDesc.visibility = View.GONE
        imgDone.visibility = View.GONE
        btnRetry.visibility = View.GONE
        btnReset.visibility = View.GONE
        viewCircle.visibility = View.GONE
        val context = mAdapterModelCognito.context
        txtStatusTitle.setTextColor(context.getColor(R.color.color_text_primary))
        txtStatusTitle.typeface = FontLoader.load(context, "NotoIKEALatin-Bold")
        dottedLine.visibility = View.VISIBLE
        pbLoading.visibility = View.VISIBLE
        LightingUtils.showSpinner(context, pbLoading)
    }

    /**
     * Disabled look: the title turns the disabled colour in a regular font, and only the dotted
     * line and circle are shown.
     */
    fun showDisabled() {
        tvDisable.visibility = View.GONE
        blueLine.visibility = View.GONE
        txtStatusDesc.visibility = View.GONE
        imgDone.visibility = View.GONE
        btnRetry.visibility = View.GONE
        btnReset.visibility = View.GONE
        val context = mAdapterModelCognito.context
        txtStatusTitle.setTextColor(context.getColor(R.color.color_disabled_primary))
        txtStatusTitle.typeface = FontLoader.load(context, "NotoIKEALatin-Regular")
        dottedLine.visibility = View.VISIBLE
        viewCircle.visibility = View.VISIBLE
        pbLoading.visibility = View.GONE
    }

    // Its disable link and states under the names the assistants' view models use
    val disableLink get() = tvDisable
    /**
     * Returns the same disable text view as disableLink.
     */
    val imageToBeChanged get() = tvDisable
    fun setTitle(adapterModel: IntegrationStepsAdapterModel) = bindStatus(adapterModel)
    fun makeInactive() = showDisabled()
    fun showLoader() = showLoading()
    /**
     * Maps askToIntegrate to the failure look, passing all three arguments through unchanged.
     */
    fun askToIntegrate(stringId: Int, buttonEnabled: Boolean, showReset: Boolean) = showFailure(stringId, buttonEnabled, showReset)
    fun showActive() = showSupported()
}
