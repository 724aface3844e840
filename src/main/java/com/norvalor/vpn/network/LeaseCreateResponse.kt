/*
 * Holds a decoded JSON lease reply: an ok flag, plus optional error or message text or lease
 * details.
 */
package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

/**
 * Only ok is required, so any absent key leaves its field null.
 */
data class LeaseCreateResponse(
    val ok: Boolean,
    val error: String? = null,
    val message: String? = null,
    val config: String? = null,
    @i(name = "lease_token") val leaseToken: String? = null,
    @i(name = "expires_at") val expiresAt: String? = null,
    @i(name = "lease_id") val leaseId: Long? = null,
    @i(name = "vpn_ip") val vpnIp: String? = null,
    @i(name = "vpn_location") val vpnLocation: String? = null,
    @i(name = "node_key") val nodeKey: String? = null
)
