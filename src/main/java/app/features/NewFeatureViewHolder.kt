/*
 * Shows one FeatureData card from the adapter's items and reacts to taps on it. bindItem picks one
 * of three media views by the feature's type, fills the texts and content descriptions, and stores
 * the position and the feature's expanded list. onClick relies on both stored values, so bindItem
 * must run first. The btLater branch logs, sets a flag for the product key, removes the item and
 * refreshes the list. The btSeeNow branch logs and opens a dialog carrying the expanded list.
 */
package app.features

import android.os.Parcelable
import android.view.View
import androidx.fragment.app.DialogFragment
import app.adapter.MultiTypeAdapter2
import app.analytics.AnalyticsLogger
import app.analytics.FragmentNavigator
import app.analytics.Logger2
import app.qualadex.FeatureData
import whatsnew.WhatsNewFragment as WhatsNewDialog
import app.filter2.WhatsNewFragment
import app.itemholder.ItemViewHolder
import app.layout.setupLottieAnimation
import app.scene.SceneImageView
import app.ui.binding.MediaCardBinding
import app.util.bundleWithInt
import com.selravik.tradfri.lighting.R
import kotlin.properties.Delegates

/**
 * ViewHolder for Feature CardView
 */
class NewFeatureViewHolder(val adapter: MultiTypeAdapter2, val binding: MediaCardBinding)
    : ItemViewHolder(binding.root),View.OnClickListener {

    /**
     * Set on every bind from the item at the bound position.
     */
    lateinit var newFeature: FeatureData
    var imageBinding:SceneImageView?=null
    /**
     * A notNull delegate: reading it before the first bindItem throws IllegalStateException.
     */
    private var currentPosition by Delegates.notNull<Int>()

    /**
     * The current feature's expandedData, passed unchanged to the dialog.
     */
    lateinit var newFeatureListExpend:List<Parcelable>

    /**
     * Branches on the clicked view's id; the title and subtitle views are registered as click
     * sources in bindItem.
     */
    override fun onClick(v: View?) {

        // adapter.host must be a WhatsNewFragment, or the cast throws.
        val host=adapter.host as WhatsNewFragment
        // A null view or any id other than the two buttons only flushes Logger2.
        when(v?.id)
        {
            R.id.btLater ->
            {

                // Uses the position stored at bind time to find the clicked card's feature.
                val model = (adapter.items as ArrayList<*>)[currentPosition] as FeatureData
                val productID = model.productKey
                AnalyticsLogger.getInstance(host.requireContext()).logWhatsNew(1266,
                    1,0,productID)
                // Stores true for this product key before the item leaves the list.
                FragmentNavigator.getInstance(host.requireContext()).setFlag(productID,true)
                (adapter.items as ArrayList<*>).removeAt(currentPosition)
                // A full refresh rebinds every card, so each holder's stored position matches the
                // shortened list.
                adapter.notifyDataSetChanged()

            }

            R.id.btSeeNow ->
            {

                val list = newFeatureListExpend
                val model = (adapter.items as ArrayList<*>)[currentPosition] as FeatureData
                val productID = model.productKey
                AnalyticsLogger.getInstance(host.requireContext()).logWhatsNew(1266,
                    2,0,productID)
                val fullEpisodeViewer = WhatsNewDialog()
                val bundle = bundleWithInt(10126, "FragmentType")
                // The cast throws unless expandedData is actually an ArrayList.
                bundle.putParcelableArrayList("PRODUCT_ID",list as ArrayList<Parcelable>)
                fullEpisodeViewer.arguments = bundle
                fullEpisodeViewer.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_NoTitle)
                // Shown through the host's child fragment manager under a fixed tag.
                fullEpisodeViewer.show(host.getChildFragmentManager(), "WHATS_NEW_DIALOG")
            }

            else -> Logger2.flush()
        }


    }

     /**
      * Binds the card at position and prepares the state that onClick reads.
      */
     override fun bindItem(position: Int) {


        Logger2.logDebug("onViewDetachedFromWindow")
        val context = binding.footer.context
        val data = adapter.items as ArrayList<*>
        // The expanded list and the feature come from the same element.
        newFeatureListExpend=(data[position] as FeatureData).expandedData
        newFeature = data[position] as FeatureData
        val imageView = binding.thumbnail

        // Type 0 shows the thumbnail, 1 the animation and 2 the card view; any other type changes
        // no visibility, so the views keep whatever state the recycled view had.
        when(newFeature.type)
        {
            0 ->
            {
                imageView.setImageResource(newFeature.imageRes)
                binding.tileAnimationView.visibility=View.GONE
                binding.cardView.visibility=View.GONE
             binding.thumbnail.visibility= View.VISIBLE
                }
           2 ->
            {
                binding.tileAnimationView.visibility=View.GONE
                binding.thumbnail.visibility= View.GONE
                 binding.cardView.visibility= View.VISIBLE
            }
            1 ->
            {

                binding.tileAnimationView.visibility=View.VISIBLE
                binding.thumbnail.visibility= View.GONE
                binding.cardView.visibility= View.GONE
                // For this type, imageRes holds the animation resource rather than an image.
                binding.tileAnimationView.setupLottieAnimation(newFeature.imageRes)

            }
            else->{}
        }
        val myTitle = binding.footer
        val bottomSheet = binding.subtitle
        val body = binding.title
        val disclaimerTxt = binding.caption
        // The header text is always the same string; only the caption changes per feature.
        myTitle.text = context.getText(R.string.whats_new)
        disclaimerTxt.text=newFeature.title
        // Stored for onClick.
        currentPosition=position
        body.setOnClickListener(this)
        bottomSheet.setOnClickListener(this)
        val key=newFeature.key
        // Every content description starts with the feature key plus a fixed suffix, so each view
        // gets a distinct label per card.
        imageView.contentDescription=key+"_image"
        binding.tileAnimationView.contentDescription=key+"_image"
        binding.playerView.contentDescription=key+"_image"
        myTitle.contentDescription=key+"_header"
        disclaimerTxt.contentDescription=key+"_description"
        body.contentDescription=key+"_later_btn"
        bottomSheet.contentDescription=key+"_checkout_btn"
        binding.executePendingBindings()
    }
}
