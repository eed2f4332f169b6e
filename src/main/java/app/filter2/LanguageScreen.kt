package app.filter2

import android.view.View

/** The filter guide's continue button (kind 0): on to the inspect or install page. */
class LanguageScreen(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            else -> (target as InspectFilterFragment).navigateToFilterPage()
        }
    }
}
