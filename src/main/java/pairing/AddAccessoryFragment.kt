/*
 * Shows a grid of accessory types the user can add, pairing each title from a string array with
 * the icon at the same index and handing the tiles to a MultiTypeAdapter. onCreate reads from the
 * arguments whether a back arrow is wanted. The view is inflated through data binding. Once the
 * view exists, the RecyclerView gets its spacing, then the action bar is configured, then the
 * adapter is filled, in that order. When the back arrow is shown, tapping it sends
 * EVENT_BACK_KEY_PRESSED to the host.
 */
package pairing

import android.content.res.TypedArray
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.adapter.MultiTypeAdapter
import app.filter2.ActionBarFragment
import app.state2.SpacingItemDecoration
import app.ui.binding.AddDeviceBinding
import com.selravik.tradfri.lighting.R
import app.display.DisplayItem
import java.util.ArrayList

class AddAccessoryFragment : ActionBarFragment() {

    /**
     * Set in onCreateView, so it must not be read before the view has been inflated.
     */
    internal lateinit var binding: AddDeviceBinding

    private var showBackButton: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When SHOW_BACK_BUTTON is absent from the arguments, getBoolean returns the false default
        // and the arrow stays hidden.
        showBackButton = arguments?.getBoolean("SHOW_BACK_BUTTON", false) as Boolean
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_accessory, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of these steps reads the binding set in onCreateView, and the adapter is attached
        // last, after the spacing decoration is already in place.
        initializeView()
        setupActionBar()
        initializeAdapter()

    }

    private fun initializeView() {

        // Sanity check
        view ?: return

        // Use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        binding.recyclerView.setHasFixedSize(true)

        // Add item decoration
        val columnSpacting: Int = resources.getDimensionPixelSize(R.dimen.accessory_type_grid_horizontal_spacing)
        val rowSpacing: Int = resources.getDimensionPixelSize(R.dimen.accessory_type_grid_vertical_spacing)
        // The horizontal grid spacing is passed as the first argument and the vertical spacing as
        // the second.
        binding.recyclerView.addItemDecoration(SpacingItemDecoration(columnSpacting, rowSpacing))
    }

    private fun initializeAdapter() {
        // Get resources
        val titles: Array<out String> = resources.getStringArray(R.array.accessory_type_grid_texts_updated)
        // If this icon array and the title array differ in length, the loop below is skipped, so
        // the grid is left empty rather than cut to the shorter array.
        val icons: TypedArray = resources.obtainTypedArray(R.array.accessory_type_grid_icons_with_rodret)
        host.resources.getString(R.string.air)

        // Create adapter list
        val list: MutableList<DisplayItem> = ArrayList()

        // Sanity check
        if (icons.length() == titles.size) {
            // Create adapter list
            for (i in 0 until icons.length()) {
                // Each tile takes the icon and the title at the same index i, so both arrays must
                // list the types in the same order.
                val item: DisplayItem = DisplayItem()
                item.image = icons.getDrawable(i)
                item.text = titles[i]
                list.add(item)
            }
        }
        // Recycled only after every drawable has been read, because the TypedArray cannot be used
        // after recycle.
        icons.recycle()

        // A tapped tile is handled by ClickHandler kind 3, which reads this fragment back from the
        // adapter.
        binding.recyclerView.adapter = MultiTypeAdapter(this, ArrayList(list))
    }

    override fun setupActionBar() {
        super.setupActionBar()

        // Title
        setActionBarTitleRes(R.string.add_devices)
        setActionBarInfoDescription("add_devices_header")

        // Back Buttons
        leftNavButton.contentDescription = "left_navigation_button"

        if (showBackButton) {
            // The click sends a back-key event with no bundle to the host.
            setLeftNavigationButton(R.drawable.ic_arrow_back_black) { host.handleEvent(null, "EVENT_BACK_KEY_PRESSED") }
        }

    }
}
