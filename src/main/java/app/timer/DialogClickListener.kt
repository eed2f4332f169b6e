/*
 * Handles clicks for the dialogs of EditTimersFragment, using the action code to choose what a
 * click does. Codes 2, 4, 5, 6 and 8 dismiss the main dialog and clear isDialogVisible. Codes 0
 * and 1 each dismiss a different dialog, 3 leaves the screen and 7 deletes the task. Every other
 * code removes unreachable players from the task's actions.
 */
package app.timer

import android.view.View
import app.analytics.AnalyticsLogger
import app.gateway.BaseGatewayActivity

internal class DialogClickListener(private val dialog: EditTimersFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // The !! on this and the other dialog fields throws if that dialog was never created.
            0 -> dialog.alertDialog3!!.dismiss()
            1 -> dialog.removeSpeakersDialog!!.dismiss()
            2 -> {
                dialog.isDialogVisible = false
                dialog.dialog!!.dismiss()
            }
            3 -> {
                // Nothing happens while the fragment is detached, and the cast needs the host to
                // be a BaseGatewayActivity.
                if (dialog.activity != null) {
                    dialog.isDialogVisible = false
                    (dialog.activity as BaseGatewayActivity).popBackStackSafely()
                }
            }
            4 -> {
                dialog.isDialogVisible = false
                dialog.dialog!!.dismiss()
            }
            5 -> {
                dialog.dialog!!.dismiss()
                dialog.isDialogVisible = false
            }
            6 -> {
                dialog.dialog!!.dismiss()
                dialog.isDialogVisible = false
            }
            // The delete request is sent first. The dialog then closes and a spinner shows,
            // analytics logs event 1116 with the task id, and finally "timer_delete" is broadcast.
            7 -> if (dialog.activity != null) {
                dialog.dataManager2.deleteTask(dialog.smartTask)
                dialog.dialog!!.dismiss()
                dialog.isDialogVisible = false
                dialog.showSpinner()
                AnalyticsLogger.getInstance(dialog.activity).logScreenEvent(1116,
                        dialog.smartTask!!.getInstanceId(), dialog.logTag)
                dialog.broadcastAction("timer_delete")
            }
            8 -> {
                dialog.dialog!!.dismiss()
                dialog.isDialogVisible = false
            }
            else -> {
                dialog.removeSpeakersDialog!!.dismiss()
                dialog.presenter!!.smartTask.apply {

                    // Type 4 prunes only the end action. Type 2 prunes the start action when its
                    // on/off is 1 and the end action when its on/off is 0. Other types change
                    // nothing.
                    when (dialog.presenter!!.smartTask.getSmartTaskType()) {
                        4 -> {
                            val endAction = dialog.presenter!!.smartTask.getEndAction()
                            dialog.presenter!!.removeUnreachablePlayers(endAction)
                        }
                        2 -> {
                            val startAction = dialog.presenter!!.smartTask.getStartAction()
                            if (startAction != null && startAction.getOnOff() == 1) {
                                val sAction = dialog.presenter!!.smartTask.getStartAction()
                                dialog.presenter!!.removeUnreachablePlayers(sAction)
                            }
                            val endAction1 = dialog.presenter!!.smartTask.getEndAction()
                            if (endAction1 != null && endAction1.getOnOff() == 0) {
                                val eAction = dialog.presenter!!.smartTask.getEndAction()
                                dialog.presenter!!.removeUnreachablePlayers(eAction)
                            }
                        }
                    }
                }
            }
        }
    }
}
