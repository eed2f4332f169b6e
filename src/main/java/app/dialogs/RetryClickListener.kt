package app.dialogs

import android.view.View
import app.integration.DisableSmartAssistantFragment
import app.integration.DialogActionListener

/** The retry button of an integration screen's error dialog for [requestCode]; the dialog action [kind] does the work. */
class RetryClickListener(val fragment: DisableSmartAssistantFragment, val requestCode: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = DialogActionListener(fragment, kind).onClick(v)
}
