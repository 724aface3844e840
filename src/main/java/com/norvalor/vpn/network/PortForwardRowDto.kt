/*
 * One port-forward row; Moshi's Json annotation, imported as i, maps snake_case keys to fields.
 */
package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

data class PortForwardRowDto(
    val id: Long,
    @i(name = "public_port") val publicPort: Int,
    @i(name = "internal_port") val internalPort: Int,
    val protocol: String,
    val enabled: Boolean,
)
