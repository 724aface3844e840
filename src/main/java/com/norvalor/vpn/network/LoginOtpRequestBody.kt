/*
 * JSON body that carries only a username for a one-time-code request.
 */
package com.norvalor.vpn.network

data class LoginOtpRequestBody(val username: String)
