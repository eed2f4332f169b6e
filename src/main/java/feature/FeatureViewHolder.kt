/*
 * Holds one feature-toggle row and writes each toggle change straight into the bound FeatureFlag's
 * enabled field. Views are taken from the MultiRoleHolder by role and cast, and the listener is
 * registered once in init. currentFeature must be assigned, as FeatureAdapter.onBindViewHolder
 * does, before the toggle changes.
 */
package feature

import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatToggleButton
import app.analytics.FeatureFlag
import app.speaker.MultiRoleHolder
import app.ui.BaseViewHolder

class FeatureViewHolder(holder: MultiRoleHolder) : BaseViewHolder(holder.primary as RelativeLayout), CompoundButton.OnCheckedChangeListener {
    val titleView: TextView = holder.quaternary as TextView
    val descriptionView: TextView = holder.tertiary as TextView
    val toggle: AppCompatToggleButton = holder.extra as AppCompatToggleButton
    val divider: View = holder.secondary as View
    lateinit var currentFeature: FeatureFlag

    init {
        toggle.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // This updates the shared FeatureFlag object itself, so the change is seen wherever that
        // flag is read.
        currentFeature.enabled = isChecked
    }
}
