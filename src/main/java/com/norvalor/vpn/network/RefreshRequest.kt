/*
 * Token-refresh request pairing a refresh token with a device id, in snake_case JSON.
 */
package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

data class RefreshRequest(
    @i(name = "refresh_token") val refreshToken: String,
    @i(name = "device_id") val deviceId: String,
)
