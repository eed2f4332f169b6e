/*
 * One global-layout listener class serves several screens; the kind given at construction picks
 * which fragment the target is cast to and what runs. A target of the wrong class throws
 * ClassCastException, and a kind with no branch does nothing. Kinds 0 to 3 unregister themselves
 * and check whether the scroll view is shorter than its vertical padding plus its content. Each
 * then posts an elevation dimension resource id to the fragment's view model. Kind 8 instead sizes
 * a recycler view to the part of the window left visible and does not unregister itself.
 */
package app.filter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.selravik.tradfri.lighting.R
import app.gateway2.GatewayStartupFragment
import app.layout.LightingUtils

// kind selects which target type this listener serves
public class GlobalLayoutDispatcher(
    private val target: Any,
    private val kind: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                val fragment = target as InspectFilterSliderFragment
                // Removing the listener first means the measurement runs only on the first layout
                // pass, after real heights exist, instead of reposting on every layout change.
                fragment.binding.scrollView.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
                val view = fragment.binding.headerView
                val headerHeight = view.height
                val totalHeight =
                    fragment.binding.scrollView.paddingTop + headerHeight
                val paddingBottom =
                    fragment.binding.scrollView.paddingBottom + totalHeight
                // Example: paddingTop 16, header 600 and paddingBottom 16 need 632 pixels; a
                // scroll view 500 tall is smaller, so the content overflows and the on-scroll
                // elevation is chosen.
                val isScrolling =
                    fragment.binding.scrollView.height < paddingBottom
                val vm = fragment.createViewModel()
                // When LightingUtils.isTablet is true for the host, the on-scroll elevation is
                // posted whatever the measurement says; only otherwise does the overflow test
                // decide.
                if (LightingUtils.isTablet(fragment.host)) {
                    vm.sliderFilterLive.setValue(R.dimen.inspect_filter_elevation_on_scroll)
                } else if (isScrolling) {
                    vm.sliderFilterLive.setValue(R.dimen.inspect_filter_elevation_on_scroll)
                } else {
                    vm.sliderFilterLive.setValue(R.dimen.inspect_filter_elevation)
                }
            }
            1 -> {
                val fragment = target as InspectFilterResultFragment
                fragment.binding.scrollView.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
                val headerView = fragment.binding.containerLayout
                val layoutHeight = headerView.height
                // Same test as kind 0, but the content height comes from containerLayout and the
                // result goes to expiryEvent.
                val paddingTop = fragment.binding.scrollView.paddingTop + layoutHeight
                val totalHeight = fragment.binding.scrollView.paddingBottom + paddingTop
                val isScrollView =
                    fragment.binding.scrollView.height < totalHeight
                val vm = fragment.createViewModel()
                if (LightingUtils.isTablet(fragment.host)) {
                    vm.expiryEvent.setValue(R.dimen.inspect_filter_elevation_on_scroll)
                } else if (isScrollView) {
                    vm.expiryEvent.setValue(R.dimen.inspect_filter_elevation_on_scroll)
                } else {
                    vm.expiryEvent.setValue(R.dimen.inspect_filter_elevation)
                }
            }
            2 -> {
                val fragment = target as InspectFilterFragment
                fragment.binding.scrollView.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
                // Same test as kind 0 for InspectFilterFragment, posting to its sliderFilterLive.
                val valueHeightNotify = fragment.binding.headerView.height
                val scrollViewHeight = fragment.binding.scrollView.paddingTop + valueHeightNotify
                val totalScrollViewHeight = fragment.binding.scrollView.paddingBottom + scrollViewHeight
                val isScrollingNotification =
                    fragment.binding.scrollView.height < totalScrollViewHeight
                val vm = fragment.createViewModel()
                if (LightingUtils.isTablet(fragment.host)) {
                    vm.sliderFilterLive.setValue(R.dimen.inspect_filter_elevation_on_scroll)
                } else if (isScrollingNotification) {
                    vm.sliderFilterLive.setValue(R.dimen.inspect_filter_elevation_on_scroll)
                } else {
                    vm.sliderFilterLive.setValue(R.dimen.inspect_filter_elevation)
                }
            }
            3 -> {
                val fragment = target as InspectFilterSelectionFragment
                fragment.binding.scrollView.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
                // Same test again, measuring binding.layout and posting to expiryEvent.
                val scrollViewHeight = fragment.binding.layout.height
                val totalScrollViewHeight = fragment.binding.scrollView.paddingTop + scrollViewHeight
                val bottomScrollView =
                    fragment.binding.scrollView.paddingBottom + totalScrollViewHeight
                val isScrollView =
                    fragment.binding.scrollView.height < bottomScrollView
                val vm = fragment.createViewModel()
                if (LightingUtils.isTablet(fragment.host)) {
                    vm.expiryEvent.setValue(R.dimen.inspect_filter_elevation_on_scroll)
                } else if (isScrollView) {
                    vm.expiryEvent.setValue(R.dimen.inspect_filter_elevation_on_scroll)
                } else {
                    vm.expiryEvent.setValue(R.dimen.inspect_filter_elevation)
                }
            }
            // Kinds 4 to 7 were appcompat's popup layout listeners: GlobalLayoutDispatcherLibraryParts.kt.
            8 -> {
                // getWindowVisibleDisplayFrame fills r with the window area not covered by system
                // decorations such as the soft keyboard.
                val r = Rect()
                val fragment = target as GatewayStartupFragment
                fragment.rootView.getWindowVisibleDisplayFrame(r)
                val screenHeight: Int = fragment.rootView.getRootView().getHeight()
                // keypadHeight counts every pixel outside the visible frame, so params.height ends
                // up equal to the visible height: a root 2000 tall with a frame from 80 to 1200
                // gives keypadHeight 880 and a list height of 1120.
                val keypadHeight: Int = screenHeight - (r.bottom - r.top)
                val params: ViewGroup.LayoutParams = fragment.groupRecyclerView.getLayoutParams()
                params.height = screenHeight - keypadHeight
                fragment.groupRecyclerView.setLayoutParams(params)
            }
        }
    }
}
