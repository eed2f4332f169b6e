package app.ui.binding

/** The power-on list's light row (power_on_light_list_item_layout) under the name its adapter inflates it by. */
typealias PowerOnLightListItemLayoutBinding = DeviceStatusBindingBase
