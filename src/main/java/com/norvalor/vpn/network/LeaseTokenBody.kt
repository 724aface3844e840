/*
 * Wraps a single lease token as a JSON body.
 */
package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

/**
 * Serialized under the snake_case key lease_token.
 */
data class LeaseTokenBody(@i(name = "lease_token") val leaseToken: String)
