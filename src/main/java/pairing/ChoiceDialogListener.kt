/*
 * A single click listener used for three dialog buttons, where field picks how the target is
 * treated. Field 0 writes the chosen index into an IntRef, and field 1 dismisses the fragment's
 * stored dialog. Any other value dismisses the clicked dialog and reports an empty selection.
 */
package pairing

import android.content.DialogInterface
import kotlin.jvm.internal.Ref
import app.filter2.StringCallback

class ChoiceDialogListener(private val target: Any,private val field: Int) : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(this.field){
            0->{
                (target as Ref.IntRef).element = which
            }
            1->{
                (target as ClassicInstructionFragment).dialog6?.dismiss()
            }
            else->{
                dialog!!.dismiss()
                (target as StringCallback).onItemSelected("")
            }
        }
    }

}
