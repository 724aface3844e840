package app.vpn.tasks

import com.norvalor.vpn.network.PortForwardEnabledBody
import com.squareup.moshi.JsonDataException as l_2
import java.io.IOException
import retrofit2.HttpException as q_2

/**
 * Updates port forwarding setting via API.
 *
 * @param api The API client builder.
 * @param bearerToken Authentication bearer token.
 * @param enabled Whether to enable or disable port forwarding.
 * @return Result.success if updated successfully, Result.failure otherwise.
 */
suspend fun updatePortForward(
    api: ApiClientBuilder,
    bearerToken: String,
    enabled: Boolean,
): Result<Unit> =
    try {
        // Each handled exception becomes a failure; other exception types still propagate.
        val response = api.appApi.portForwardEnabled("Bearer $bearerToken", PortForwardEnabledBody(enabled))
        // A non-ok body is a failure even though the call returned normally.
        if (!response.ok) {
            Result.failure(Exception(response.error ?: "Could not update setting"))
        } else {
            Result.success(Unit)
        }
    } catch (e: q_2) {
        Result.failure(Exception(ApiErrorMessages.extractErrorMessage(e)))
    } catch (e: IOException) {
        Result.failure(Exception(e.message ?: "Network error"))
    } catch (e: l_2) {
        Result.failure(Exception("Invalid server response"))
    }
