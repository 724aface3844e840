/*
 * Reply to a one-time-code request: an ok flag and an optional message or error.
 */
package com.norvalor.vpn.network

data class LoginOtpRequestResponse(
    val ok: Boolean,
    val message: String? = null,
    val error: String? = null,
)
