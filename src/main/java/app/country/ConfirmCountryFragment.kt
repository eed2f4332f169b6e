/*
 * Runs the country confirmation screen. onCreateView checks and inflates the layout and starts
 * with Proceed disabled. onViewCreated creates a MultiRoleHolder presenter and shows its spinner
 * at once. onCountryDetected enables Proceed and onCountryNotDetected offers a try-again dialog.
 * Tapping the country row opens CountryListDialog, which puts the chosen Country into the
 * presenter's extra slot and enables Proceed. Proceed stores that country, its default language
 * and its code through the presenter's AppDataManager, then either hands off to a child
 * GatewayConnectFragment or shows the online dialog. The market info receiver is registered only
 * between onResume and onPause.
 */
package app.country

import android.app.Dialog
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import app.filter2.ActionBarFragment
import com.google.gson.Gson
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.manager.AppDataManager
import com.selravik.tradfri.lighting.shared.model.Country
import com.selravik.tradfri.lighting.shared.model.MarketInfo
import app.gateway.connect.GatewayConnectFragment
import app.gateway.connect.GatewayDiscoveryListener
import app.ui.IncludedLayouts
import app.gateway.BaseGatewayActivity
import app.scene.ui.ClickHandler
import app.speaker.MultiRoleHolder
import app.syladex.ActionReceiver
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.layout.LocaleUtility

/**
 * Shows the detected country and lets the user confirm it or pick another one
 * from the countries of the market info.
 */
class ConfirmCountryFragment : ActionBarFragment(), View.OnClickListener, GatewayDiscoveryListener {

    /**
     * Built in onCreateView from the root, the country divider, the detected-country label and the
     * language divider; CountryListDialog writes the chosen name into its countryLabel.
     */
    lateinit var binding: IncludedLayouts
    /**
     * Read back by slot: primary is cast to ConfirmCountryFragment, tertiary to AppDataManager,
     * quaternary to MarketInfo and extra to the chosen Country. As a lateinit set in
     * onViewCreated, it throws if used before then.
     */
    lateinit var confirmCountryPresenter: MultiRoleHolder
    /**
     * Empty until CountryListDialog's Done sets it; sent to that dialog as SELECTED_COUNTRY when
     * the country row is tapped.
     */
    var selectedCountry: String = ""
    /**
     * Chooses what Proceed does: hand over to helperFragment when true, show the online dialog
     * when false.
     */
    var fromGatewayDiscovery: Boolean = false
    /**
     * Stays null unless fromGatewayDiscovery is true; in that case Proceed's hand-over is skipped
     * while it is null.
     */
    var helperFragment: GatewayConnectFragment? = null
    lateinit var handler: Handler
    lateinit var spinnerDialog: Dialog
    /**
     * Listens for "action.market.info.received" only while the fragment is resumed.
     */
    lateinit var marketInfoBroadcastReceiver: ActionReceiver
    /**
     * Disabled in onCreateView and re-enabled only through enableProceedButton.
     */
    lateinit var proceedButton: Button
    /**
     * DialogButtonListener dismisses this lateinit dialog, so its buttons must only exist after
     * showTryAgainDialog has assigned it.
     */
    lateinit var tryAgainAlertDialog: Dialog
    lateinit var gatewayOnlineDialog: Dialog
    lateinit var alertDialog: Dialog

