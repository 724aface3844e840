/*
 * Calls the regions endpoint with a bearer header and maps the response into a Result. It succeeds
 * only when ok is set and a region list is present; otherwise the failure carries the server's
 * error or a fallback message. HTTP, network and JSON errors become failures.
 */
package app.vpn.tasks

import app.vpn.tasks.ApiErrorMessages as ApiErrors
import com.norvalor.vpn.network.RegionsResponse
import com.squareup.moshi.JsonDataException
import java.io.IOException
import retrofit2.HttpException

/** Fetches the region list with the given bearer token. */
internal suspend fun fetchRegions(
    repository: VpnRepository,
    authToken: String
): Result<RegionsLoadResult> = try {
    val res: RegionsResponse = repository.api.regions("Bearer $authToken")
    when {
        // The nearest-region names are trimmed and kept only if non-empty and in the region list,
        // otherwise null. Client geo exists only when both of its coordinates are present.
        res.ok && res.regions != null -> Result.success(
            RegionsLoadResult(
                res.regions!!,
                res.nearestRegion?.trim().orEmpty()
                    .takeIf { it.isNotEmpty() && it in res.regions!! },
                res.nearestRegionSecondary?.trim().orEmpty()
                    .takeIf { it.isNotEmpty() && it in res.regions!! },
                buildMap {
                    // Geo entries without a name, latitude or longitude, or not in the region
                    // list, are dropped. A later duplicate name overwrites an earlier one.
                    res.regionGeo?.forEach { geo ->
                        val n = geo.name?.trim().orEmpty()
                        val la = geo.lat
                        val lo = geo.lng
                        if (n.isNotEmpty() && la != null && lo != null && n in res.regions!!) {
                            put(n, RegionGeo(la, lo, geo.country?.trim().orEmpty()))
                        }
                    }
                },
                res.clientLat?.let { la ->
                    res.clientLng?.let { lo ->
                        ClientGeo(la, lo, res.clientCountry?.trim().orEmpty())
                    }
                }
            )
        )
        else -> Result.failure(Exception(res.error ?: "Could not load regions"))
    }
} catch (e: HttpException) {
    Result.failure(Exception(ApiErrors.extractErrorMessage(e)))
} catch (e: IOException) {
    Result.failure(Exception(e.message ?: "Network error"))
} catch (e: JsonDataException) {
    Result.failure(Exception("Invalid server response"))
}
