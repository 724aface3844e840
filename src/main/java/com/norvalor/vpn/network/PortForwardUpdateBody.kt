/*
 * Update body picking a forward by id, setting its internal port and optional protocol.
 */
package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

data class PortForwardUpdateBody(
    val id: Long,
    @i(name = "internal_port") val internalPort: Int,
    val protocol: String? = null,
)
