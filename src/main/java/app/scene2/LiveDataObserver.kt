/*
 * Casts each emitted value to a list of HSAccessory without checking element types. It then either
 * rebuilds the RecyclerView from a mutable copy, or swaps the list into the existing adapter and
 * redraws everything.
 */
package app.scene2

import androidx.lifecycle.Observer
import com.selravik.tradfri.lighting.ipso.HSAccessory

// Observes the accessory list; id 0 always rebuilds the list, otherwise the existing adapter is updated.
class LiveDataObserver(private  val fragment: ShortcutButtonListFragment, private val observerId : Int) :
    Observer<Any> {
    override fun onChanged(accessories : Any) {
        val accessories : List<HSAccessory> = accessories as List<HSAccessory>
        when(observerId) {
            0 -> fragment.setupRecyclerView(accessories.toMutableList())
            else -> if (fragment.adapter != null) {
                fragment.adapter!!.modelList = accessories
                fragment.adapter!!.notifyDataSetChanged()
            } else {
                fragment.setupRecyclerView(accessories.toMutableList())
            }
        }
    }

}
