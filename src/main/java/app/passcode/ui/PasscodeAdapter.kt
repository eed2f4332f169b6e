/*
 * Turns the presenter's passcodeAdapterModelListData into RecyclerView rows for a linking flow.
 * Each model's viewType picks a layout and holder in onCreateViewHolder, and its state code picks
 * which of that holder's views are shown in onBindViewHolder. Holders receive this adapter and
 * reach its context through it. Binding a passcode row in state 1145 writes an expiry time back
 * onto its GeneratePasscodeModel and starts a PasscodeTimer. isAlexa() on the presenter chooses
 * the header image and the accessibility labels, while the visible strings come from resource ids
 * held by the models.
 */
package app.passcode.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import animation.LoaderAnimations
import app.tempdialog.GeneratePasscodeModel
import app.tempdialog.IntegrationCommonViewModel
import app.ui.binding.GeneratePasscodeBinding
import app.ui.binding.HeaderPasscodeBinding
import app.ui.binding.IntegrationStepCognitoBinding
import app.ui.binding.RowViews
import app.ui.binding.SigningStepBinding
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.integration.utils.BlueLineView
import com.selravik.tradfri.lighting.integration.utils.GreyDottedLine
import fonts.FontLoader
import settings.AppSettings
import smarthome.PasscodePresenter

