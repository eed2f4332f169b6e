/*
 * Shows the market's countries in a dialog almost as tall as the screen and passes the chosen one
 * back to ConfirmCountryFragment. onCreateDialog reads MARKET_INFO and SELECTED_COUNTRY from the
 * arguments before any view exists. onViewCreated then builds an IncludedLayouts holder of this
 * dialog, the market info and the selected name, and gives it to the list adapter. Done looks that
 * name up, stores the Country in the fragment's presenter, updates its label, enables Proceed and
 * dismisses. The selected name is also written to saved state so that a recreated dialog restores
 * it.
 */
package app.country

import app.adapter.MultiTypeAdapter3
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.filter2.BaseDialogFragment
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.MarketInfo
import databinding.CountryListBinding
import app.ui.IncludedLayouts

class CountryListDialog : BaseDialogFragment(), View.OnClickListener {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: CountryListBinding
    /**
     * Holds first = this dialog, second = MarketInfo and third = selected name. It is built only
     * when marketInfo is non-null, hence the isInitialized checks.
     */
    lateinit var chooseCountryPresenter: IncludedLayouts
    lateinit var countriesAdapter: MultiTypeAdapter3
    /**
     * Set from the arguments in onCreateDialog, then replaced by the saved value in onViewCreated
     * when one exists.
     */
    lateinit var selectedCountry: String
    var marketInfo: MarketInfo? = null
    lateinit var countrySelectedListener: ConfirmCountryFragment
    lateinit var outState: Bundle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog already exists here because onCreateDialog runs first; requestFeature has to
        // come before the window's content is set.
        dialog?.let {
            it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.window?.requestFeature(Window.FEATURE_NO_TITLE)
            it.setCanceledOnTouchOutside(true)
        }
        val v = inflater.inflate(R.layout.fragment_countries, container, false)
        // Every view the binding needs must be present, otherwise report the first missing one
        var missingId = R.id.close_button
        if (ViewBindings.findChildViewById<ImageView>(v, R.id.close_button) != null) {
            missingId = R.id.countriesRecycler
            val countriesRecycler = ViewBindings.findChildViewById<RecyclerView>(v, R.id.countriesRecycler)
            if (countriesRecycler != null) {
                missingId = R.id.done_button
                val doneButtonView = ViewBindings.findChildViewById<Button>(v, R.id.done_button)
                if (doneButtonView != null) {
                    // top_header is only checked for presence; if it is absent, missingId becomes
                    // top_header just before the throw.
                    if (ViewBindings.findChildViewById<RelativeLayout>(v, R.id.top_header) != null) {
                        val root = v as RelativeLayout
                        binding = CountryListBinding(root, countriesRecycler, doneButtonView)
                        val doneButton = root.findViewById<View>(R.id.done_button) as Button
                        doneButton.setOnClickListener(this)
                        val closeButton = root.findViewById<View>(R.id.close_button) as ImageView
                        closeButton.setOnClickListener(this)
                        return root
                    }
                    missingId = R.id.top_header
                }
            }
        }
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()
        val margin = resources.getDimensionPixelSize(R.dimen.choose_countries_margin_top_bottom)
        // Uses the whole screen height: on a 2000 px screen with a 160 px margin, the dialog is
        // 1840 px tall.
        val height = Resources.getSystem().displayMetrics.heightPixels - margin
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        this.outState = outState
        // Uses chooseCountryPresenter, which onViewCreated builds only when marketInfo is
        // non-null; its first slot is this dialog, so the country goes into the bundle just saved.
        if (!::chooseCountryPresenter.isInitialized) {
            // Without a holder, the name taken from the arguments or from the earlier state is
            // saved.
            outState.putString("SELECTED_COUNTRY", selectedCountry)
            return
        }
        val presenter = chooseCountryPresenter
        val countryListDialog = presenter.first as CountryListDialog
        // third is the name given when the holder was built in onViewCreated.
        val country = presenter.third as String
        countryListDialog.outState.putString("SELECTED_COUNTRY", country)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // A saved name wins over the argument; the cast throws if the key is absent from the
            // bundle.
            selectedCountry = it.getString("SELECTED_COUNTRY") as String
        }
        marketInfo?.let {
            chooseCountryPresenter =
                IncludedLayouts(this, it, selectedCountry)
            (binding.recyclerView as RecyclerView).setHasFixedSize(true)

            countriesAdapter =
                MultiTypeAdapter3(
                    context,
                    it.listOfCountries,
                    chooseCountryPresenter
                )

            (binding.recyclerView as RecyclerView).adapter = countriesAdapter
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.done_button -> {
                // With no market info there is no holder, so Done does nothing.
                if (!::chooseCountryPresenter.isInitialized) return
                val presenter = chooseCountryPresenter
                // first throws NoSuchElementException when no country's name equals the holder's
                // name, for example if the saved name is not in this market.
                val country = (presenter.second as MarketInfo).listOfCountries.first {
                    it.countryName == presenter.third as String
                }
                val countryListDialog = presenter.first as CountryListDialog
                val confirmCountryPresenter = countryListDialog.countrySelectedListener.confirmCountryPresenter
                // This extra is what Proceed in ConfirmCountryFragment later stores.
                confirmCountryPresenter.extra = country
                val confirmCountryFragment = confirmCountryPresenter.primary as ConfirmCountryFragment
                val countryName = country.countryName
                confirmCountryFragment.selectedCountry = countryName
                (confirmCountryFragment.binding.countryLabel as TextView).text = countryName
                confirmCountryFragment.enableProceedButton()
                countryListDialog.dismiss()
            }
            R.id.close_button -> {
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Read here because onCreateDialog runs before onCreateView and onViewCreated; the cast
        // throws if SELECTED_COUNTRY is missing.
        marketInfo = arguments?.getParcelable("MARKET_INFO")
        selectedCountry = arguments?.getString("SELECTED_COUNTRY") as String

        return super.onCreateDialog(savedInstanceState)
    }
}
