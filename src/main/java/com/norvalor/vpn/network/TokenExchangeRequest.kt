/*
 * Moshi-serialized request body carrying an exchange token and device ID under snake_case keys.
 */
package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

data class TokenExchangeRequest(
    @i(name = "exchange_token") val exchangeToken: String,
    @i(name = "device_id") val deviceId: String,
)
