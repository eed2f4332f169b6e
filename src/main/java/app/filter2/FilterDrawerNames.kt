package app.filter2

import app.ui.binding.DialogButtonsBinding

// The air purifier drawer's names for the views and calls that stand under others.

internal val DialogButtonsBinding.button get() = first
internal val DialogButtonsBinding.label get() = second
internal val DialogButtonsBinding.statusIcon get() = icon
// The binding holds the layout's groupName view as its message and tvFilterLifeMessage as its footer.
internal val DialogButtonsBinding.statusText get() = footer
internal val DialogButtonsBinding.accessoryName get() = title
internal val DialogButtonsBinding.groupName get() = message

internal fun app.analytics.AnalyticsLogger.logTypedEvent(event: Int, type: Int) = logEventWithTypeCode(event, type)
