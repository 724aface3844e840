/*
 * Holds a single Long id; as a data class it gets value equality, copy and toString.
 */
package com.norvalor.vpn.network

data class PortForwardDeleteBody(val id: Long)
