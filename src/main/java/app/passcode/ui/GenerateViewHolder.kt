/*
 * Binds the passcode-generation row, where the user can copy the shown code, regenerate it, follow
 * a link for the active integration or open help. Its views come from the adapter's item binding.
 * Four of them get this holder as their click listener, and onClick forwards each tap, chosen by
 * view id, to the adapter's presenter or its fragment. @JvmField exposes some views to Java
 * callers as plain fields. The getters at the end give further views the names the adapter uses.
 */
package app.passcode.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import app.analytics.Logger2
import app.integration.PasscodeStepsFragment
import app.support.TextHelpers
import app.ui.BaseViewHolder
import com.selravik.tradfri.lighting.R

class GenerateViewHolder(private val adapter: PasscodeAdapter, itemView: View) :
    BaseViewHolder(itemView), View.OnClickListener {
    private val binding = adapter.itemPasscodeGenerateBinding
    val titleText = binding.titleText
    val descriptionText = binding.descriptionText
    val dottedLine = binding.dottedLine
    val progressBar = binding.progressBar
    @JvmField val gotoLayout = binding.gotoLayout
    @JvmField val primaryText = binding.primaryText
    @JvmField val secondaryText = binding.secondaryText
    val actionContainer = binding.actionContainer
    val tertiaryText = binding.tertiaryText
    val quaternaryText = binding.quaternaryText
    @JvmField val regenerateButton = binding.regenerateButton
    val topDivider = binding.topDivider
    val bottomDivider = binding.bottomDivider
    @JvmField val copyIcon = binding.copyIcon
    val instructionContainer = binding.instructionContainer
    val instructionText = binding.instructionText

    init {
        regenerateButton.setOnClickListener(this)
        gotoLayout.setOnClickListener(this)
        copyIcon.setOnClickListener(this)
        instructionText.setOnClickListener(this)
    }

    /**
     * A null view or an id that none of the branches match only writes a debug log.
     */
    override fun onClick(v: View?) {
        val presenter = adapter.presenter
        when (v?.id) {
            R.id.btn_goto -> {
                val appDataManager = presenter.appDataManager
                val view: PasscodeStepsFragment = presenter.view
                // The integration flag chooses both the second value sent to logEvent (1 or 2) and
                // which configured link from the app state is opened.
                if (presenter.isAlexaIntegration) {
                    view.logEvent(1251, 1, 0, null)
                    val str: String = appDataManager.getAppState().config.alexaAppLink
                    view.openUrl(str)
                } else {
                    view.logEvent(1251, 2, 0, null)
                    val str2: String = appDataManager.getAppState().config.deepLinkUrl
                    view.openUrl(str2)
                }
            }

            R.id.rlv_regenerate -> {
                // A tap always asks the presenter to regenerate with the flag set to true.
                presenter.regenerate(true)
            }

            R.id.iv_copy -> {
                val view: PasscodeStepsFragment = presenter.view
                val clipboard = itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies whatever text the code view shows at the moment of the tap, under the
                // clip label "passcode", then confirms the copy with a short toast.
                clipboard.setPrimaryClip(ClipData.newPlainText("passcode", codeText.text))
                Toast.makeText(
                    view.host,
                    view.getString(R.string.passcode_copied),
                    Toast.LENGTH_SHORT
                )
                    .show()
            }

            R.id.tv_instruction -> {
                val view: PasscodeStepsFragment = presenter.view
                // Help is opened with a bundle that TextHelpers builds from a fixed number and the
                // TroubleshootType name, together with a fixed topic string.
                val bundleWithString = TextHelpers.bundleWithInt(545,"TroubleshootType")
                view.host.openHelp(
                    bundleWithString,
                    "GET_HELP_INTEGRATION"
                )
            }

            else -> Logger2.logDebug(adapter.className)
        }
    }

    // The row's views under the names the adapter binds them by
    val passcodeAdapter get() = adapter
    val loadingView get() = progressBar
    /**
     * Unlike the fields above, these getters read from the binding each time they are accessed.
     */
    val validityView get() = binding.timerLayout
    val passcodeLayout get() = binding.rlvPasscode
    val codeText get() = binding.tvCode
    val circleView get() = binding.ivCircle
    val inactiveView get() = dottedLine
    val tickView get() = binding.ivCircleBlue
    val copyView get() = copyIcon
    val actionButton get() = gotoLayout
}
