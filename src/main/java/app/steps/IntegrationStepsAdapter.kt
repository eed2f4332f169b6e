/*
 * Drives a list of rows in one of two modes, chosen by which constructor runs: SyladexGroup rows
 * with playback controls, or integration step rows. In Syladex mode, onCreateViewHolder registers
 * each new holder with an ObservableHandler, and the BroadcastReceiver kept in callback passes
 * every received Intent to that handler. In step mode, createIntegrationHolder inflates one
 * binding per view type into the shared fields, and onBindViewHolder hands each holder to the
 * listener's matching onBind method. Both modes reuse the same Any-typed fields, so a cast on one
 * of them holds only in the mode that stored its value.
 */
package app.steps

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.callback2.DeviceControlListener
import app.coap.ActiveIntegrationBinding
import app.data3.AppComponent
import app.data3.GatewayRepository
import app.gateway.BaseGatewayActivity
import androidx.appcompat.app.AppCompatActivity
import app.observer.ObservableHandler
import app.passcode.ui.ActiveIntegrationViewHolder
import app.passcode.ui.EnableSupportViewHolder
import app.passcode.ui.IntegrationHeaderViewHolder
import app.passcode.ui.LinkToAlexaViewHolder
import app.passcode.ui.IntegrationSigningViewHolder
import app.ui.BaseViewHolder
import app.ui.Refreshable
import app.ui.binding.HeaderPasscodeBinding
import app.ui.binding.IntegrationStepCognitoBinding
import app.ui.binding.SigningStepBinding
import app.base.BaseViewModel
import androidx.viewbinding.ViewBindings
import app.tempdialog.IntegrationStepsAdapterModel
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.integration.utils.BlueLineView
import com.selravik.tradfri.lighting.integration.utils.GreyDottedLine
import com.selravik.tradfri.lighting.shared.model.SyladexGroup

class IntegrationStepsAdapter : Refreshable {

    /**
     * Each constructor sets this once. Every when on it names one mode and sends any other value
     * to its else branch.
     */
    private val mode: Int
    @JvmField val context: Context
    /**
     * Holds the BaseGatewayActivity in Syladex mode. In step mode it holds the
     * DeviceControlListener, which must also be a BaseViewModel.
     */
    @JvmField val listener: Any?
    private var items: ArrayList<*>? = null

    // The fields below are shared: the Syladex mode keeps its helpers here, the integration mode its view bindings
    @JvmField var tag: Any? = null
    @JvmField var callback: Any? = null
    @JvmField var headerBinding: Any? = null
    private var syladexObservable: Any? = null
    @JvmField var cognitoBinding: Any? = null

    // The step rows' bindings under the names the rows read
    val itemIntegrationStepHeaderBinding get() = headerBinding
    /**
     * In Syladex mode this returns the ObservableHandler. In step mode it returns a
     * SigningStepBinding only after a 1131 row has been created, and null before that.
     */
    val itemIntegrationStepSigningBinding get() = syladexObservable
    val itemIntegrationStepCognitoBinding get() = cognitoBinding
    /**
     * Returns the canonical class name in Syladex mode. In step mode it returns a binding only
     * after a 1133 row has been created.
     */
    val itemIntegrationStepLinkToAlexaBinding get() = tag
    /**
     * Returns the BroadcastReceiver in Syladex mode. In step mode it returns an
     * ActiveIntegrationBinding once a row from the last branch exists.
     */
    val itemIntegrationStepActiveIntegrationBinding get() = callback

    /** Rebinds one step row. */
    fun refreshItem(position: Int) = notifyItemChanged(position)

    /**
     * Syladex mode stores the component, the observable handler and the data manager in shared
     * fields, so their later casts are valid only in this mode.
     */
    constructor(activity: AppCompatActivity?, baseActivity: BaseGatewayActivity?, serviceList: ArrayList<*>?, component: AppComponent?, dataManager: GatewayRepository?) {
        this.mode = MODE_SYLADEX
        this.tag = IntegrationStepsAdapter::class.java.canonicalName
        // The receiver the host registers for the speaker broadcasts: it hands each one to the rows.
        this.callback = object : BroadcastReceiver() {
            // The cast holds in this mode because only createIntegrationHolder replaces
            // syladexObservable, and that method runs only in step mode. A null Intent is passed
            // on as it is.
            override fun onReceive(context: Context?, intent: Intent?) {
                (syladexObservable as ObservableHandler).notifyObservers(intent)
            }
        }
        // Although the parameter allows null, a null activity throws NullPointerException here.
        this.context = activity!!
        this.listener = baseActivity
        this.items = serviceList
        // The component is stored in headerBinding and the dataManager in cognitoBinding. In this
        // mode, itemIntegrationStepHeaderBinding and itemIntegrationStepCognitoBinding therefore
        // return these objects.
        this.headerBinding = component
        // Each Syladex holder is registered with this handler when it is created, and none is
        // removed here.
        this.syladexObservable = ObservableHandler()
        this.cognitoBinding = dataManager
    }

