/*
 * Request body for account deletion; its confirm flag defaults to true.
 */
package com.norvalor.vpn.network

data class AccountDeleteRequest(val confirm: Boolean = true)
