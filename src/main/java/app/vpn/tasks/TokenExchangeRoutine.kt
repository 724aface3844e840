/*
 * Trades a one-time auth code and the stored device ID for access and refresh tokens. It saves the
 * tokens with their lifetimes and the username. The outcome is reported as a Result rather than
 * thrown. HTTP errors, network failures and JSON mapping errors each become a failure with a
 * readable message.
 */
package app.vpn.tasks

import app.vpn.tasks.ApiErrorMessages as ApiErrors
import com.norvalor.vpn.network.TokenExchangeRequest
import com.squareup.moshi.JsonDataException
import com.norvalor.vpn.network.ErrorResults.failure as errorResult
import retrofit2.HttpException
import java.io.IOException

internal suspend fun tokenExchangeRoutine(repository: ApiClientHolder, authCode: String, defaultUsername: String): Result<Unit> {
    try {
        val deviceId = repository.tokenStore.getDeviceId()
        val response = repository.api.tokenExchange(
            TokenExchangeRequest(exchangeToken = authCode, deviceId = deviceId)
        )
        val token = response.accessToken
        val refresh = response.refreshToken
        // The exchange succeeds only when ok is set and both tokens are non-blank. Otherwise
        // nothing is saved, and the server's error text or a generic message is returned.
        if (!response.ok || token.isNullOrBlank() || refresh.isNullOrBlank()) {
            return Result.failure(Exception(response.error ?: "Token exchange failed"))
        }
        // Missing lifetimes default to 3600 seconds (one hour) for access and 7776000 seconds (90
        // days) for refresh.
        repository.tokenStore.saveTokens(
            accessToken = token,
            refreshToken = refresh,
            accessExpiresInSeconds = response.expiresIn ?: 3600L,
            refreshExpiresInSeconds = response.refreshExpiresIn ?: 7776000L,
        )
        // When the response carries no username, the caller's default is stored.
        repository.tokenStore.saveLastUsername(response.username ?: defaultUsername)
        return Result.success(Unit)
    } catch (error: HttpException) {
        // The error body is read once inside use so it gets closed. An absent body becomes empty
        // text for the message parser.
        val bodyText = error.response()?.errorBody()?.use { it.string() } ?: ""
        return Result.failure(Exception(ApiErrors.parseErrorMessage(error.code(), bodyText)))
    } catch (error: IOException) {
        return Result.failure(Exception(error.message ?: "Network error"))
    } catch (error: JsonDataException) {
        return errorResult("Invalid server response")
    }
}