class PasscodeAdapter(val mContext: Context, private val mPresenterPasscode: PasscodePresenter) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val className = PasscodeAdapter::class.java.simpleName
    // The adapter's context and presenter under the names its rows and timer read
    @JvmField val context: Context = mContext
    @JvmField val presenter: PasscodePresenter = mPresenterPasscode
    /**
     * Each binding field holds the row most recently inflated for its view type and is overwritten
     * on every onCreateViewHolder of that type. Reading one before a row of its type has been
     * created throws UninitializedPropertyAccessException.
     */
    lateinit var itemPasscodeHeaderBinding: HeaderPasscodeBinding
    lateinit var itemPasscodeSigningBinding: SigningStepBinding
    lateinit var itemPasscodeCognitoBinding: IntegrationStepCognitoBinding
    lateinit var itemPasscodeGenerateBinding: GeneratePasscodeBinding
    lateinit var itemPasscodeCommonInactiveStateBinding: RowViews

    /**
     * Count and types are read straight from the presenter's list, so that list must only change
     * along with a notification to the adapter. Example: a model whose viewType is 1133 makes
     * RecyclerView request a GenerateViewHolder for its position.
     */
    override fun getItemCount() = mPresenterPasscode.passcodeAdapterModelListData.size
    override fun getItemViewType(position: Int) = mPresenterPasscode.passcodeAdapterModelListData[position].viewType

    /**
     * Uses an inflater built from the adapter's own context rather than the parent's; the local
     * named presenter is that LayoutInflater, not the PasscodePresenter. Each branch stores its
     * binding in the matching field before creating the holder and passes this adapter to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = mContext.let {
        val presenter = LayoutInflater.from(it)

        when (viewType) {
            GENERATE_COMPLETE_VIEW -> {
                // The header root is cast to LinearLayout for HeaderViewHolder, while the sign-in
                // and cognito branches pass their rootLayout on as it is.
                itemPasscodeHeaderBinding = HeaderPasscodeBinding.inflate(presenter, parent)
                HeaderViewHolder(this, itemPasscodeHeaderBinding.rootLayout as LinearLayout)
            }
            GENERATE_SIGN_IN_VIEW -> {
                itemPasscodeSigningBinding = SigningStepBinding.inflate(presenter, parent)
                SigningViewHolder(this, itemPasscodeSigningBinding.rootLayout)
            }
            GENERATE_COGNITO_VIEW -> {
                itemPasscodeCognitoBinding =
                    IntegrationStepCognitoBinding.inflate(presenter, parent)
                CognitoViewHolder(this, itemPasscodeCognitoBinding.rootLayout)
            }
            GENERATE_PASSCOED_VIEW -> {
                // This row's binding is built by hand. The layout is inflated unattached, because
                // RecyclerView attaches it itself, and then each required child is looked up by
                // id. Any missing child throws NullPointerException naming its resource.
                val v = presenter.inflate(R.layout.item_passcode_generate, parent, false)
                val button = ViewBindings.findChildViewById<Button>(v, R.id.btn_goto)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.btn_goto)}"
                    )
                val circle = ViewBindings.findChildViewById<View>(v, R.id.iv_circle)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.iv_circle)}"
                    )
                val circleBlue = ViewBindings.findChildViewById<View>(v, R.id.iv_circle_blue)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.iv_circle_blue)}"
                    )
                val copyIcon = ViewBindings.findChildViewById<AppCompatImageView>(v, R.id.iv_copy)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.iv_copy)}"
                    )
                // The refresh icon here, and the blue line further down, are only checked for
                // presence; their views are neither kept nor passed to the binding.
                ViewBindings.findChildViewById<ImageView>(v, R.id.iv_refresh)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.iv_refresh)}"
                    )
                val progressBar = ViewBindings.findChildViewById<ProgressBar>(v, R.id.progress)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.progress)}"
                    )
                val passcodeLayout = ViewBindings.findChildViewById<RelativeLayout>(v, R.id.rlv_passcode)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.rlv_passcode)}"
                    )
                val regenerateLayout = ViewBindings.findChildViewById<RelativeLayout>(v, R.id.rlv_regenerate)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.rlv_regenerate)}"
                    )
                val timerLayout = ViewBindings.findChildViewById<LinearLayout>(v, R.id.timer_layout)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.timer_layout)}"
                    )
                val codeText = ViewBindings.findChildViewById<TextView>(v, R.id.tv_code)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.tv_code)}"
                    )
                val instructionText = ViewBindings.findChildViewById<TextView>(v, R.id.tv_instruction)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.tv_instruction)}"
                    )
                val statusDescText = ViewBindings.findChildViewById<TextView>(v, R.id.tv_passcode_status_desc)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.tv_passcode_status_desc)}"
                    )
                val statusTitleText = ViewBindings.findChildViewById<TextView>(v, R.id.tv_passcode_status_title)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.tv_passcode_status_title)}"
                    )
                val tapText = ViewBindings.findChildViewById<TextView>(v, R.id.tv_tap)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.tv_tap)}"
                    )
                val timerText = ViewBindings.findChildViewById<TextView>(v, R.id.tv_timer)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.tv_timer)}"
                    )
                val timerLabel = ViewBindings.findChildViewById<TextView>(v, R.id.tv_timer_lbl)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.tv_timer_lbl)}"
                    )
                ViewBindings.findChildViewById<BlueLineView>(v, R.id.view_blue_line)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.view_blue_line)}"
                    )
                val dottedLine = ViewBindings.findChildViewById<GreyDottedLine>(v, R.id.view_dotted_line)
                    ?: throw NullPointerException(
                        "Missing required view with ID: ${v.resources.getResourceName(R.id.view_dotted_line)}"
                    )
                // The arguments are positional and must follow the parameter order of
                // GeneratePasscodeBinding. The inflated root must be a LinearLayout, or the cast
                // throws ClassCastException.
                itemPasscodeGenerateBinding =
                    GeneratePasscodeBinding(
                        v as LinearLayout,
                        button,
                        circle,
                        circleBlue,
                        copyIcon,
                        progressBar,
                        passcodeLayout,
                        regenerateLayout,
                        timerLayout,
                        codeText,
                        instructionText,
                        statusDescText,
                        statusTitleText,
                        tapText,
                        timerText,
                        timerLabel,
                        dottedLine
                    )
                GenerateViewHolder(
                    this,
                    itemPasscodeGenerateBinding.rootLayout
                )
            }
            else -> {
                // Any viewType not matched above, such as the 1134 that onBindViewHolder handles,
                // gets this common inactive row, which holds just a circle and a status title.
                val v = presenter.inflate(R.layout.item_integration_common_inactive_state, parent, false)

                val view: View? = ViewBindings.findChildViewById(v, R.id.iv_circle)
                if (view == null) throw NullPointerException(
                    "Missing required view with ID: ${v.resources.getResourceName(R.id.iv_circle)}"
                )

                val textView: TextView? = ViewBindings.findChildViewById(v, R.id.tv_sign_status_title)
                if (textView == null) throw NullPointerException(
                    "Missing required view with ID: ${v.resources.getResourceName(R.id.tv_sign_status_title)}"
                )

                itemPasscodeCommonInactiveStateBinding = RowViews(v as LinearLayout, view, textView)
                CommonInactiveViewHolder(this, itemPasscodeCommonInactiveStateBinding.root)
            }
        }
    }

    /**
     * Binds according to the holder's itemViewType and casts the holder to the class that
     * onCreateViewHolder made for that type. Holders are recycled, so each state branch sets the
     * visibilities it cares about. A state with no branch leaves every view as the last bind left
     * it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            GENERATE_COGNITO_VIEW -> {
                holder as CognitoViewHolder
                val disableButton = holder.disableButton
                // Title and description text are set from string resource ids on every bind,
                // before the state decides whether they are shown. The callback must be an
                // IntegrationCommonViewModel, or the cast throws ClassCastException.
                val model = mPresenterPasscode.passcodeAdapterModelListData[position]
                val context = holder.passcodeAdapter.mContext
                val titleText = holder.titleText
                val descriptionText = holder.descriptionText
                val commonModel = model.adapterCallback as IntegrationCommonViewModel
                titleText.text = context.getString(commonModel.title)
                descriptionText.text = context.getString(commonModel.description)
                titleText.contentDescription = "EnableSupport_title"
                // Only the accessibility label depends on isAlexa(); the same title and
                // description resources are used either way.
                if (mPresenterPasscode.isAlexa()) {
                    disableButton.contentDescription = "Alexa_disable_button"
                } else {
                    disableButton.contentDescription = "GoogleAssistant_disable_button"
                }
                // State 1141 greys the title and shows only the circle and the inactive marker.
                // 1142 makes the title bold and starts the loader. 1144 only shows the reset
                // option. 1145 stops the loader and shows the tick, the description and the
                // disable button.
                when (model.state) {
                    1141 -> {
                        disableButton.visibility = View.GONE
                        holder.successView.visibility = View.GONE
                        descriptionText.visibility = View.GONE
                        holder.tickImage.visibility = View.GONE
                        holder.resetLayout.visibility = View.GONE
                        holder.resetLabel.visibility = View.GONE
                        titleText.setTextColor(context.getColor(R.color.color_disabled_primary))
                        titleText.typeface = FontLoader.getTypeface(context, "NotoIKEALatin-Regular")
                        holder.circleView.visibility = View.VISIBLE
                        holder.inactiveView.visibility = View.VISIBLE
                        holder.loadingView.visibility = View.GONE
                    }
                    1142 -> {
                        disableButton.visibility = View.GONE
                        holder.successView.visibility = View.GONE
                        descriptionText.visibility = View.GONE
                        holder.tickImage.visibility = View.GONE
                        holder.resetLayout.visibility = View.GONE
                        holder.resetLabel.visibility = View.GONE
                        holder.inactiveView.visibility = View.GONE
                        titleText.setTextColor(context.getColor(R.color.color_text_primary))
                        titleText.typeface = FontLoader.getTypeface(context, "NotoIKEALatin-Bold")
                        holder.circleView.visibility = View.VISIBLE
                        holder.loadingView.visibility = View.VISIBLE
                        // The animation keeps running until a bind in state 1145 calls stopLoading
                        // on the same view.
                        LoaderAnimations.startLoading(context, holder.loadingView)
                    }
                    1144 -> {
                        // The configured reset type decides how the reset option is shown
                        when (AppSettings.getInstance().resetType) {
                            // Example: with resetType 1 and a single integration,
                            // R.string.reset_integration and 1 go to ActionUtils.updateResetView;
                            // with several integrations it gets R.string.reset_integrations
                            // instead. Type 2 passes the same choice of string to the holder's
                            // showResetView, and any other value calls updateResetView with 0 and
                            // 7.
                            1 -> ActionUtils.updateResetView(
                                holder,
                                if (!mPresenterPasscode.hasMultipleIntegrations()) R.string.reset_integration else R.string.reset_integrations,
                                1
                            )
                            2 -> holder.showResetView(
                                if (!mPresenterPasscode.hasMultipleIntegrations()) R.string.reset_integration else R.string.reset_integrations,
                                false,
                                true
                            )
                            else -> ActionUtils.updateResetView(holder, 0, 7)
                        }
                    }
                    1145 -> {
                        disableButton.visibility = View.VISIBLE
                        disableButton.setText(R.string.disable_support)
                        holder.successView.visibility = View.VISIBLE
                        holder.resetLayout.visibility = View.GONE
                        holder.resetLabel.visibility = View.GONE
                        descriptionText.visibility = View.VISIBLE
                        holder.tickImage.visibility = View.VISIBLE
                        holder.tickImage.setImageResource(R.drawable.ic_tick)
                        titleText.setTextColor(context.getColor(R.color.color_text_primary))
                        titleText.typeface = FontLoader.getTypeface(context, "NotoIKEALatin-Regular")
                        descriptionText.setTextColor(context.getColor(R.color.color_text_secondary))
                        holder.circleView.visibility = View.GONE
                        // stopLoading runs before the loader is hidden, so an animation started by
                        // an earlier 1142 bind ends here.
                        LoaderAnimations.stopLoading(holder.loadingView)
                        holder.loadingView.visibility = View.GONE
                        holder.inactiveView.visibility = View.GONE
                        descriptionText.contentDescription = "EnableSupportText_successful"
                    }
                }
            }
            GENERATE_PASSCOED_VIEW -> {
                holder as GenerateViewHolder
                val model = mPresenterPasscode.passcodeAdapterModelListData[position]

                // Applied to the instruction text once the passcode is shown
                val instructionVisibility: Int
                // Both branches assign the val, so it is definitely set; it only takes effect in
                // the 1145 branch.
                if (mPresenterPasscode.isAlexa()) {
                    holder.titleText.contentDescription = "LinkToAlexa_title"
                    instructionVisibility = View.VISIBLE
                } else {
                    holder.titleText.contentDescription = "LinkToGoogle_title"
                    instructionVisibility = View.GONE
                }

                val adapter = holder.passcodeAdapter
                val context = adapter.mContext
                val button = holder.actionButton
                // The callback must be a GeneratePasscodeModel for this view type, or the cast
                // throws ClassCastException.
                val passcodeModel = model.adapterCallback as GeneratePasscodeModel
                holder.titleText.text = context.getString(passcodeModel.title)
                holder.descriptionText.text = context.getString(passcodeModel.description)
                button.text = context.getString(passcodeModel.buttonText)
                when (model.state) {
                    1141 -> {
                        holder.circleView.visibility = View.VISIBLE
                        holder.inactiveView.visibility = View.VISIBLE
                        holder.descriptionText.visibility = View.GONE
                        button.visibility = View.GONE
                        holder.passcodeLayout.visibility = View.GONE
                        holder.validityView.visibility = View.GONE
                        holder.loadingView.visibility = View.GONE
                        holder.titleText.typeface = FontLoader.getTypeface(context, "NotoIKEALatin-Regular")
                        holder.titleText.setTextColor(context.getColor(R.color.color_disabled_primary))
                    }
                    // Only the loader, circle, inactive marker and title are touched here; the
                    // other views keep whatever the previous bind set.
                    1142 -> {
                        holder.loadingView.visibility = View.VISIBLE
                        holder.circleView.visibility = View.GONE
                        holder.inactiveView.visibility = View.GONE
                        LoaderAnimations.startLoading(context, holder.loadingView)
                        holder.titleText.typeface = FontLoader.getTypeface(context, "NotoIKEALatin-Bold")
                        holder.titleText.setTextColor(context.getColor(R.color.color_text_primary))
                    }
                    // Builds the visible passcode row: the action button, copy icon, description,
                    // code and validity become visible, the loader is stopped and the tick is
                    // shown.
                    1145 -> {
                        val generateModel = model.adapterCallback as GeneratePasscodeModel
                        button.visibility = View.VISIBLE
                        button.text = button.context.getText(generateModel.buttonText)
                        holder.copyView.visibility = View.VISIBLE
                        holder.descriptionText.visibility = View.VISIBLE
                        holder.passcodeLayout.visibility = View.VISIBLE
                        holder.validityView.visibility = View.VISIBLE
                        // The code is displayed as the string form of whatever the model's
                        // passcode holds.
                        holder.codeText.text = generateModel.passcode.toString()
                        LoaderAnimations.stopLoading(holder.loadingView)
                        holder.loadingView.visibility = View.GONE
                        holder.tickView.visibility = View.VISIBLE
                        // The passcode expires once its validity period has passed
                        val currentTimeMillis = System.currentTimeMillis()
                        val validity = generateModel.validityDuration
                        // validityDuration is added to System.currentTimeMillis(), so it must be
                        // in milliseconds. For example, now = 1,000,000 and validity = 300,000
                        // give expiryTime 1,300,000. The expiry is worked out again from the
                        // current time on every bind that reaches this state.
                        generateModel.expiryTime = currentTimeMillis + validity
                        // The timer gets this holder, the adapter and the same validity, and it is
                        // started on each bind that reaches state 1145.
                        PasscodeTimer(holder, adapter, validity).start()
                        holder.titleText.contentDescription = "passcode_description_header"
                        holder.descriptionText.contentDescription = "passcode_description_content"
                        holder.codeText.contentDescription = "passcode_value"
                        holder.validityView.contentDescription = "passcode_validity"
                        // The instructions are visible only when isAlexa() was true at the top of
                        // this branch, and stay hidden otherwise.
                        holder.instructionText.visibility = instructionVisibility
                    }
                }
            }
            GENERATE_COMPLETE_VIEW -> {
                // The header varies only by isAlexa(): the image and its accessibility label
                // change, while both branches set the same background colour.
                holder as HeaderViewHolder
                val context = holder.passcodeAdapter.mContext
                val backgroundView = holder.backgroundView
                val headerImage = holder.headerImage
                if (mPresenterPasscode.isAlexa()) {
                    headerImage.setImageResource(R.drawable.alexa_big_icon)
                    headerImage.contentDescription = "Alexa_image"
                    backgroundView.setBackgroundColor(context.getColor(R.color.color_bkg_primary))
                } else {
                    headerImage.setImageResource(R.drawable.google_big_icon)
                    headerImage.contentDescription = "GoogleAssistant_image"
                    backgroundView.setBackgroundColor(context.getColor(R.color.color_bkg_primary))
                }
            }
            GENERATE_SIGN_IN_VIEW -> {
                holder as SigningViewHolder
                val signInButton = holder.signInButton
                // Heading, title and status text come from resource ids on the common model at
                // each bind. State 1142 shows the sign-in button, line and circle, and 1145 swaps
                // them for the tick, the success line and the status text.
                val model = mPresenterPasscode.passcodeAdapterModelListData[position]
                val context = holder.passcodeAdapter.mContext
                val titleText = holder.titleText
                val statusText = holder.statusText
                val commonModel = model.adapterCallback as IntegrationCommonViewModel
                holder.headingText.text = context.getString(commonModel.heading)
                titleText.text = context.getString(commonModel.title)
                statusText.text = context.getString(commonModel.description)
                titleText.contentDescription = "SignIn_title"
                if (mPresenterPasscode.isAlexa()) {
                    signInButton.contentDescription = "AlexaSignIn_button"
                } else {
                    signInButton.contentDescription = "GoogleSignIn_button"
                }
                when (model.state) {
                    1142 -> {
                        signInButton.visibility = View.VISIBLE
                        statusText.visibility = View.GONE
                        titleText.typeface = FontLoader.getTypeface(context, "NotoIKEALatin-Bold")
                        titleText.setTextColor(context.getColor(R.color.color_text_primary))
                        holder.lineView.visibility = View.VISIBLE
                        holder.circleView.visibility = View.VISIBLE
                    }
                    1145 -> {
                        signInButton.visibility = View.GONE
                        statusText.visibility = View.VISIBLE
                        titleText.typeface = FontLoader.getTypeface(context, "NotoIKEALatin-Regular")
                        statusText.setTextColor(context.getColor(R.color.color_text_secondary))
                        holder.lineView.visibility = View.GONE
                        holder.circleView.visibility = View.GONE
                        holder.tickView.visibility = View.VISIBLE
                        holder.lineView.visibility = View.GONE
                        holder.successLine.visibility = View.VISIBLE
                        statusText.contentDescription = "SignIn_successful"
                    }
                }
            }
            // 1134 is matched as a literal, and such rows were built by the else branch of
            // onCreateViewHolder. Only state 1141 sets the title and its label, so in any other
            // state a recycled holder keeps its previous text.
            1134 -> {
                holder as CommonInactiveViewHolder
                val model = mPresenterPasscode.passcodeAdapterModelListData[position]
                if (model.state == 1141) {
                    val commonModel = model.adapterCallback as IntegrationCommonViewModel
                    val titleText = holder.titleText
                    titleText.text = holder.passcodeAdapter.mContext.getString(commonModel.title)
                    titleText.contentDescription = "AllSet_title"
                }
            }
        }
    }

    /**
     * getItemViewType returns these ids, and they must stay distinct from each other and from the
     * literal 1134. Otherwise the wrong layout and bind branch would be chosen for a row.
     */
    companion object {
        const val GENERATE_COGNITO_VIEW = 1132
        const val GENERATE_PASSCOED_VIEW = 1133
        const val GENERATE_COMPLETE_VIEW = 1130
        const val GENERATE_SIGN_IN_VIEW = 1131
    }
}
