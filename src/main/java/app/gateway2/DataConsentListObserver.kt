/*
 * Fills the consent list when the view model publishes its documents. The list is wrapped in a new
 * LegalConsentAdapter that shares the fragment's view model, stored on the fragment for later
 * selection updates, and set on the recycler view with a linear layout.
 */
package app.gateway2

import androidx.recyclerview.widget.LinearLayoutManager
import app.legal.LegalConsentAdapter
import com.selravik.tradfri.lighting.shared.model.LegalDataModel

/**
 * Lambda/listener extracted from DataConsentFragment.
 */
class DataConsentListObserver(private val fragment: DataConsentFragment) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        @Suppress("UNCHECKED_CAST")
        val list = p1 as List<LegalDataModel.Documents.ConsentLanguages>
        fragment.adapter = LegalConsentAdapter(fragment.createViewModel(), list)
        fragment.binding.recyclerView.layoutManager = LinearLayoutManager(fragment.context)
        fragment.binding.recyclerView.adapter = fragment.adapter
    }
}
