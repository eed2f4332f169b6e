package ui.tabs

import app.sunrise.TimeSettingSheet
import app.ui.binding.IncludedContentBinding
import com.google.android.material.tabs.TabLayout

// The tab layout's listener and tab, and the timer sheet's members, under the names this
// listener uses.

typealias TabListener = TabLayout.OnTabSelectedListener

typealias TabEntry = TabLayout.Tab

internal val IncludedContentBinding.tabContent get() = content

internal val TimeSettingSheet.logTag: String get() = tag
