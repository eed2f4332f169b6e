package ui.tabs

import app.sunrise.TimeSettingSheet
import app.ui.binding.IncludedContentBinding

// The timer sheet's members under the names this listener uses.

internal val IncludedContentBinding.tabContent get() = content

internal val TimeSettingSheet.logTag: String get() = tag
