/*
 * Shows the feature-toggle screen: the inflated layout's root is expected to be a RecyclerView. It
 * is filled with a list holding only FeatureFlag.REGION_TESTING, shown through FeatureAdapter in
 * mode 0. The action bar gets the feature-toggle title and a back button.
 */
package feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.FeatureFlag
import app.filter2.ActionBarFragment
import app.layout.LightingUtils
import app.pairing.ClickDispatcher
import com.selravik.tradfri.lighting.R

class FeatureListFragment : ActionBarFragment() {
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_feature_item_list, group, false)
        val list = ArrayList<Any>()
        list.add(FeatureFlag.REGION_TESTING)
        // If the root is not a RecyclerView, the view is returned with no layout manager or
        // adapter, so no rows appear.
        if (view is RecyclerView) {
            view.layoutManager = LinearLayoutManager(view.context)
            view.adapter = FeatureAdapter(0, list)
        }
        return view
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The action bar is set up only after the base onViewCreated has run.
        setupActionBar()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        setActionBarTitleRes(R.string.feature_toggle)
        // Throws NullPointerException if the base class has no left nav button.
        val leftRoundImage = leftNavButton!!
        LightingUtils.setVisibleOrGone(leftRoundImage, true)
        leftRoundImage.contentDescription = "ic back"
        leftRoundImage.setImageResource(R.drawable.ic_arrow_back_black)
        leftRoundImage.setOnClickListener(ClickDispatcher(this, 6))
    }
}
