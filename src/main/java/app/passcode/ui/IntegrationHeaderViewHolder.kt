/*
 * Holds the header row's image and its container, taken from the header binding stored on the
 * adapter rather than from itemView. The views, and the row view itself, are exposed under several
 * alias names.
 */
package app.passcode.ui

import app.ui.BaseViewHolder
import app.steps.IntegrationStepsAdapter
import app.ui.binding.HeaderPasscodeBinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

class IntegrationHeaderViewHolder(adapterModelNone: IntegrationStepsAdapter, itemView: View) :
    BaseViewHolder(itemView) {
    val mAdapterModel: IntegrationStepsAdapter
    val mIntegrationImage: ImageView
    val mImageContainer: LinearLayout

    init {
        mAdapterModel = adapterModelNone
        // The cast throws if the adapter's header binding is not a HeaderPasscodeBinding.
        val headerBinding: HeaderPasscodeBinding =
            adapterModelNone.itemIntegrationStepHeaderBinding as HeaderPasscodeBinding
        mIntegrationImage = headerBinding.imageView
        mImageContainer = headerBinding.imageContainer
    }

    // Its views under the names the assistants' view models use
    val imageView get() = mIntegrationImage
    val icon get() = mIntegrationImage
    val imageContainer get() = mImageContainer
    val iconHolder get() = mImageContainer
    /**
     * host and enabler both return the whole row view.
     */
    val host: View get() = itemView
    val enabler: View get() = itemView
}
