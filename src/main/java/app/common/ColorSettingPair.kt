package app.common

/** The pair of values the bindings post (a query and its answer). */
typealias ColorSettingPair<A, B> = Pair<A, B>
