package app.filter2

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.PagerBinding
import com.selravik.tradfri.lighting.sonoscontrol.pagerindicator.ScrollingPagerIndicator

// The filter guide pager's names for the views and calls that stand under others.

internal val PagerBinding.vpOnboarding: ViewPager2 get() = pager

internal fun ViewPager2.moveToPage(page: Int, smoothScroll: Boolean) = setCurrentItem(page, smoothScroll)

internal fun <T> ScrollingPagerIndicator.attachTo(pager: T, attacher: ScrollingPagerIndicator.PagerAttacher<T>) =
    attachToPager(pager, attacher)

/** An observable list's observer: called with the list now and after every change of it until the owner is destroyed. */
internal fun <T> ObservableArrayList<T>.observe(owner: LifecycleOwner, observer: Observer<Any?>) {
    observer.onChanged(this)
    addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onChanged(sender: ObservableList<T>) = observer.onChanged(sender)
        override fun onItemRangeChanged(sender: ObservableList<T>, start: Int, count: Int) = Unit
        override fun onItemRangeInserted(sender: ObservableList<T>, start: Int, count: Int) = observer.onChanged(sender)
        override fun onItemRangeMoved(sender: ObservableList<T>, from: Int, to: Int, count: Int) = Unit
        override fun onItemRangeRemoved(sender: ObservableList<T>, start: Int, count: Int) = Unit
    }.also { callback ->
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) removeOnListChangedCallback(callback)
        })
    })
}

/** The steps the pager shows, put in the observable list. */
internal var <T> ObservableArrayList<T>.value: List<T>
    get() = this
    set(items) {
        if (items !== this) {
            clear()
            addAll(items)
        }
    }

/** The onboarding pages' tiles, cleared with the steps when a guide starts. */
internal val app.catalog.DeviceOnboarding.pageStates get() = tiles
