/*
 * Moshi decodes account status into this class: only ok is required, and two snake_case JSON keys
 * map to camelCase fields.
 */
package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

data class AccountStatusResponse(
    val ok: Boolean,
    val error: String? = null,
    val username: String? = null,
    @i(name = "account_status") val accountStatus: String? = null,
    @i(name = "vpn_access") val vpnAccess: Boolean? = null,
)
