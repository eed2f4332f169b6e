package widget

/** The popup menu's item listener under the name the scene menu's handler uses. */
typealias MenuItemClickHandler = app.menu.MenuItemClickListener
