package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

/** Matches `wireguard/api/app/client_info.php`. */
data class ClientInfoResponse(
    val ok: Boolean,
    val error: String? = null,
    @i(name = "client_ip") val clientIp: String? = null,
    @i(name = "client_location") val clientLocation: String? = null,
)
