/*
 * JSON body that carries a single enabled flag for port forwarding.
 */
package com.norvalor.vpn.network

data class PortForwardEnabledBody(val enabled: Boolean)
