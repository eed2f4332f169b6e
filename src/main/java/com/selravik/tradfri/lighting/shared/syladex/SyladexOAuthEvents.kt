/*
 * Builds analytics LogModel records and sends them through the AnalyticsLogger instance for the
 * given context. One function sends only an event code chosen by the caller. The other sends the
 * fixed code 1500 together with a view type and an integration status.
 */
package com.selravik.tradfri.lighting.shared.syladex

import android.content.Context

import app.analytics.AnalyticsLogger

import com.selravik.tradfri.lighting.shared.model.LogModel

fun logEventControlSyladexWithAccessTokenOrApiKey(context: Context, eventCode:Int){
    val log = LogModel(context).apply {
        this.eventCode = eventCode
    }
    AnalyticsLogger.getInstance(context).sendLog(log)
}

fun logEventsForSyladexOAuthIntegration(context: Context, eventType:SyladexOAuthViewType,eventSubType:SyladexOAuthIntegrationStatus){
    LogModel(context).apply {
        eventCode = 1500
        eventTypeCode = eventType.type
        eventSubTypeCode = eventSubType.status
        // The log is sent inside apply, after all three codes are set on it.
        AnalyticsLogger.getInstance(context).sendLog(this)
    }
}
