package app.filter

import android.app.Application
import app.base.BaseBindingFragment

// The names the filter-care screens call, on the classes that hold them under other names.

internal val BaseBindingFragment<*, *>.appContext: Application get() = application

// The filter screens' views under the names they read them by.
internal val app.ui.binding.SeekBarScrollBaseBinding.headerView get() = container
internal val app.ui.binding.RangeSeekbarBinding.headerView get() = container
internal val app.ui.binding.RangeSeekbarBinding.seekbar get() = rangeSeekbar
internal val app.ui.binding.RangeSeekbarBinding.contentView get() = scrollView
internal val app.ui.binding.DetailScrollBinding.resultText get() = detailText
internal val app.ui.binding.AnimatedTileBinding.ivReplayGenericFilter get() = imageView
internal val app.ui.binding.AnimatedItemBinding.ivRefresh get() = icon

internal fun BaseBindingFragment<*, *>.getApplication(): Application = application

/** The listeners the screens register under these names (kind 0 to 3 of GlobalLayoutDispatcher, kind 0 and 1 of LightObserver). */
typealias FilterLayoutListener = GlobalLayoutDispatcher
typealias LayoutChangeListener = GlobalLayoutDispatcher
typealias FilterStateObserver = LightObserver

/** The inspection flow's first screen: while it is on the back stack the install steps belong to it. */
typealias TokenPair = HelpSupportFragment

internal val com.selravik.tradfri.lighting.shared.manager.AppDataManager.sharedPreferences: android.content.SharedPreferences get() = prefs

/** Set while the filter help was opened from the inspection (the stored "VALUE" flag): it then opens on its first tab. */
internal var com.selravik.tradfri.lighting.shared.manager.AppDataManager.isActive: Boolean
    get() = prefs.getBoolean("VALUE", false)
    set(value) = setValueFlag(value)

internal fun app.analytics.AnalyticsLogger.logTypedEvent(event: Int, type: Int) = logEventWithTypeCode(event, type)
internal fun app.analytics.AnalyticsLogger.logEvent(event: Int, type: Int) = logEventWithTypeCode(event, type)

/** A count with its singular or plural label: "1 Month", "2 Months". */
internal fun quantityText(count: Int, one: String, many: String): String = "$count ${if (count == 1) one else many}"

/** An observer of a LiveData whose value the function takes as T (the screens' typed lambdas). */
@Suppress("UNCHECKED_CAST")
internal fun <T> FunctionObserver(function: (T) -> Unit, kind: Int) =
    app.pairing.FunctionObserver({ function(it as T) }, kind)
