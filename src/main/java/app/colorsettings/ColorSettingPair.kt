package app.colorsettings

/** The pair of values the colour settings binding posts (a title and its state). */
typealias ColorSettingPair<A, B> = Pair<A, B>
