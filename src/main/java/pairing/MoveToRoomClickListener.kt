/*
 * Handles the room picker's Move button. It reads the index stored in the shared IntRef and asks
 * the GatewayController to set the group option for gatewayId with that group's instance id and
 * name. It then dismisses the fragment's stored dialog.
 */
package pairing

import android.content.DialogInterface
import app.data3.GatewayController
import com.selravik.tradfri.lighting.ipso.HSGroup
import kotlin.jvm.internal.Ref

class MoveToRoomClickListener(private val fragment: ClassicInstructionFragment, private val gatewayId: String?,private val selectedIndex:Ref.IntRef,private val groups:List<HSGroup>) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val group: HSGroup = this.groups.get(this.selectedIndex.element)
        val v: GatewayController = fragment.createViewModel().apiManager
        v.setGroupOption(this.gatewayId?.toInt(), group.getInstanceIdInt(), group.name)
        fragment.dialog6?.dismiss()
    }
}
