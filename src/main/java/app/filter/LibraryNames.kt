package app.filter

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.BaseBindingFragment
import com.google.android.material.tabs.TabLayout

// The names the filter-care screens call, on the classes that hold them under other names.

/** The tabbed filter screen (inspect and instructions) opened from the inspection: HelpSupportFragment2. */
typealias FilterTabsFragment = HelpSupportFragment2

internal val BaseBindingFragment<*, *>.appContext: Application get() = application

internal fun Fragment.C(): FragmentManager = childFragmentManager

internal fun TabLayout.f(index: Int): TabLayout.Tab? = getTabAt(index)
internal fun TabLayout.a(listener: TabLayout.OnTabSelectedListener) = addOnTabSelectedListener(listener)
internal fun TabLayout.Tab.a() = select()

/** A tab's own view (set draws it in the tab). */
internal var TabLayout.Tab.c: android.view.View?
    get() = customView
    set(value) {
        setCustomView(value)
    }
internal val TabLayout.Tab.e: TabLayout.TabView get() = view
/** The tab view redraws itself when its custom view is set. */
internal fun TabLayout.TabView.d() = requestLayout()
