/*
 * Handles the select-room screen's events as a function object. Each instance is bound to a
 * SelectRoomFragment and a fixed caseId, and invoke runs only that case's branch with the value it
 * is given. Cases read and write state kept on the owner, such as secondaryDialog, linkManager and
 * accountId, so instances built with different ids work together through it. The expected argument
 * type depends on the case, and several casts throw when it differs.
 */
package app.pairing3

import app.adapter.MultiTypeAdapter3
import app.analytics.AnalyticsLogger
import app.analytics.FragmentNavigator
import app.analytics.Logger2
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.catalog.DeviceOnboarding
import com.selravik.tradfri.lighting.R
import com.selravik.tradfri.lighting.shared.model.LogModel
import app.layout.CommonHelpers
import app.layout.LightingUtils
import app.model3.LogDataModel

/**
 * caseId values 0 to 15 have their own branches. Any other value re-enables root clicks and
 * toggles the error dialog.
 */
class ClassicJoinEventHandler(val owner: SelectRoomFragment, val caseId: Int) : Function1<Any?, Unit> {

	override operator fun invoke(it: Any?): Unit {
		when (caseId) {
			0 -> {
				owner.setRootClickable(false)
				FragmentNavigator.hideKeyboard(owner.host)
			}
			1 -> {
				// Case 1 needs a LogDataModel argument; anything else throws ClassCastException.
				val event = it as LogDataModel
				val eventType = event.eventTypeCode
				val eventSubType = event.eventSubTypeCode
				val models = LogModel(owner.host2)
				models.setEventCode(1219)
				models.setEventTypeCode(eventType)
				models.setEventSubTypeCode(eventSubType)
				// The product type code comes from the owner's current accountId, which case 8
				// sets.
				models.setProductTypeCode(DeviceOnboarding.getModelIndex(owner.accountId))
				AnalyticsLogger.getInstance(owner.host2).sendLog(models)
			}
			2 -> {
				// The spinner dialog is created once, non-cancelable, and kept on the owner. Later
				// events reuse it and show it again only when it is hidden. Both paths first call
				// setSelection with maxTypeCode and true. Case 4 dismisses the dialog and resets
				// the selection to 0 and false.
				val dialog = owner.secondaryDialog
				if (dialog == null) {
					owner.createViewModel().setSelection(owner.createViewModel().maxTypeCode, true)
					owner.secondaryDialog = Dialog(owner.host2, R.style.DialogThemeFade).apply { setCancelable(false) }
					val dialogView = View.inflate(owner.host2, R.layout.dialog_spinner_layout, null)
					owner.secondaryDialog?.setContentView(dialogView)
					owner.secondaryDialog?.show()
				} else if (!dialog.isShowing) {
					owner.createViewModel().setSelection(owner.createViewModel().maxTypeCode, true)
					owner.secondaryDialog?.show()
				}
			}
			3 -> {
				// Tablets pick width and padding by orientation: landscape uses MATCH_PARENT with
				// padding_240, and portrait uses WRAP_CONTENT with padding_2. Phones always use
				// MATCH_PARENT with padding_15. The built tooltip is stored in linkManager before
				// it shows. With no host, nothing is shown.
				val isTablet = LightingUtils.isTablet(owner.requireContext())
				val text = owner.createViewModel().alreadyAddedLabel
				if (isTablet) {
					owner.host?.let { h ->
						val dimen = if (LightingUtils.isLandscapeTablet(h)) R.dimen.padding_240 else R.dimen.padding_2
						val width1 = if (LightingUtils.isLandscapeTablet(h)) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
						CommonHelpers.buildTooltip(h, owner.binding.icon, h.getString(text), width1, dimen, R.dimen.tooltip_margin_end_sunrise_sunset, R.dimen.padding_18, R.dimen.padding_18, R.dimen.tooltip_max_width).let {
							owner.linkManager = it
							it.show()
						}
					}
				} else {
					owner.host?.let { h ->
						CommonHelpers.buildTooltip(h, owner.binding.icon, h.getString(text), ViewGroup.LayoutParams.MATCH_PARENT, R.dimen.padding_15, R.dimen.padding_6, R.dimen.padding_18, R.dimen.padding_18, R.dimen.tooltip_min_width).let {
							owner.linkManager = it
							it.show()
						}
					}
				}
			}
			4 -> {
				owner.secondaryDialog?.dismiss()
				owner.createViewModel().setSelection(0, false)
			}
			5 -> {
				owner.host.handleEvent(null, "EVENT_BACK_KEY_PRESSED")
			}
			6 -> {
				val bundle = bundleOf("MESSAGE_RES" to R.string.your_blind_is_all_set, "IMAGE_RES" to R.drawable.ic_blind_added_new, "PRIMARY_ACTION" to "CLASSIC_JOIN_DONE_CLICKED", "PAIRED_ACC_ID" to owner.pairedAccountId)
				// INSTANCE_ID is added only when a paired id exists.
				owner.pairedAccountId?.let { id -> bundle.putInt("INSTANCE_ID", id.toInt()) }
				owner.host.handleEvent(bundle, "SHOW_DEVICE_PAIRED_SCREEN")
			}
			7 -> {
				// Expects a Pair whose first element is a Number, passed as an Int to
				// setActionBarTitleRes, and whose second element is a String.
				val pair = it as Pair<*, *>
				owner.setActionBarTitleRes((pair.first as Number).toInt())
				owner.setActionBarInfoDescription(pair.second as String)
			}
			8 -> {
				// A null value throws NullPointerException through !!, and a non-String value
				// throws ClassCastException.
				owner.accountId = (it as String?)!!
			}
			9 -> {
				owner.setRootClickable(false)
			}
			10 -> {
				owner.host?.handleEvent(bundleOf("PAIRED_ACC_ID" to owner.pairedAccountId, "IS_TOUCH_LINKING_FLOW" to owner.touchLinkingFlow), "NEW_ROOM_FRAGMENT")
			}
			11 -> {
				Logger2.logDebug(owner.className)
			}
			12 -> {
				FragmentNavigator.hideKeyboard(owner.host)
				// Without a paired id, the group list receives INSTANCE_ID 0.
				owner.host?.handleEvent(bundleOf("INSTANCE_ID" to (owner.pairedAccountId?.toInt() ?: 0)), "GROUP_LIST_FRAGMENT")
			}
			13 -> {
				val accessoryType = (it as String?)!!
				val tag = owner.className
				Logger2.logDebug(tag)
				owner.host.handleEvent(bundleOf("PAIRED_ACCESSORY_TYPE" to accessoryType, "CALLED_FROM" to "SELECT_ROOM_FRAGMENT"), "DEVICE_FOUND_LIST_FRAGMENT")
				Logger2.logDebug(tag)
			}
			14 -> {
				// The value must be a non-null ObservableArrayList. Every call installs a new
				// layout manager and adapter, which replace the ones already on the recycler.
				val items = (it as androidx.databinding.ObservableArrayList<*>?)!!
				val layoutManager = LinearLayoutManager(owner.context)
				owner.binding.recycler.setLayoutManager(layoutManager)
				val accountId = owner.accountId
				val viewModel = owner.createViewModel()
				val adapter = MultiTypeAdapter3(6)
				// Mode 6 slots: the rooms, the fragment a row tap reports to, the subtitle, the view model.
				adapter.context = items
				adapter.items = owner
				adapter.helper = accountId
				adapter.extra = viewModel
				owner.binding.recycler.setAdapter(adapter)
			}
			15 -> {
				// Case 15 only toggles the error dialog. The else branch also restores the root
				// clicks that cases 0 and 9 switch off.
				owner.toggleErrorDialog()
			}
			else -> {
				owner.setRootClickable(true)
				owner.toggleErrorDialog()
			}
		}
	}
}
