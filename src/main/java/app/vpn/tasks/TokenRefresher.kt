/*
 * Exchanges the stored refresh token and a device id for a new token pair, and saves the pair
 * through the session repository. On success it returns the new access token. It clears the stored
 * tokens and returns null when the server rejects the request, returns a 401 or 403, or sends a
 * JSON data error. For I/O failures and other HTTP codes it returns currentToken, so the caller
 * keeps working with the token it already has.
 */
package app.vpn.tasks

import com.norvalor.vpn.network.RefreshRequest
import com.squareup.moshi.JsonDataException as NetworkException
import java.io.IOException
import retrofit2.HttpException as ApiException

class TokenRefresher(
    private val repository: ApiClientHolder,
    private val refreshToken: String,
    private val currentToken: String?
) {
    suspend fun refresh(): String? {
        return try {
            val deviceId = repository.sessionRepository.getOrCreateDeviceId()
            val response = repository.api.refresh(RefreshRequest(refreshToken, deviceId))
            val token = response.accessToken
            val issuedRefreshToken = response.refreshToken
            // The response counts as valid only when ok is set and both tokens are non-blank.
            // Otherwise the stored session is wiped, not left half updated.
            if (!response.ok || token.isNullOrBlank() || issuedRefreshToken.isNullOrBlank()) {
                repository.sessionRepository.clearTokens()
                return null
            }
            // When the response leaves out an expiry, these fixed defaults are stored in its
            // place.
            repository.sessionRepository.saveTokens(
                token,
                issuedRefreshToken,
                response.expiresIn ?: 3600L,
                response.refreshExpiresIn ?: 7776000L
            )
            response.accessToken
        } catch (e: ApiException) {
            if (e.code() == 401 || e.code() == 403) {
                repository.sessionRepository.clearTokens()
                null
            } else {
                currentToken
            }
        } catch (e: IOException) {
            currentToken
        } catch (e: NetworkException) {
            repository.sessionRepository.clearTokens()
            null
        }
    }
}
