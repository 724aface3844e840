package app.vpn.tasks

import com.norvalor.vpn.network.RegionsResponse
import java.io.IOException

/** Fetches the region list with the given bearer token. */
private suspend fun fetchRegions(
    repository: VpnRepository,
    authToken: String
): Result<RegionsLoadResult> = try {
    val res: RegionsResponse = repository.api.regions("Bearer $authToken")
    when {
        // Success needs ok and a non-null region list. Nearest names are trimmed and kept only
        // when non-empty and listed in regions, else null. clientGeo is null unless both
        // coordinates are present.
        res.ok && res.regions != null -> Result.success(
            RegionsLoadResult(
                regions = res.regions!!,
                nearestRegion = res.nearestRegion?.trim().orEmpty()
                    .takeIf { it.isNotEmpty() && it in res.regions!! },
                nearestRegionSecondary = res.nearestRegionSecondary?.trim().orEmpty()
                    .takeIf { it.isNotEmpty() && it in res.regions!! },
                regionGeo = buildMap {
                    res.regionGeo?.forEach { geo ->
                        val n = geo.name?.trim().orEmpty()
                        val la = geo.lat
                        val lo = geo.lng
                        // An entry is dropped if its name is blank, a coordinate is missing, or
                        // the name is not a listed region.
                        if (n.isNotEmpty() && la != null && lo != null && n in res.regions!!) {
                            // If names repeat, the last entry wins.
                            put(n, RegionGeo(la, lo, geo.country?.trim().orEmpty()))
                        }
                    }
                },
                clientGeo = res.clientLat?.let { la ->
                    res.clientLng?.let { lo ->
                        ClientGeo(la, lo, res.clientCountry?.trim().orEmpty())
                    }
                }
            )
        )
        else -> Result.failure(Exception(res.error ?: "Could not load regions"))
    }
} catch (e: G3.q_2) {
    Result.failure(Exception(ApiErrors.extractErrorMessage(e)))
} catch (e: IOException) {
    // An IOException without a message reports "Network error".
    Result.failure(Exception(e.message ?: "Network error"))
} catch (e: x1.l_2) {
    Result.failure(Exception("Invalid server response"))
}
