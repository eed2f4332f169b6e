package app.layout

import android.app.Dialog
import android.content.Context
import android.view.View

/** The integration screens' dialogs, built by CommonHelpers. */
object SmartAssistantHelper {
    @JvmStatic
    fun showTwoButtonDialog(title: String, message: String, context: Context, first: String, second: String,
                            firstListener: View.OnClickListener, secondListener: View.OnClickListener): Dialog =
        CommonHelpers.showTimerNotSetDialog(title, message, context, first, second, firstListener, secondListener)

    @JvmStatic
    fun showDisableConfirmDialog(context: Context, title: String, message: String, icon: Int, first: String, second: String,
                                 firstListener: View.OnClickListener, secondListener: View.OnClickListener,
                                 titleTag: String?, messageTag: String?, buttonTag: String?): Dialog =
        CommonHelpers.showDisableIntegrationWarningDialog(context, title, message, icon, first, second,
            firstListener, secondListener, titleTag, messageTag, buttonTag)

    @JvmStatic
    fun showIntegrationDisabledDialog(context: Context, title: String, message: String, icon: Int, titleTag: String?,
                                      messageTag: String?, buttonTag: String?, listener: View.OnClickListener): Dialog =
        CommonHelpers.showDisableIntegrationDialog(context, title, message, icon, titleTag, messageTag, buttonTag, listener)
}
