package app.pager

import androidx.viewpager2.widget.ViewPager2
import app.filter2.InspectFilterFragment

/**
 * A pager's page changes (kind 1: the air purifier's filter guide): the page shown becomes the
 * view model's selected page, whose step the binding shows, and the last page shows the continue
 * button.
 */
class PageChangeCallback(private val target: Any, private val kind: Int) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        when (kind) {
            else -> {
                val viewModel = (target as InspectFilterFragment).createViewModel()
                viewModel.selectedIndex.set(position)
                viewModel.updateSelectedPreset()
            }
        }
    }
}
