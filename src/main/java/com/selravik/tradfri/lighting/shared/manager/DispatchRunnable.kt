package com.selravik.tradfri.lighting.shared.manager

import android.content.Intent
import com.selravik.tradfri.lighting.integration.activity.AppFlipActivity
import app.integration.GoogleHomeStepsFragment
import service.ServiceProxy
import util.Callback
import util.Subscription
import java.util.concurrent.CopyOnWriteArraySet

// Runs one of several tasks, chosen by opCode, on the given owner and data.
internal class DispatchRunnable(
		private val intValue: Int,
		private val opCode: Int,
		private val owner: Any?,
		private val data: Any?) : Runnable {

	override fun run() {
		when (opCode) {
			2 -> {
				// The iterator walks a snapshot, so callbacks may add or remove subscriptions
				// without breaking the loop.
				val subscriptions = owner as CopyOnWriteArraySet<Subscription<Any>>
				val weakSubscription = data as Callback<Any>
				val iterator = subscriptions.iterator()
				while (iterator.hasNext()) {
					val subscription = iterator.next()
					with(subscription) {
						// Done subscriptions are skipped; notified is set before the callback
						// runs.
						if (!done) {
							// An intValue of -1 skips cancelling the handle; the value is still
							// delivered.
							if (intValue != -1) {
								handle.cancel(intValue)
							}
							notified = true
							weakSubscription.invoke(value)
						}
					}
				}
			}
			3 -> (owner as ServiceProxy).handler.dispatch(intValue, data)
			else -> {
				// Every opCode other than 0 to 3 lands here; owner must be the fragment and data a
				// String, or the casts throw.
				val googleStepsFragment = owner as GoogleHomeStepsFragment

				val resultIntent = Intent().apply {
					putExtra("ERROR_TYPE", 2)
					putExtra("ERROR_CODE", intValue)
					putExtra("ERROR_DESCRIPTION", data as String)
				}

				val appFlipActivity = googleStepsFragment.parentActivity as AppFlipActivity
				appFlipActivity.setResult(-2, resultIntent)
				appFlipActivity.finish()
			}
		}
	}
}
