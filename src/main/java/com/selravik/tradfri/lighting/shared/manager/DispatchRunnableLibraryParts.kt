package com.selravik.tradfri.lighting.shared.manager

import android.content.Intent
import android.os.Bundle
import app.data3.Connection
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.selravik.tradfri.lighting.integration.activity.AppFlipActivity
import com.selravik.tradfri.lighting.ipso.HSAccessory
import com.selravik.tradfri.lighting.ipso.SnoozeSettings
import com.selravik.tradfri.lighting.network_model.NetworkRequest
import com.selravik.tradfri.lighting.util.FrevkensExclusionStrategy
import app.integration.GoogleHomeStepsFragment
import logging.Logger
import service.ServiceProxy
import util.Callback
import util.Subscription
import java.nio.charset.Charset
import java.util.Objects
import java.util.concurrent.CopyOnWriteArraySet
import org.eclipse.californium.core.coap.CoAP

// The library tasks R8 merged into DispatchRunnable (subscription delivery, service dispatch);
// nothing of the app runs them, so this file stays out of the build.
// Runs one of several tasks, chosen by opCode, on the given owner and data.
internal class DispatchRunnableLibraryParts(
		private val intValue: Int,
		private val opCode: Int,
		private val owner: Any?,
		private val data: Any?) : Runnable {

	/**
	 * Same fields as the primary constructor, taken in a different order.
	 */
	constructor(owner: LightingController?, data: Any?, intValue: Int, opCode: Int) : this(
			intValue,
			opCode,
			owner,
			data)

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
		}
	}
}
