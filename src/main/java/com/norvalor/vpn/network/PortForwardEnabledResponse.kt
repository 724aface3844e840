/*
 * Reply with an ok flag, an optional error and an optional enabled state.
 */
package com.norvalor.vpn.network

data class PortForwardEnabledResponse(
    val ok: Boolean,
    val error: String? = null,
    val enabled: Boolean? = null,
)
