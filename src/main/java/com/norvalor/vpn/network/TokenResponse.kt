/*
 * Moshi-mapped token response whose snake_case JSON keys bind to camelCase fields.
 */
package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

/**
 * Every field except ok defaults to null, so keys missing from the JSON leave those fields null.
 */
data class TokenResponse(
    val ok: Boolean,
    val error: String? = null,
    val username: String? = null,
    @i(name = "access_token") val accessToken: String? = null,
    @i(name = "refresh_token") val refreshToken: String? = null,
    @i(name = "expires_in") val expiresIn: Long? = null,
    @i(name = "refresh_expires_in") val refreshExpiresIn: Long? = null,
)
