package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

/**
 * Username, password and device id are required and cannot be null.
 */
data class LoginRequest(
    val username: String,
    val password: String,
    @i(name = "device_id") val deviceId: String,
    /** Optional one-time code sent along with the login. */
    @i(name = "login_otp") val loginOtp: String? = null,
)
