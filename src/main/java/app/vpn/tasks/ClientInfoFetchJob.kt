/*
 * Fetches the client IP and location with a bearer token and returns them as a Result. A not-ok
 * response, and HTTP, I/O or JSON parse errors, become failures with a message.
 */
package app.vpn.tasks

import app.vpn.tasks.ApiErrorMessages as ApiErrors
import com.squareup.moshi.JsonDataException as JsonParseException
import java.io.IOException
import retrofit2.HttpException

/** Loads the client IP and location for [token]; every failure is returned as a failed [Result]. */
internal suspend fun fetchClientInfo(api: ApiClientHolder, token: String): Result<ClientIpInfo> {
    return try {
        val response = api.api.clientInfo(authorization = "Bearer $token")
        if (!response.ok) {
            return Result.failure(Exception(response.error ?: "Could not load client info"))
        }
        // Unlike the account fetch, empty values are not rejected here. A null or blank IP or
        // location becomes an empty string and still counts as success.
        Result.success(
            ClientIpInfo(
                response.clientIp?.trim().orEmpty(),
                response.clientLocation?.trim().orEmpty(),
            )
        )
    } catch (e: HttpException) {
        Result.failure(Exception(ApiErrors.extractErrorMessage(e)))
    } catch (e: IOException) {
        Result.failure(Exception(e.message ?: "Network error"))
    } catch (e: JsonParseException) {
        Result.failure(Exception("Invalid server response"))
    }
}
