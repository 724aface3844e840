/*
 * Result of a port-forward change: success flag, optional error, message and affected row.
 */
package com.norvalor.vpn.network

data class PortForwardMutationResponse(
    val ok: Boolean,
    val error: String? = null,
    val message: String? = null,
    val forward: PortForwardRowDto? = null,
)
