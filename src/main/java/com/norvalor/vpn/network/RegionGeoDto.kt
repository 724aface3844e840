/*
 * Map data for one region: name, coordinates and country, each nullable with a null default.
 */
package com.norvalor.vpn.network

data class RegionGeoDto(
    val name: String? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val country: String? = null,
)
