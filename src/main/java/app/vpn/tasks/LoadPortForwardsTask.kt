/*
 * Calls the port-forward list endpoint with a bearer token and wraps the reply in a Result. A
 * reply with ok set yields entries plus the global flag. A reply without ok, an HTTP error, an I/O
 * error or a Moshi JSON data error each becomes a failure carrying a message.
 */
package app.vpn.tasks

import app.vpn.tasks.ApiErrorMessages as ApiErrors
import com.norvalor.vpn.network.ErrorResults.failure as failureResult
import com.squareup.moshi.JsonDataException as NetworkException
import java.io.IOException
import retrofit2.HttpException as ApiException

/** Fetches port forwards from the API and maps them to entries, paired with the global enabled flag. */
internal suspend fun loadPortForwards(
    service: ApiClientHolder,
    token: String,
): Result<Pair<List<PortForwardEntry>, Boolean>> =
    try {
        val body = service.api.portForwardList("Bearer $token", ApiErrors.emptyJsonBody)
        if (!body.ok) {
            Result.failure(Exception(body.error ?: "Could not load port forwards"))
        } else {
            // A missing forwards list gives an empty list; protocol text is trimmed and
            // lowercased, so " TCP " becomes "tcp".
            val list =
                (body.forwards ?: emptyList()).map { dto ->
                    PortForwardEntry(
                        dto.id,
                        dto.publicPort,
                        dto.internalPort,
                        dto.protocol.trim().lowercase(),
                        dto.enabled,
                    )
                }
            // A missing global flag counts as disabled.
            Result.success(list to (body.globallyEnabled ?: false))
        }
    } catch (err: ApiException) {
        Result.failure(Exception(ApiErrors.extractErrorMessage(err)))
    } catch (err: IOException) {
        Result.failure(Exception(err.message ?: "Network error"))
    } catch (err: NetworkException) {
        failureResult("Invalid server response")
    }
