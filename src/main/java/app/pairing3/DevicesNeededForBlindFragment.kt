/*
 * Shows a two-column grid of the devices needed for blind pairing. Items are built from two
 * parallel resource arrays, one of images and one of texts, and posted to the view model's `title`
 * LiveData. The observer on `title` then installs a fresh adapter. A `backEvents` emission sends
 * the host to the blind pairing start screen.
 */
package app.pairing3

import feature.FeatureAdapter
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseBindingFragment
import app.display.DisplayItem
import app.layout.LightingUtils
import app.layout.LocaleUtility
import app.pairing4.DeviceListViewModel
import app.syladex.NavigationClickListener
import app.state2.GridSpacingDecoration
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.RecyclerButtonBinding
import com.selravik.tradfri.lighting.R
import java.util.Locale

class DevicesNeededForBlindFragment: BaseBindingFragment<RecyclerButtonBinding, DeviceListViewModel>() {
    companion object {
        const val DEFAULT_INDEX = 0
    }
    override fun getVariableId(): Int {
        return 41
    }

    override fun getLayoutId(): Int {
        return R.layout.devices_needed_for_blind_fragment
    }

    override fun createViewModel(): DeviceListViewModel {
        return ViewModelProvider(this).get(DeviceListViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks the list's size as fixed, which is only valid while adapter content changes never
        // resize the `RecyclerView` itself.
        binding.recyclerList.setHasFixedSize(true)
        val spacingHorizontal = resources.getDimensionPixelSize(R.dimen.devices_needed_item_horizontal_spacing)
        val spacingVertical = resources.getDimensionPixelSize(R.dimen.devices_needed_item_vertical_spacing)
        // The spacing decoration is told whether the default locale is right-to-left so it can
        // mirror horizontal gaps.
        binding.recyclerList.addItemDecoration(GridSpacingDecoration(spacingHorizontal, spacingVertical, LocaleUtility.isRtl(Locale.getDefault())))
        val layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerList.layoutManager = layoutManager
        setupActionBar()
        // The item list posted to title fills the grid; the button's backEvents goes on to the
        // blind pairing start.
        createViewModel().title.observe(viewLifecycleOwner, Observer<Any> {
            // Each emission replaces the adapter with a new `FeatureAdapter` over a copy of the
            // posted list.
            binding.recyclerList.adapter = FeatureAdapter(2, ArrayList<Any>(it as List<Any>))
        })
        createViewModel().backEvents.observe(viewLifecycleOwner, Observer<Any?> {
            host.handleEvent(null, "SHOW_GET_STARTED_BLIND_PAIRING_SCREEN")
        })

        val images = resources.obtainTypedArray(R.array.devices_needed_for_blind_image)
        val texts = resources.getStringArray(R.array.devices_needed_for_blind_text)
        val list = mutableListOf<DisplayItem>()
        // The image and text arrays must have equal length. If they differ, no items are built and
        // the grid stays empty rather than showing mismatched pairs.
        if (images.length() == texts.size) {
            for (i in 0 until images.length()) {
                val item = DisplayItem()
                item.image = images.getDrawable(i)
                item.text = texts[i]
                list.add(item)
            }
        }
        // The `TypedArray` is recycled only after every drawable has been read. Reading from it
        // after this call is not allowed.
        images.recycle()
        createViewModel().let {
            // Observers were registered above, so this post reaches the `title` observer once the
            // view lifecycle is active.
            it.title.value = list
        }
    }

    override fun setupActionBar() {
        super.setupActionBar()
        val deviceType = getString(R.string.blind)
        showActionBarInfo(deviceType)
        setActionBarInfoDescription(deviceType)
        leftNavButton.run {
            LightingUtils.setVisibleOrGone(this, true)
            setImageResource(R.drawable.ic_arrow_back_black)
            contentDescription = "ic back"
            setOnClickListener(NavigationClickListener(this@DevicesNeededForBlindFragment, 6))
        }
    }
}
