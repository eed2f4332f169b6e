package app.overscroll

import app.integration.DisableSmartAssistantFragment

/** A text link's action: kind 11 is the enabled-integration screen's help link. */
class SpanClickListener(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        (target as DisableSmartAssistantFragment).mPresenter.onSettingsClicked()
    }
}
