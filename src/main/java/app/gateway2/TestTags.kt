package app.gateway2

/** Test tags of the gateway-found screen's composables. */
object TestTags {
    const val GATEWAY_FOUND_TITLE = "gateway_found_title"
    const val GATEWAY_FOUND_CHECKBOX = "gateway_found_checkbox"
    const val GATEWAY_FOUND_DO_NOT_SHOW_TEXT = "gateway_found_do_not_show_text"
    const val GATEWAY_FOUND_ADD_HUB_TEXT = "gateway_found_add_hub_text"
    const val GATEWAY_FOUND_NEXT_BUTTON = "gateway_found_next_button"
    const val GATEWAY_FOUND_CONTINUE_LINK = "gateway_found_continue_link"
}
