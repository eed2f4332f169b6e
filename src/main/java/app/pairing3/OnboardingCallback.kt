package app.pairing3

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.selravik.tradfri.lighting.ipso.HSGroup
import app.adapter.MultiTypeAdapter
import kotlin.jvm.internal.Lambda

// Observer callbacks of SelectRemoteWithGroupFragment; kind selects which observed value is handled.
class OnboardingCallback(
    val owner: SelectRemoteWithGroupFragment,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    /**
     * p1 is cast only by kinds 0 and the default; kinds 1 and 2 ignore it.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> { // list items → set up RecyclerView adapter
                p1 as ArrayList<*>
                val binding = owner.binding
                binding.list.setLayoutManager(LinearLayoutManager(owner.context))
                val binding2 = owner.binding
                binding2.list.setAdapter(MultiTypeAdapter(p1, owner))
            }
            1 -> { // show the OCR onboarding with the fragment's arguments
                // The arguments are forwarded as they are and may be null.
                owner.host.handleEvent(owner.arguments, "SHOW_OCR_ONBOARDING_FRAGMENT")
            }
            2 -> { // show the blind onboarding with remote
                owner.host.handleEvent(null, "SHOW_BLIND_ONBOARDING_WITH_REMOTE")
            }
            else -> { // HSGroup → navigate to MOVE_ACC_FRAGMENT
                p1 as HSGroup
                val bundle = Bundle()
                bundle.putSerializable("SELECTED_GROUP", p1)
                bundle.putString("PAIRED_ACC_ID", owner.accessoryID)
                // CALLED_FROM tells the move screen which flow opened it; the code is fixed for
                // this screen.
                bundle.putInt("CALLED_FROM", 10131)
                owner.host.handleEvent(bundle, "SHOW_MOVE_ACC_FRAGMENT")
            }
        }
    }
}
