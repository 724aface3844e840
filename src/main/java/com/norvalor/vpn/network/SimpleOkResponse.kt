/*
 * Generic reply for calls that return only success, with an optional error and message.
 */
package com.norvalor.vpn.network

data class SimpleOkResponse(
    val ok: Boolean,
    val error: String? = null,
    val message: String? = null,
)
