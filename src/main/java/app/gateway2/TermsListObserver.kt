/*
 * Rebuilds the privacy-policy list when the view model publishes its documents. It wraps the list
 * in a new PrivacyPolicyAdapter that shares the fragment's view model and stores it on the
 * fragment. It then sets the adapter on the recycler view with a linear layout, skipping the view
 * steps when the binding is null.
 */
package app.gateway2

import androidx.recyclerview.widget.LinearLayoutManager
import app.legal.PrivacyPolicyAdapter
import com.selravik.tradfri.lighting.shared.model.LegalDataModel

/**
 * Lambda/listener extracted from PrivacyPolicyFragment.
 */
class TermsListObserver(private val fragment: PrivacyPolicyFragment) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val list = p1 as List<*>
        fragment.adapter = PrivacyPolicyAdapter(fragment.createViewModel(), list as List<LegalDataModel.Documents.PrivacyLanguages>)
        fragment.viewDataBinding?.recyclerView?.layoutManager =
            LinearLayoutManager(fragment.context)
        fragment.viewDataBinding?.recyclerView?.adapter = fragment.adapter
    }
}
