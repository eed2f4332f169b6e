package app.countries

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.adapter.MultiTypeAdapter3
import app.country.CountryListDialog
import app.ui.BaseViewHolder
import app.ui.IncludedLayouts
import com.selravik.tradfri.lighting.R
import fonts.FontLoader

/**
 * One country in the country list. A tap makes it the list's choice (the presenter's third slot)
 * and redraws the list; the chosen row is shown raised and bold.
 */
class CountryViewHolder(val adapter: MultiTypeAdapter3, val rowLayout: LinearLayout) : BaseViewHolder(rowLayout), View.OnClickListener {
    val countryNameText: TextView = rowLayout.requireViewById(R.id.countryName)

    init {
        rowLayout.setOnClickListener(this)
    }

    fun bindSelected() {
        val context = adapter.context as Context
        rowLayout.setBackgroundColor(context.getColor(R.color.color_bkg_secondary_alt))
        countryNameText.typeface = FontLoader.getTypeface(context, "NotoIKEALatin-Bold")
    }

    override fun onClick(v: View) {
        val presenter = adapter.helper as IncludedLayouts
        presenter.third = countryNameText.text.toString()
        adapter.notifyDataSetChanged()
    }
}
