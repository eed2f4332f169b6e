/*
 * Holds OAuth client settings, and authCode starts empty, can be changed, and is left out of
 * equals and hashCode.
 */
package com.selravik.tradfri.lighting.shared.model

data class SyladexOAuthInfo(
    val clientId : String,
    val scope : String,
    val authCallback : String,
    val redirectUri : String,
    val secretKey: String
){
    var authCode = ""
}
