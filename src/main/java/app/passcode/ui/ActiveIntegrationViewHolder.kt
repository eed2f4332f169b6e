/*
 * Shows one integration step row whose title comes from a string resource on the model, and which
 * can switch to a finished look. Its three views are taken, at construction, from the
 * active-integration binding that the IntegrationStepsAdapter holds at that moment, so the adapter
 * must set that binding before building the holder.
 */
package app.passcode.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.coap.ActiveIntegrationBinding
import app.steps.IntegrationStepsAdapter
import app.tempdialog.IntegrationCommonViewModel
import app.tempdialog.IntegrationStepsAdapterModel
import com.selravik.tradfri.lighting.R
import fonts.FontLoader

class ActiveIntegrationViewHolder(private val presenter: IntegrationStepsAdapter, item: View) : app.ui.BaseViewHolder(item) {
    /**
     * Each view is read through a cast, so if the adapter's binding is not an
     * ActiveIntegrationBinding, construction throws ClassCastException.
     */
    private val titleView =
        (presenter.itemIntegrationStepActiveIntegrationBinding as ActiveIntegrationBinding).title as TextView
    private val circleView =
        (presenter.itemIntegrationStepActiveIntegrationBinding as ActiveIntegrationBinding).circle as View
    private val tickView =
        (presenter.itemIntegrationStepActiveIntegrationBinding as ActiveIntegrationBinding).tick as ImageView

    /**
     * Hides the circle and shows the tick, then gives the title the primary text colour and the
     * bold typeface; nothing in this class turns it back.
     */
    fun markActive() {
        circleView.visibility = View.GONE
        tickView.visibility = View.VISIBLE
        titleView.setTextColor(presenter.context.getColor(R.color.color_text_primary))
        titleView.typeface =
            FontLoader.getTypeface(presenter.context, "NotoIKEALatin-Bold")
    }

    fun bindTitle(data: IntegrationStepsAdapterModel) {
        val title = (data.adapterCallback as IntegrationCommonViewModel).title
        titleView.text = presenter.context.getString(title)
        titleView.contentDescription = "AllSet_title"
    }


    /** The step's title, under the name the second assistant's view model uses. */
    fun setTitle(data: IntegrationStepsAdapterModel) = bindTitle(data)
}
