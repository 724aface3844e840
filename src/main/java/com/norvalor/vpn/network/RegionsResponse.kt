/*
 * Region-list reply with the regions, nearest primary and secondary picks, and per-region geo
 * data; every field except ok defaults to null.
 */
package com.norvalor.vpn.network

import com.squareup.moshi.Json as i

data class RegionsResponse(
    val ok: Boolean,
    val error: String? = null,
    val regions: List<String>? = null,
    @i(name = "nearest_region") val nearestRegion: String? = null,
    @i(name = "nearest_region_secondary") val nearestRegionSecondary: String? = null,
    @i(name = "region_geo") val regionGeo: List<RegionGeoDto>? = null,
    @i(name = "client_lat") val clientLat: Double? = null,
    @i(name = "client_lng") val clientLng: Double? = null,
    @i(name = "client_country") val clientCountry: String? = null,
)
