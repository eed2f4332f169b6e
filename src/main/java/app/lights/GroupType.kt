package app.lights

/** Row kinds of the power-on setting's list; the ordinal is the row's view type. */
enum class GroupType {
    LIGHT_GROUP,
    LIGHT,
    INCOMPATIBLE_GROUP,
    INCOMPATIBLE_LIGHT
}
