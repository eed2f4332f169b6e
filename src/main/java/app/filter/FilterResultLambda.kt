/*
 * Handles several kinds of observed values for InspectFilterSelectionFragment in one callback
 * class, with caseId choosing the branch. Cases 0, 1, 2 and the fallback write HTML-formatted text
 * into owner.binding7.resultText. Cases 3, 4 and 7 navigate, 5 opens a URI and logs an analytics
 * event, and 6 builds or re-shows a reminder dialog kept in owner.dialog5. Case 8 sets the result
 * card's elevation. The runtime type p1 must have depends on caseId, and a mismatch throws
 * ClassCastException.
 */
package app.filter

import android.app.Dialog
import android.text.Html
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import app.analytics.AnalyticsLogger
import app.analytics.FragmentNavigator
import app.layout.LightingUtils
import app.support.TextHelpers
import app.ui.binding.RoomHeaderBinding as TimerDialogBinding
import com.selravik.tradfri.lighting.R
import java.util.Locale
import kotlin.jvm.internal.Lambda

// caseId selects which observed value of the owner this callback handles
class FilterResultLambda(val owner: InspectFilterSelectionFragment, val caseId: Int) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val host = owner.hostActivity
        // Expected p1 per case: 0 an IntArray, 1 a Pair whose second is a Number, 2, 8 and else a
        // non-null resource id, 5 a String, 6 a list of a String and an Int; 3, 4 and 7 ignore it.
        when (caseId) {
            0 -> {
                val period = p1 as IntArray
                val durationText = LightingUtils.formatDuration(period, owner.requireContext())
                val textView = owner.binding7.resultText
                // The resource string is filled with the default locale and then parsed as HTML,
                // so any markup inside the resource string renders as styled text.
                textView.text = Html.fromHtml(String.format(Locale.getDefault(),
                        host.getString(R.string.your_filter_seems_to_be_ok), durationText), 0)
            }
            1 -> {
                val pair = p1 as Pair<*, *>
                // The second value may be any Number and is cut to an Int; it is passed to
                // quantityText together with the singular and plural month strings.
                val formattedCount = quantityText((pair.second as Number).toInt(), host.getString(R.string.month),
                        host.getString(R.string.months))
                val textView = owner.binding7.resultText
                // pair.first fills the first placeholder and the formatted count fills the second.
                textView.text = Html.fromHtml(String.format(Locale.getDefault(),
                        host.getString(R.string.based_on_this_selection_), pair.first, formattedCount), 0)
            }
            2 -> {
                val number = p1 as Int?
                val textView = owner.binding7.resultText
                // A null id fails here with NullPointerException from the !! operator.
                textView.text = Html.fromHtml(host.getString(number!!), 0)
            }
            3 -> {
                host.popBackStackSafely()
            }
            4 -> {
                // Cases 4 and 7 both end the guide through FilterGuide.exit.
                FilterGuide.exit(host)
            }
            5 -> {
                val uri = LightingUtils.parseUri(p1 as String)
                LightingUtils.openUri(host, uri)
                AnalyticsLogger.getInstance(owner.requireContext()).logTypedEvent(1265, 3)
            }
            6 -> {
                val valuesArray = p1 as ArrayList<*>
                // A list with fewer than two elements throws IndexOutOfBoundsException, and
                // element 1 must be a string resource id.
                val duration = valuesArray[0] as String
                val string = valuesArray[1] as Int
                val durationStr = TextHelpers.concat3Strings(duration, " ", owner.getString(string))
                val dialog = owner.dialog5
                // On the first call the dialog is only built and stored in owner.dialog5; this
                // branch does not call show(). Later calls take the else branch.
                if (dialog == null) {
                    owner.createViewModel().dialogShown = true
                    val descriptionStr = owner.getString(R.string.reminder_extended)
                    val labelStr = String.format(Locale.getDefault(),
                            owner.getString(R.string.based_on_your_usage_), durationStr)
                    val activity = owner.requireActivity()
                    val listener = DialogButtonListener(owner, 1)
                    val timerDialog = Dialog(activity, R.style.DialogThemeFade)
                    val timerBinding = DataBindingUtil.inflate<TimerDialogBinding>(LayoutInflater.from(activity),
                            R.layout.timer_not_loading_dialog_layout, null, false)
                    timerBinding.actionButton.setOnClickListener(listener)
                    timerBinding.titleText.text = descriptionStr
                    timerBinding.messageText.text = labelStr
                    timerDialog.setContentView(timerBinding.root)
                    // The dialog cannot be dismissed by back press or an outside touch.
                    timerDialog.setCancelable(false)
                    // The transparent window background lets the inflated layout's own shape show
                    // instead of the theme's frame.
                    timerDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                    owner.dialog5 = timerDialog
                } else {
                    // A dialog that is already showing is dismissed first, with dialogShown
                    // cleared, and is then shown again with the flag set back to true.
                    if (dialog.isShowing) {
                        owner.createViewModel().dialogShown = false
                        owner.dialog5?.dismiss()
                    }
                    owner.createViewModel().dialogShown = true
                    owner.dialog5?.show()
                }
                // This runs on both paths, so the width is applied to whichever dialog
                // owner.dialog5 now holds.
                LightingUtils.setDialogWidth(owner.requireActivity(), owner.dialog5)
            }
            7 -> {
                FilterGuide.exit(host)
            }
            8 -> {
                val resourceId = p1 as Int?
                val view = owner.binding7.card
                // p1 is a dimension resource id; getDimension turns it into pixels for the
                // elevation.
                view.elevation = host.resources.getDimension(resourceId!!)
            }
            else -> {
                val number = p1 as Int?
                val textView = owner.binding7.resultText
                // The fallback resolves p1 as a string resource and places it into the same
                // "filter seems ok" message that case 0 uses.
                textView.text = Html.fromHtml(String.format(Locale.getDefault(),
                        host.getString(R.string.your_filter_seems_to_be_ok), host.getString(number!!)), 0)
            }
        }
    }
}
