package app.listener2

/** The click listener that hands its number to a binding's onClick, under the name the colour settings binding uses. */
typealias ClickHandlerImp = ItemClickListener
