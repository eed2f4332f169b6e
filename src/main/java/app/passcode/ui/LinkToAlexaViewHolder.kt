/*
 * Shows the link-to-Alexa step using the same binding class as the enable-support step. It is read
 * from the adapter's link-to-Alexa binding, with its retry button used as the link button and its
 * reset button as cancel. showLinkPrompt, showLinking, showLinkFailed and showLinkedSuccess each
 * set the visibility of the views they use. Any view a method leaves out keeps the state an
 * earlier call gave it. A tap on link calls refresh on the adapter's listener, and a tap on cancel
 * calls selectAll.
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
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.integration.utils.BlueLineView
import com.selravik.tradfri.lighting.integration.utils.GreyDottedLine

class LinkToAlexaViewHolder(adapterModelFactory: IntegrationStepsAdapter, itemView: View) :
    BaseViewHolder(itemView),
    View.OnClickListener {

    val mAdapterModel: IntegrationStepsAdapter
    val txtStatusTitle: TextView
    val txtStatusDesc: TextView
    val btnLink: Button
    val btnCancel: Button
    val mDottedLineView: GreyDottedLine
    val mBlueLineView: BlueLineView
    val pbLoading: ProgressBar
    val viewCircle: View
    val tvDisable: View
    val imgDone: ImageView

    init {
        val itemBinding: IntegrationStepCognitoBinding =
            adapterModelFactory.itemIntegrationStepLinkToAlexaBinding as IntegrationStepCognitoBinding
        mAdapterModel = adapterModelFactory
        txtStatusTitle = itemBinding.statusTitleText
        txtStatusDesc = itemBinding.statusDescText
        btnLink = itemBinding.retryButton
        btnCancel = itemBinding.resetButton
        mDottedLineView = itemBinding.dottedLineView
        mBlueLineView = itemBinding.blueLineView
        pbLoading = itemBinding.progressBar
        viewCircle = itemBinding.circleView
        // Kept as a plain View, since this holder only changes its visibility.
        tvDisable = itemBinding.disableText
        imgDone = itemBinding.doneIcon
        btnLink.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
    }


    /**
     * Prompt look: description, disable text, link and cancel are shown, and the spinner and
     * circle are hidden. The description is taken from the model's titleDescription resource id.
     */
    fun showLinkPrompt(adapterModel: IntegrationStepsAdapterModel) {
        txtStatusDesc.visibility = View.VISIBLE
        tvDisable.visibility = View.VISIBLE
        btnLink.visibility = View.VISIBLE
        btnCancel.visibility = View.VISIBLE
        pbLoading.visibility = View.GONE
        viewCircle.visibility = View.GONE
        val context = mAdapterModel.context
        txtStatusTitle.typeface = FontLoader.load(context, "NotoIKEALatin-Bold")
        txtStatusTitle.setTextColor(context.getColor(R.color.color_text_primary))
        val model = adapterModel.data as IntegrationCommonViewModel
        if (model.isGoogle) {
            btnCancel.visibility = View.VISIBLE
        }
        // setText is given a string resource id here, not a String.
        txtStatusDesc.setText(model.titleDescription)
    }

    override fun onClick(v: View?) {
        // The listener cast runs before the id check, so any click needs a listener that is a
        // BaseViewModel.
        val viewModel = mAdapterModel.listener as BaseViewModel
        when (v?.id) {
            R.id.btn_link -> (viewModel as DeviceControlListener).refresh()
            R.id.btn_cancel -> (viewModel as DeviceControlListener).selectAll()
            else -> Logger2.logDebug("hg.b")
        }
    }

    /**
     * Only the title text is set; it is resolved from model.title through the adapter's context.
     */
    fun bindTitle(adapterModel: IntegrationStepsAdapterModel) {
        val model = adapterModel.data as IntegrationCommonViewModel
        txtStatusTitle.text = mAdapterModel.context.getString(model.title)
    }

    /**
     * Success look: tick icon, blue line and description shown, with the link button hidden.
     * Cancel keeps the visibility an earlier call gave it.
     */
    fun showLinkedSuccess(adapterModel: IntegrationStepsAdapterModel) {
        imgDone.visibility = View.VISIBLE
        txtStatusDesc.visibility = View.VISIBLE
        mBlueLineView.visibility = View.VISIBLE
        tvDisable.visibility = View.GONE
        viewCircle.visibility = View.GONE
        pbLoading.visibility = View.GONE
        mDottedLineView.visibility = View.GONE
        btnLink.visibility = View.GONE
        // The bar is set to GONE and the spinner is also stopped through the helper.
        LightingUtils.hideView(pbLoading)
        imgDone.setImageResource(R.drawable.ic_tick)
        val model = adapterModel.data as IntegrationCommonViewModel
        txtStatusDesc.setText(model.titleDescription)
        val context = mAdapterModel.context
        txtStatusDesc.setTextColor(context.getColor(R.color.color_text_secondary))
        txtStatusTitle.typeface = FontLoader.load(context, "NotoIKEALatin-Regular")
        txtStatusTitle.setTextColor(context.getColor(R.color.color_text_primary))
    }
    /**
     * Linking look: only the spinner and title are set up. Cancel and both lines keep their
     * earlier visibility.
     */
    fun showLinking() {
        pbLoading.visibility = View.VISIBLE
        viewCircle.visibility = View.GONE
        tvDisable.visibility = View.GONE
        imgDone.visibility = View.GONE
        txtStatusDesc.visibility = View.GONE
        btnLink.visibility = View.GONE
        LightingUtils.showSpinner(mAdapterModel.context, pbLoading)
        txtStatusTitle.typeface = FontLoader.load(mAdapterModel.context, "NotoIKEALatin-Bold")
        txtStatusTitle.setTextColor(mAdapterModel.context.getColor(R.color.color_text_primary))
    }
    /**
     * Failure look: warning icon, description and link button shown. Cancel is made visible only
     * for Google models; otherwise it keeps its earlier state, so after showLinkPrompt it stays
     * visible.
     */
    fun showLinkFailed(adapterModel: IntegrationStepsAdapterModel) {
        txtStatusDesc.visibility = View.VISIBLE
        imgDone.visibility = View.VISIBLE
        btnLink.visibility = View.VISIBLE
        tvDisable.visibility = View.GONE
        viewCircle.visibility = View.GONE
        pbLoading.visibility = View.GONE
        LightingUtils.hideView(pbLoading)
        imgDone.setImageResource(R.drawable.ic_info_warning)
        val context = mAdapterModel.context
        txtStatusTitle.typeface = FontLoader.load(context, "NotoIKEALatin-Bold")
        txtStatusTitle.setTextColor(context.getColor(R.color.color_text_primary))
        val model = adapterModel.data as IntegrationCommonViewModel
        txtStatusDesc.setText(model.titleDescription)
        if (model.isGoogle) {
            btnCancel.visibility = View.VISIBLE
        }
    }

    // Its title and states under the names the assistants' view models use
    val titleText get() = txtStatusTitle
    val titleView get() = txtStatusTitle
    fun setTitle(adapterModel: IntegrationStepsAdapterModel) = bindTitle(adapterModel)
    /**
     * makeInactive maps to the link prompt, and askToIntegrate maps to the failure look.
     */
    fun makeInactive(adapterModel: IntegrationStepsAdapterModel) = showLinkPrompt(adapterModel)
    fun showLoader() = showLinking()
    fun askToIntegrate(adapterModel: IntegrationStepsAdapterModel) = showLinkFailed(adapterModel)
    fun showActive(adapterModel: IntegrationStepsAdapterModel) = showLinkedSuccess(adapterModel)
}