    val className = ConfirmCountryFragment::class.java.canonicalName

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        marketInfoBroadcastReceiver = ActionReceiver(this, 17)
        // When the fragment has no arguments bundle, the safe call yields null and the cast to
        // Boolean throws, so arguments must always be set.
        fromGatewayDiscovery = arguments?.getBoolean("FROM_GW_DISCOVERY", false) as Boolean
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_confirm_country, container, false)
        // Every view the binding needs must be present, otherwise report the first missing one
        var missingId = R.id.confirm_country
        // Each lookup sets missingId first. For example, if detected_country is absent, missingId
        // was last set to R.id.detected_country and that name is reported.
        if (ViewBindings.findChildViewById<ImageView>(v, R.id.confirm_country) != null) {
            missingId = R.id.confirm_country_description
            if (ViewBindings.findChildViewById<TextView>(v, R.id.confirm_country_description) != null) {
                missingId = R.id.confirm_country_heading
                if (ViewBindings.findChildViewById<TextView>(v, R.id.confirm_country_heading) != null) {
                    missingId = R.id.confirm_country_proceed_button
                    if (ViewBindings.findChildViewById<Button>(v, R.id.confirm_country_proceed_button) != null) {
                        missingId = R.id.country_divider
                        val countryDivider = ViewBindings.findChildViewById<View>(v, R.id.country_divider)
                        if (countryDivider != null) {
                            missingId = R.id.country_layout
                            if (ViewBindings.findChildViewById<RelativeLayout>(v, R.id.country_layout) != null) {
                                missingId = R.id.detected_country
                                val detectedCountry = ViewBindings.findChildViewById<TextView>(v, R.id.detected_country)
                                if (detectedCountry != null) {
                                    missingId = R.id.forward_arrow
                                    if (ViewBindings.findChildViewById<ImageView>(v, R.id.forward_arrow) != null) {
                                        missingId = R.id.language_divider
                                        val languageDivider = ViewBindings.findChildViewById<View>(v, R.id.language_divider)
                                        if (languageDivider != null) {
                                            // The layout root must be a RelativeLayout, or this
                                            // cast throws.
                                            val root = v as RelativeLayout
                                            binding = IncludedLayouts(root, countryDivider, detectedCountry, languageDivider)

                                            val constraintLayout = root.findViewById<View>(R.id.country_layout) as RelativeLayout
                                            // A tap on the country row reaches onClick, which
                                            // opens the country list.
                                            constraintLayout.setOnClickListener(this)

                                            proceedButton = root.findViewById<View>(R.id.confirm_country_proceed_button) as Button
                                            proceedButton.setOnClickListener(this)
                                            // Proceed starts disabled so nothing can be stored
                                            // before a country is known.
                                            proceedButton.setEnabled(false)

                                            // Called after the views exist; it points the back
                                            // arrow at this fragment's onClick.
                                            setupActionBar()

                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; getResourceName turns the numeric id into
        // its readable resource name.
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Called by onCountryDetected and by CountryListDialog's Done. It also switches to the filled
     * style, and requireContext throws if the fragment is detached.
     */
    fun enableProceedButton(){
        proceedButton.setEnabled(true)
        proceedButton.setBackgroundResource(R.drawable.filled_blue_button)
        proceedButton.setTextColor(requireContext().getColor(R.color.color_text_CTA_white))
    }

    /** The detected country is shown, and Proceed may store it. */
    fun onCountryDetected() {
        enableProceedButton()
    }

    fun onCountryNotDetected() {
        showTryAgainDialog()
    }

    /**
     * Shows a dialog that lets the user try again
     */
    fun showTryAgainDialog() {
        // Positive re-shows the presenter's spinner after dismissing; negative only dismisses.
        tryAgainAlertDialog =
            CommonHelpers.showSimpleTryAgainDialog(
                resources.getString(R.string.try_again_),
                resources.getString(R.string.the_app_is_taking_a_bit_longer),
                activity,
                DialogButtonListener(this,
                    DialogButtonListener.Companion.BUTTON_POSITIVE
                ),
                DialogButtonListener(this, DialogButtonListener.Companion.BUTTON_NEGATIVE)
            )
    }

    fun showGatewayOnlineDialog(hubPage:String) {
        // The BUTTON_OPEN listener falls into DialogButtonListener's else branch and only
        // dismisses this dialog; ClickHandler receives hubPage.
        gatewayOnlineDialog = CommonHelpers.showTimerNotSetDialog(
            getString(R.string.ikea_home_smart_online),
            getString(R.string.you_can_now_explore_ikea_home),
            activity,
            getString(R.string.cancel_),
            getString(R.string.open),
            DialogButtonListener(this,
                DialogButtonListener.Companion.BUTTON_OPEN
            ),
            ClickHandler(9, this, hubPage)
        )
        // Width is set after the dialog has been created by the helper.
        LightingUtils.setDialogWidth(activity, gatewayOnlineDialog)
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume so the receiver is never left registered while paused; skipped when
        // detached.
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(marketInfoBroadcastReceiver) }
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter("action.market.info.received")
        context?.let {
            // Registered again on every resume because onPause removes it.
            LocalBroadcastManager.getInstance(it).registerReceiver(
                marketInfoBroadcastReceiver, intentFilter)
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        leftNavButton.visibility = View.VISIBLE
        leftNavButton.setImageResource(R.drawable.ic_arrow_back_black)
        leftNavButton.setOnClickListener(this)
        setActionBarTitleRes(R.string.confirm_country)
        setActionBarInfoDescription("ConfirmCountry_header")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // instantiate the presenter in the onViewCreated method.
        confirmCountryPresenter = MultiRoleHolder(this, getAPIManager(), getAppDataManager())
        // The spinner shows as soon as the view exists, before any country is known.
        confirmCountryPresenter.showSpinnerDialog()

        //If this fragment is launched from gateway discovery, place a helper fragment that is used when the user clicks the Proceed Button
        if (fromGatewayDiscovery) {
            // Look up by tag first so a recreated fragment reuses the helper restored by the child
            // FragmentManager instead of adding a second one.
            helperFragment = childFragmentManager.findFragmentByTag("helper_fragment") as GatewayConnectFragment?
            if (helperFragment == null) {
                helperFragment = GatewayConnectFragment()
                childFragmentManager.beginTransaction()?.let {
                    helperFragment?.let { it1 ->
                        it.add(
                            it1,
                            "helper_fragment"
                        )
                    }
                    // commit is asynchronous, so the helper is attached only after the transaction
                    // runs.
                    it.commit()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.country_layout -> {
                (confirmCountryPresenter.quaternary as MarketInfo?)?.let {
                    if (!it.listOfCountries.isEmpty()) {
                        val fragment = confirmCountryPresenter.primary as ConfirmCountryFragment
                        val fragmentManager = fragment.mActivity.supportFragmentManager
                        val countryListDialog = CountryListDialog()
                        val bundle = Bundle()
                        bundle.putParcelable("MARKET_INFO", it)
                        bundle.putString("SELECTED_COUNTRY", fragment.selectedCountry)
                        countryListDialog.arguments = bundle
                        // Done in the dialog reaches back to this fragment through this listener.
                        countryListDialog.countrySelectedListener = fragment
                        countryListDialog.show(fragmentManager, CountryListDialog::class.java.canonicalName)
                    }
                }
            }

            R.id.confirm_country_proceed_button -> {
                //Do proceed
                val cloudManager = confirmCountryPresenter.tertiary as AppDataManager
                // When extra holds no Country, Proceed stores nothing and does not navigate.
                val country = confirmCountryPresenter.extra as Country?
                country?.let {
                    // The whole Country is kept as JSON under COMMER_COUNTRY_DETAILS.
                    cloudManager.putString("COMMER_COUNTRY_DETAILS",
                        Gson().toJson(country))
                    // Takes the first language with defaultValue set; if none has it,
                    // COMMER_LANGUAGE_CODE keeps whatever value it had.
                    val defLang = country.listOfLanguages.firstOrNull { it.defaultValue }
                    defLang?.let {
                        cloudManager.putString(
                            "COMMER_LANGUAGE_CODE",
                            it.languageCode
                        )
                    }
                    cloudManager.putString("COMMER_COUNTRY_CODE", country.countryCode)

                    //When launched from gateway discovery, hand over to the helper fragment
                    val fragment = confirmCountryPresenter.primary as ConfirmCountryFragment
                    if(fragment.fromGatewayDiscovery) {
                        with(fragment) {
                            // The helper gets this fragment as its connectionState, which lets it
                            // report back through onGatewayOnline.
                            helperFragment?.let { it -> it.connectionState = this; it.showSpinner() }
                        }
                    }else{
                        // The hub page comes from LocaleUtility.formatKey, given the stored
                        // language code, the commercial country code and a link template with one
                        // %1$s slot.
                        fragment.showGatewayOnlineDialog(
                            LocaleUtility.formatKey(
                                fragment.getAppDataManager().prefs.getString(
                                    "COMMER_LANGUAGE_CODE",
                                    ""
                                )!!, fragment.getAppDataManager().commercialCountryCode,
                                "https://help.example/homesmart/support/learn_more_%1\$s.html"
                            )
                        )
                    }
                }

            }
            R.id.left_navigation_btn -> {
                // Return to previous fragment
                (activity as BaseGatewayActivity?)?.popBackStackSafely()
            }
        }
    }

    override fun onGatewayOnline(hubPage: String) {
        // Skipped when the fragment is detached, because the dialog needs the activity and
        // resources.
        context?.let {
            showGatewayOnlineDialog(hubPage)
        }
    }
}
