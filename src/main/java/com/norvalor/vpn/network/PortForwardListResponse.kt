/*
 * Reply that lists port-forward rows with a global enabled flag, and only ok is required.
 */
package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

/**
 * An absent forwards key yields null, not an empty list.
 */
data class PortForwardListResponse(
    val ok: Boolean,
    val error: String? = null,
    val forwards: List<PortForwardRowDto>? = null,
    @i(name = "globally_enabled") val globallyEnabled: Boolean? = null,
)
