/*
 * Fetches the account status with a bearer token and folds the outcome into a Result. A not-ok
 * response, missing fields, and HTTP, I/O or JSON parse errors become failures with a message, and
 * success needs both username and status.
 */
package app.vpn.tasks

import app.vpn.tasks.ApiErrorMessages as ApiErrors
import com.squareup.moshi.JsonDataException as JsonParseException
import java.io.IOException
import retrofit2.HttpException

/** Loads the account status for [token]; every failure is returned as a failed [Result]. */
internal suspend fun fetchAccount(
    api: ApiClientHolder,
    token: String,
): Result<AccountStatusInfo> {
    return try {
        val response = api.api.account(authorization = "Bearer $token")
        if (!response.ok) {
            // The server's own error text is preferred over the generic message.
            return Result.failure(Exception(response.error ?: "Could not load account"))
        }
        val user = response.username?.trim().orEmpty()
        val status = response.accountStatus?.trim().orEmpty()
        // Values are trimmed first, so whitespace-only values fail here just like null ones.
        if (user.isEmpty() || status.isEmpty()) {
            return Result.failure(Exception("Invalid server response"))
        }
        Result.success(AccountStatusInfo(user, status))
    } catch (e: HttpException) {
        Result.failure(Exception(ApiErrors.extractErrorMessage(e)))
    } catch (e: IOException) {
        Result.failure(Exception(e.message ?: "Network error"))
    } catch (e: JsonParseException) {
        Result.failure(Exception("Invalid server response"))
    }
}