    constructor(mContext: Context, listener: DeviceControlListener?, integrationStepsDataList: ArrayList<IntegrationStepsAdapterModel>) {
        this.mode = MODE_INTEGRATION
        this.context = mContext
        // The cast runs right away, so a non-null listener that is not a BaseViewModel throws
        // ClassCastException. A null listener is stored and fails later at the !! in
        // onBindViewHolder.
        this.listener = listener as BaseViewModel?
        this.items = integrationStepsDataList
    }

    /**
     * Both modes return the size of items. A null serviceList given to the Syladex constructor
     * makes this call throw NullPointerException.
     */
    override fun getItemCount(): Int {
        return when (this.mode) {
            else -> items!!.size
        }
    }

    /**
     * Only integration mode takes the view type from its model; Syladex rows all share the default
     * type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (this.mode) {
            // The model's viewType picks the layout in createIntegrationHolder. For example, a
            // model with viewType 1132 gets an EnableSupportViewHolder.
            MODE_INTEGRATION -> (items!![position] as IntegrationStepsAdapterModel).viewType
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (this.mode) {
            MODE_SYLADEX -> {
                // A null element passes this nullable cast and then fails at model!! below.
                val model = items!![position] as SyladexGroup?
                (holder as SyladexGroupViewHolder).group = model
                holder.groupNameText.text = model!!.groupName
                // The !! means every group must carry playbackInfo, even when no music is
                // available.
                holder.playbackInterface = model.playbackInfo!!.getPlaybackInterface()
                // When music is available, the selected layout is shown and filled; otherwise
                // showNotSelected takes over. Both paths end with updateRemoteIcon.
                if (model.playbackInfo.isMusicAvailable) {
                    holder.notSelectedLayout.visibility = View.INVISIBLE
                    holder.selectedLayout.visibility = View.VISIBLE
                    holder.updatePlaybackControls()
                    holder.bindPlaybackInfo()
                } else {
                    holder.showNotSelected()
                }
                holder.updateRemoteIcon()
            }
            else -> {
                // Each case casts the listener again to DeviceControlListener and, from 1131 on,
                // also passes the position. A view type outside 1130 to 1134 matches no case, so
                // that row is left unbound.
                val listener = this.listener!! as BaseViewModel
                // View types 1130 to 1134 are the integration steps
                when (holder.itemViewType) {
                    1130 -> (listener as DeviceControlListener).onBindHeader(holder as IntegrationHeaderViewHolder)
                    1131 -> (listener as DeviceControlListener).onBindSigning(holder as IntegrationSigningViewHolder, position)
                    1132 -> (listener as DeviceControlListener).onBindEnableSupport(holder as EnableSupportViewHolder, position)
                    1133 -> (listener as DeviceControlListener).onBindLinkToAlexa(holder as LinkToAlexaViewHolder, position)
                    1134 -> (listener as DeviceControlListener).onBindActiveIntegration(holder as ActiveIntegrationViewHolder, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (this.mode) {
            MODE_SYLADEX -> {
                // Every Syladex row uses this layout, whatever its viewType.
                val view = LayoutInflater.from(this.context).inflate(R.layout.syladex_home_item, parent, false)
                // Registering the holder is what lets broadcasts that reach callback get to it
                // through notifyObservers.
                val holder = SyladexGroupViewHolder(this, view)
                (this.syladexObservable as ObservableHandler).addObserver(holder)
                return holder
            }
            else -> {
                return createIntegrationHolder(parent, viewType)
            }
        }
    }

    /**
     * Each branch stores its binding in a shared field before returning. A field therefore points
     * to the most recently created row of its type, not to the row being bound.
     */
    private fun createIntegrationHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(this.context)
        when (viewType) {
            1130 -> {
                headerBinding = HeaderPasscodeBinding.inflate(inflater, parent)
                // The binding's root is cast to LinearLayout, so a layout with another root type
                // throws ClassCastException.
                return IntegrationHeaderViewHolder(this, (headerBinding as HeaderPasscodeBinding).rootView as LinearLayout)
            }
            1131 -> {
                // In integration mode this field holds the signing binding, so it no longer holds
                // the Syladex observable handler.
                syladexObservable = SigningStepBinding.inflate(inflater, parent)
                // The signing holder's view is the binding's rootLayout, taken from the field that
                // was just set.
                return IntegrationSigningViewHolder(this, (syladexObservable as SigningStepBinding).rootLayout)
            }
            1132 -> {
                cognitoBinding = IntegrationStepCognitoBinding.inflate(inflater, parent)
                return EnableSupportViewHolder(this, (cognitoBinding as IntegrationStepCognitoBinding).rootLayout)
            }
            1133 -> {
                // Because attachToRoot is false, parent only supplies layout params and the view
                // is not added to it.
                val linkedView = LayoutInflater.from(context!!).inflate(R.layout.item_integration_step_link_to_alexa, parent, false)

                // Each child is looked up by id and may be null. Nothing is thrown until all ten
                // have been checked below.
                val cancelView = ViewBindings.findChildViewById<Button?>(linkedView, R.id.btn_cancel)
                val linkView = ViewBindings.findChildViewById<Button?>(linkedView, R.id.btn_link)
                val circleView = ViewBindings.findChildViewById<View?>(linkedView, R.id.iv_circle)
                val circleBlueView = ViewBindings.findChildViewById<View?>(linkedView, R.id.iv_circle_blue)
                val doneView = ViewBindings.findChildViewById<ImageView?>(linkedView, R.id.iv_done)
                val progressView = ViewBindings.findChildViewById<ProgressBar?>(linkedView, R.id.progress)
                val statusView = ViewBindings.findChildViewById<TextView?>(linkedView, R.id.tv_status)
                val titleView = ViewBindings.findChildViewById<TextView?>(linkedView, R.id.tv_title)
                val blueLineView = ViewBindings.findChildViewById<BlueLineView?>(linkedView, R.id.view_blue_line)
                val dottedLineView = ViewBindings.findChildViewById<GreyDottedLine?>(linkedView, R.id.view_dotted_line)

                // Any missing child stops holder creation with NullPointerException instead of
                // producing a partly built row.
                if (cancelView == null || linkView == null || circleView == null || circleBlueView == null || doneView == null || progressView == null || statusView == null || titleView == null || blueLineView == null || dottedLineView == null) {
                    val missingId =
                            when {
                                cancelView == null -> R.id.btn_cancel
                                linkView == null -> R.id.btn_link
                                circleView == null -> R.id.iv_circle
                                circleBlueView == null -> R.id.iv_circle_blue
                                doneView == null -> R.id.iv_done
                                progressView == null -> R.id.progress
                                statusView == null -> R.id.tv_status
                                titleView == null -> R.id.tv_title
                                blueLineView == null -> R.id.view_blue_line
                                else -> R.id.view_dotted_line
                            }
                    // getResourceName turns the int id into its full resource name for the
                    // message.
                    throw NullPointerException("Missing required view with ID: ${linkedView.resources.getResourceName(missingId)}")
                }

                // The tag field is reused for this binding, replacing the class name set in Syladex
                // mode.
                tag = IntegrationStepCognitoBinding(
                        linkedView as LinearLayout
                        , cancelView
                        , linkView
                        , circleView
                        , circleBlueView
                        , doneView
                        , progressView
                        , statusView
                        , titleView
                        , blueLineView
                        , dottedLineView
                )

                // The link step is bound through an IntegrationStepCognitoBinding built from the
                // views found above. Its rootLayout, which is linkedView, becomes the holder's
                // view.
                return LinkToAlexaViewHolder(this, (tag as IntegrationStepCognitoBinding).rootLayout)
            }
            else -> {
                // This else takes every view type other than 1130 to 1133, so 1134 and any unknown
                // type get the active integration layout.
                val linkedView = LayoutInflater.from(context!!).inflate(R.layout.item_integration_step_active_integration, parent, false)

                val circleView = ViewBindings.findChildViewById<View?>(linkedView, R.id.iv_circle)
                val doneView = ViewBindings.findChildViewById<ImageView?>(linkedView, R.id.iv_done)
                val titleView = ViewBindings.findChildViewById<TextView?>(linkedView, R.id.tv_title)

                // Only these three children are required, and a missing one is reported in the
                // order circle, done, title.
                if (circleView == null || doneView == null || titleView == null) {
                    val missingId =
                            when {
                                circleView == null -> R.id.iv_circle
                                doneView == null -> R.id.iv_done
                                else -> R.id.tv_title
                            }
                    throw NullPointerException("Missing required view with ID: ${linkedView.resources.getResourceName(missingId)}")
                }

                // Reuses the callback field, which holds an AdapterAction in Syladex mode.
                callback = ActiveIntegrationBinding().apply {
                    // The properties are set after construction, so the cast of root just below
                    // relies on this assignment.
                    root = linkedView as LinearLayout
                    circle = circleView
                    done = doneView
                    title = titleView
                }

                // The holder receives this adapter so it can reach the step bindings through the
                // getters above.
                return ActiveIntegrationViewHolder(this, (callback as ActiveIntegrationBinding).root as LinearLayout)
            }
        }
    }

    companion object {

        /**
         * The two modes only need distinct values, because mode is compared with them by equality
         * in every when.
         */
        private val MODE_SYLADEX = 0

        private val MODE_INTEGRATION = 1
    }
}
