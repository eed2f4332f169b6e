/*
 * Shows the sign-in step of an integration, using views from the signing binding stored on the
 * adapter. bindSignIn fills the header, title and status texts from string resource ids, and adds
 * a Google-only line when the model asks for it. showSigningIn and showSignedIn then switch the
 * row between the sign-in prompt and the done look. A tap on the sign-in button calls setLoading
 * on the adapter's listener with the current network state.
 */
package app.passcode.ui

import app.ui.BaseViewHolder
import app.steps.IntegrationStepsAdapter
import app.ui.binding.SigningStepBinding
import app.tempdialog.IntegrationCommonViewModel
import app.tempdialog.IntegrationStepsAdapterModel
import app.base.BaseViewModel
import app.callback2.DeviceControlListener
import app.layout.LightingUtils
import fonts.FontLoader

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.integration.utils.BlueLineView
import com.selravik.tradfri.lighting.integration.utils.GreyDottedLine

class IntegrationSigningViewHolder(adapterModelVoiceAssistant: IntegrationStepsAdapter, itemView: View) :
    BaseViewHolder(itemView),
    View.OnClickListener {

    val txtHeaderDesc: TextView
    val txtSignTitle: TextView
    val txtSignStatusDesc: TextView
    val txtGoogleSignDesc: TextView
    val dottedLine: GreyDottedLine
    val blueLine: BlueLineView
    val imgDone: ImageView
    val viewCircle: View
    val btnSignIn: Button
    val mAdapterModel: IntegrationStepsAdapter

    init {
        val itemBinding: SigningStepBinding =
            adapterModelVoiceAssistant.itemIntegrationStepSigningBinding as SigningStepBinding
        mAdapterModel = adapterModelVoiceAssistant
        txtHeaderDesc = itemBinding.headerDesc
        txtSignTitle = itemBinding.signStatusTitle
        txtSignStatusDesc = itemBinding.signStatusDesc
        txtGoogleSignDesc = itemBinding.googleSignDesc
        dottedLine = itemBinding.dottedLine
        blueLine = itemBinding.blueLine
        imgDone = itemBinding.doneIcon
        viewCircle = itemBinding.circleView
        btnSignIn = itemBinding.signButton
        btnSignIn.setOnClickListener(this)
    }

    /**
     * Only the sign-in button is registered, so no view id is checked. It passes true to
     * setLoading when the network is connected.
     */
    override fun onClick(v: View?) {
        ((mAdapterModel.listener as BaseViewModel) as DeviceControlListener).setLoading(
            LightingUtils.isNetworkConnected(mAdapterModel.context)
        )
    }

    /**
     * All texts are string resource ids from an IntegrationCommonViewModel. The cast throws if
     * adapterModel.data is another type.
     */
    fun bindSignIn(adapterModel: IntegrationStepsAdapterModel) {

        val model = adapterModel.data as IntegrationCommonViewModel
        val context = mAdapterModel.context
        txtHeaderDesc.text = context.getString(model.description)
        txtSignTitle.text = context.getString(model.title)
        txtSignStatusDesc.text = context.getString(model.titleDescription)
        // For non-Google models, this view's text and visibility are not touched, so they keep
        // whatever the layout or an earlier bind left.
        if (model.isGoogle) {
            txtGoogleSignDesc.text = context.getString(model.googleSignDesc)
            txtGoogleSignDesc.visibility = View.VISIBLE
            txtGoogleSignDesc.setTextColor(context.getColor(R.color.color_text_secondary))
        }
        txtSignTitle.contentDescription = "SignIn_title"
    }

    /**
     * Done look: the button and Google line are hidden, and the blue line and done icon are shown.
     * The title switches to the regular font, and its colour is left as it was.
     */
    fun showSignedIn() {
        btnSignIn.visibility = View.GONE
        txtGoogleSignDesc.visibility = View.GONE
        txtSignStatusDesc.visibility = View.VISIBLE
        val context = mAdapterModel.context
        txtSignTitle.typeface = FontLoader.load(context, "NotoIKEALatin-Regular")
        txtSignStatusDesc.setTextColor(context.getColor(R.color.color_text_secondary))
        viewCircle.visibility = View.GONE
        dottedLine.visibility = View.GONE
        blueLine.visibility = View.VISIBLE
        viewCircle.visibility = View.GONE
        imgDone.visibility = View.VISIBLE
        txtSignStatusDesc.contentDescription = "SignIn_successful"
    }

    /**
     * Prompt look: shows the button, circle and dotted line. blueLine, imgDone and the Google line
     * are left as they were, so after showSignedIn the blue line and done icon stay visible.
     */
    fun showSigningIn() {
        btnSignIn.visibility = View.VISIBLE
        txtSignStatusDesc.visibility = View.GONE
        val context = mAdapterModel.context
        txtSignTitle.typeface = FontLoader.load(context, "NotoIKEALatin-Bold")
        txtSignTitle.setTextColor(context.getColor(R.color.color_text_primary))
        viewCircle.visibility = View.VISIBLE
        dottedLine.visibility = View.VISIBLE
    }


    // Its button and states under the names the assistants' view models use
    val signInButton get() = btnSignIn
    fun setTitle(adapterModel: IntegrationStepsAdapterModel) = bindSignIn(adapterModel)
    fun showLoader() = showSigningIn()
    fun makeActive() = showSignedIn()
}
