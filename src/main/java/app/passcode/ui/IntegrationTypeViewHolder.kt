/*
 * One row in the voice-assistant list. A tap reads the link controller from the adapter's extra
 * and the entry at this row's position in the controller's list. Depending on the entry's status
 * codes, it then either updates state codes and shows the fragment's retry dialog, or hands the
 * entry to onStateChanged with an assistant tag. The row views are lateinit and are assigned
 * outside this class, so they must be set before any update or show method runs. Drawables and the
 * spinner use the adapter's source as a Context.
 */
package app.passcode.ui

import app.ui.BaseViewHolder
import app.adapter.MultiTypeAdapter as IntegrationAdapter
import app.integration.SmartAssistantFragment
import app.layout.LightingUtils
import smarthome.AssistantLinkController

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.selravik.tradfri.lighting.common.layout.BackwardCompatibilityLayout

class IntegrationTypeViewHolder(
    adapterModelVoiceAssistant: IntegrationAdapter,
    itemView: BackwardCompatibilityLayout
) : BaseViewHolder(itemView), View.OnClickListener {

  val   mAdapterModelVoiceAssistant: IntegrationAdapter
  /**
   * Reading any of these before it is assigned throws UninitializedPropertyAccessException.
   */
  lateinit   var ivIcon: ImageView
  lateinit   var title: TextView
  lateinit   var ivArrow: ImageView
  lateinit   var mProgressBar: ProgressBar
  lateinit   var statusDot: View
  lateinit   var secondView: View
    init {
        mAdapterModelVoiceAssistant = adapterModelVoiceAssistant
         // The whole row is clickable; there are no separate child listeners.
         itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val integrationFinalCallBackController =
            mAdapterModelVoiceAssistant.extra as AssistantLinkController
        // The row position is used directly as an index into smartAssistantList, so that list must
        // keep the same order as the adapter rows.
        val adapterPosition = this.adapterPosition
        val smartAssistantFragment = integrationFinalCallBackController.host as SmartAssistantFragment
        val smartAssistantViewModel =
            integrationFinalCallBackController.smartAssistantList[adapterPosition]
        // Row 1 is the Alexa entry, every other row the Google Home entry
        if (adapterPosition == 1) {
            // For status 1349 or 1350, three outcomes follow. An apiRequest of 2 sets controller
            // state 1013 and opens the retry dialog. Otherwise, an integrationState of 1909 or
            // 1910 forwards the entry. Anything else sets state 1011 and opens the retry dialog.
            // For example, status 1349, request 1 and integrationState 1910 calls onStateChanged
            // with "ALEXA".
            if (smartAssistantViewModel.apiStatus == 1349 ||
                smartAssistantViewModel.apiStatus == 1350
            ) {
                if (smartAssistantViewModel.apiRequest == 2) {
                    integrationFinalCallBackController.state = 1013
                    // Setting the status to 1350 keeps the next tap inside this same branch.
                    smartAssistantViewModel.apiStatus = 1350
                    smartAssistantFragment.showRetryDialog()
                } else if (smartAssistantViewModel.integrationState == 1909
                    || smartAssistantViewModel.integrationState == 1910
                ) {
                    integrationFinalCallBackController.onStateChanged(
                        smartAssistantViewModel,
                        "ALEXA"
                    )
                } else {
                    integrationFinalCallBackController.state = 1011
                    smartAssistantViewModel.apiStatus = 1350
                    smartAssistantFragment.showRetryDialog()
                }
            } else if (smartAssistantViewModel.apiStatus != 1347) {
                integrationFinalCallBackController.onStateChanged(
                    smartAssistantViewModel,
                    "ALEXA"
                )
            }
        } else {
            // Same decision as the Alexa branch, with the tag "GOOGLE_HOME" and 1012 instead of
            // 1011 as the fallback state.
            if (smartAssistantViewModel.apiStatus == 1349 ||
                smartAssistantViewModel.apiStatus == 1350
            ) {
                if (smartAssistantViewModel.apiRequest == 2) {
                    smartAssistantViewModel.apiStatus = 1350
                    integrationFinalCallBackController.state = 1013
                    smartAssistantFragment.showRetryDialog()
                } else if (smartAssistantViewModel.integrationState == 1909
                    || smartAssistantViewModel.integrationState == 1910
                ) {
                    integrationFinalCallBackController.onStateChanged(
                        smartAssistantViewModel,
                        "GOOGLE_HOME"
                    )
                } else {
                    smartAssistantViewModel.apiStatus = 1350
                    smartAssistantFragment.showRetryDialog()
                    // Here the state is written after showRetryDialog returns, while the Alexa
                    // branch writes it before.
                    integrationFinalCallBackController.state = 1012
                }
            } else if (smartAssistantViewModel.apiStatus != 1347) {
                integrationFinalCallBackController.onStateChanged(
                    smartAssistantViewModel,
                    "GOOGLE_HOME"
                )
            }
        }
    }

    fun updateTitle(integrationType: String) {
        title.text = integrationType
    }

    fun hideProgress() {
        LightingUtils.hideView(mProgressBar)
    }

    /**
     * Hides the arrow and status dot, then starts the spinner. It does the same work as
     * showLoadingState.
     */
    fun showProgress() {
        ivArrow.visibility = View.GONE
        statusDot.visibility = View.GONE
        LightingUtils.showSpinner(mAdapterModelVoiceAssistant.source as Context, mProgressBar)
    }

    /**
     * drawable is a resource id used as the dot's background, and description becomes its
     * accessibility text.
     */
    fun showStatus(drawable: Int, description: String) {
        ivArrow.visibility = View.VISIBLE
        hideProgress()
        statusDot.visibility = View.VISIBLE
        // Bold is applied on top of the current typeface, so repeated calls leave the title bold.
        title.setTypeface(title.typeface, Typeface.BOLD)
        statusDot.background =
            LightingUtils.getDrawableCompat(mAdapterModelVoiceAssistant.source as Context, drawable)
        statusDot.contentDescription = description
    }

    fun showLoadingState() {
        ivArrow.visibility = View.GONE
        statusDot.visibility = View.GONE
        LightingUtils.showSpinner(mAdapterModelVoiceAssistant.source as Context, mProgressBar)
    }
}
