/*
 * Runs one of three tasks chosen by opCode, with owner and data held untyped and cast in each
 * branch, so a mismatched type throws ClassCastException. Code 0 posts snooze settings through the
 * controller's device service and reports success to its callback; code 1 sends a remove request
 * through the group service and reloads the store on failure. Any other code ends the hosting
 * AppFlipActivity with an error result.
 */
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
import app.analytics.Logger2 as Logger
import java.nio.charset.Charset
import java.util.Objects
import org.eclipse.californium.core.coap.CoAP

// Runs one of several tasks, chosen by opCode, on the given owner and data.
internal class DispatchRunnable(
		private val intValue: Int,
		private val opCode: Int,
		private val owner: Any?,
		private val data: Any?) : Runnable {

	/**
	 * Reorders arguments into the primary constructor and restricts owner to LightingController.
	 */
	constructor(owner: LightingController?, data: Any?, intValue: Int, opCode: Int) : this(
			intValue,
			opCode,
			owner,
			data)

	override fun run() {
		when (opCode) {
			0 -> {
				val self = owner as LightingController
				val accessory = data as HSAccessory

				Logger.trace()
				val deviceService = self.deviceService

				val snoozeSettings = SnoozeSettings()
				val list = arrayListOf("9134", "9133", "9135")
				snoozeSettings.eventType = 1
				// intValue is reused per branch: filter value here, the "9038" entry in code 1,
				// the error code otherwise.
				snoozeSettings.filterNewLife = intValue
				snoozeSettings.stvInstanceId = accessory.instanceIdInt

				val exclusionStrategy = FrevkensExclusionStrategy(list)
				// Gson omits whatever fields the strategy built from the three keys rejects.
				val gsonObject = GsonBuilder().setExclusionStrategies(exclusionStrategy).create()
				val snoozeJson = gsonObject.toJson(snoozeSettings)
				Logger.log(deviceService.tag)
				val networkRequest = NetworkRequest().apply {
					requestUrl = "/15011/9132"
					timeout = 20000L
					payload = snoozeJson.toByteArray(Charset.defaultCharset())
					requestType = 1
				}

				// A null response skips the callback and logging, so callers hear nothing.
				deviceService.executeRequest(networkRequest)?.let {
					val isSuccess = CoAP.ResponseCode.isSuccess(it.code)
					val bundle = Bundle().apply { putBoolean("IS_SUCCESS", isSuccess) }
					val callback = deviceService.callback
					// Success is judged by the CoAP response code and passed under result id 29.
					callback.onResult(deviceService, 29, bundle)
					deviceService.logResponse("Snooze Filter POST", snoozeJson, it)
				}
			}

			1 -> {
				val self = owner as LightingController
				val mfncs = data as List<String>
				Objects.toString(mfncs)
				Logger.trace()

				val self2 = self.groupService
				// Payload is a JSON object, e.g. intValue 7 and ["a"] give
				// {"9038":7,"9003":["a"]}, key order not fixed.
				val mfncsJson = Gson().toJson(hashMapOf("9038" to intValue, "9003" to mfncs))
				Logger.trace()

				val request = NetworkRequest().apply {
					payload = mfncsJson.toByteArray(Charset.defaultCharset())
					requestUrl = "/15004/remove"
					timeout = 5000L
					requestType = 2
				}

				val client = self2.client as Connection
				val networkResponse = client.sendSync(request)
				self2.logResponse("moveChandelier remove Accessory  PUT", mfncsJson, networkResponse)
				// Both a null and an unsuccessful response trigger a reload; success leaves the
				// store untouched.
				if (networkResponse == null || !networkResponse.isSuccess) {
					self.store.reload()
				}

			}

			else -> {
				val googleStepsFragment = owner as GoogleHomeStepsFragment

				val resultIntent = Intent().apply {
					putExtra("ERROR_TYPE", 2)
					putExtra("ERROR_CODE", intValue)
					putExtra("ERROR_DESCRIPTION", data as String)
				}

				val appFlipActivity = googleStepsFragment.parentActivity as AppFlipActivity
				// The activity finishes with result code -2 and the error extras built above.
				appFlipActivity.setResult(-2, resultIntent)
				appFlipActivity.finish()
			}
		}
	}
}
