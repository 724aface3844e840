/*
 * Body for creating a lease: region and device_id are required, and node_key is optional,
 * defaulting to null.
 */
package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

data class LeaseCreateRequest(
    val region: String,
    @i(name = "device_id") val deviceId: String,
    @i(name = "node_key") val nodeKey: String? = null,
)
