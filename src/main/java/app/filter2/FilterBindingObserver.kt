/*
 * Applies one kind of observed value to an InspectFilterFragment's binding or views, with the kind
 * fixed by the index given at construction, so a single class serves as several observer
 * callbacks. Each branch casts the incoming value to the type it expects, so pairing an index with
 * the wrong source throws ClassCastException.
 */
package app.filter2

import android.view.View
import androidx.databinding.ObservableArrayList
import app.adapter2.DeviceListAdapter
import app.coap.ActiveIntegrationBinding

/**
 * Observer callback for [InspectFilterFragment]; [index] selects which update is applied.
 */
class FilterBindingObserver(
    val fragment: InspectFilterFragment,
    val index: Int
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val list = value as ObservableArrayList<app.model3.DeviceModel>
                val adapter = DeviceListAdapter(list)
                val binding = fragment.binding
                binding.pager.setAdapter(adapter)
                // A new adapter is built for every list emission, and the indicator is attached
                // again to the same pager each time.
                binding.indicator.attachTo(binding.pager, ActiveIntegrationBinding())
            }
            1 -> {
                val rot = value as Float
                fragment.binding.indicator.rotation = rot
            }
            2 -> fragment.onFlowFinished()
            3 -> fragment.onFlowFinished()
            4 -> {
                val id = value as Int
                // Moves one past the received position: a value of 2 goes to page 3, while index 5
                // goes to the value itself.
                fragment.binding.pager.moveToPage(id + 1, true)
            }
            5 -> {
                val id2 = value as Int
                fragment.binding.pager.moveToPage(id2, true)
            }
            6 -> {
                fragment.actionButton.visibility = View.VISIBLE
                fragment.actionLabel.visibility = View.VISIBLE
                fragment.actionButton.setOnClickListener(
                    LanguageScreen(
                        fragment,
                        0
                    )
                )
            }
            else -> {
                // Unlike index 6, this hides the button and label but keeps their space in the
                // layout, and it still installs the same click listener.
                fragment.actionButton.visibility = View.INVISIBLE
                fragment.actionLabel.visibility = View.INVISIBLE
                fragment.actionButton.setOnClickListener(
                    LanguageScreen(
                        fragment,
                        0
                    )
                )
            }
        }
    }
}
