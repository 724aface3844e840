/*
 * JSON body that asks for a port forward on one internal port.
 */
package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

/**
 * protocol is tcp when the caller omits it.
 */
data class PortForwardCreateBody(
    @i(name = "internal_port") val internalPort: Int,
    val protocol: String = "tcp",
)
