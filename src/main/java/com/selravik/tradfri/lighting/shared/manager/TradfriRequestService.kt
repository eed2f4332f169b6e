package com.selravik.tradfri.lighting.shared.manager

import com.selravik.tradfri.lighting.shared.model.CreateRequest
import com.selravik.tradfri.lighting.shared.model.CreateRequestResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Sends a personal-data request to the consent vendor's data-subject API: a client-credentials
 * token first, then the request into the request queue. The vendor's client credentials and queue
 * template are not part of the app; it identifies itself by its own client id.
 */
class TradfriRequestService {

    /** The created request, or null when the token or the request was refused. */
    suspend fun submitCreateRequest(request: CreateRequest?): CreateRequestResponse? = withContext(Dispatchers.IO) {
        val api = ApiClients.getInstance().oneTrustApi
        val text = MediaType.parse("text/plain")
        val token = api.requestToken(
            RequestBody.create(text, "client_credentials"),
            RequestBody.create(text, CLIENT_ID),
            RequestBody.create(text, "")
        ).execute().body()?.accessToken ?: return@withContext null
        val response = api.createRequest(REQUEST_TEMPLATE, "Bearer $token", request).execute()
        if (response.isSuccessful) response.body() else null
    }

    companion object {
        const val CLIENT_ID = "lighting-app"
        const val REQUEST_TEMPLATE = "data-subject-request"
    }
}
