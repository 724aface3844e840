/*
 * Logs in with an email and an optional one-time code, and reports the outcome as a Result instead
 * of throwing. The inputs are normalized first, and the request is sent through the holder's API.
 * On success the tokens are stored together with the username. HTTP errors are read from their
 * JSON body into specific 403 failures or a generic message. Network and JSON decoding errors
 * become fixed messages. Exceptions of other types are not caught.
 */
package app.vpn.tasks

import app.datastore.recent.SessionRepository
import app.vpn.tasks.ApiErrorMessages.parseErrorMessage
import app.vpn.tasks.LoginApiErrorParsed as ErrorBody
import com.norvalor.vpn.network.LoginRequest
import java.io.IOException
import org.json.JSONObject
import com.squareup.moshi.JsonDataException as l_2
import retrofit2.HttpException

suspend fun login(
    email: String,
    otpCode: String?,
    holder: ApiClientHolder,
    deviceId: String,
): Result<Unit> {
    val usernameValue: String = email.trim()
    // Only exactly six digits after trimming count as a code. For example, " 123456 " gives
    // "123456", while "12345" or "12a456" give null, and the login is then sent without a code.
    val normalizedOtp: String? = otpCode?.trim()
        ?.takeIf { it.length == 6 && it.all { ch -> ch.isDigit() } }
    val sessionRepository: SessionRepository = holder.session

    return try {
        val devId: String = sessionRepository.getOrCreateDeviceId()
        // With a valid code the password is sent empty; otherwise the deviceId argument is sent as
        // the password. The request's deviceId field always takes the stored or newly created id.
        val resp = holder.api.login(LoginRequest(
            username = usernameValue,
            password = if (normalizedOtp != null) "" else deviceId,
            deviceId = devId,
            loginOtp = normalizedOtp,
        ))

        val accessToken: String? = resp.accessToken
        val refreshToken: String? = resp.refreshToken
        // An ok response that lacks either token is still treated as a failure.
        if (resp.ok && !accessToken.isNullOrBlank() && !refreshToken.isNullOrBlank()) {
            // When the server omits the lifetimes, defaults are used: 3,600 s (one hour) for
            // access and 7,776,000 s (90 days) for refresh.
            sessionRepository.saveTokens(
                accessToken = accessToken,
                refreshToken = refreshToken,
                accessExpiresInSeconds = resp.expiresIn ?: 3_600L,
                refreshExpiresInSeconds = resp.refreshExpiresIn ?: 7_776_000L,
            )
            sessionRepository.saveLastUsername(usernameValue)
            Result.success(Unit)
        } else {
            val errText: String = resp.error ?: "Login failed"
            Result.failure(Exception(errText))
        }
    } catch (e: HttpException) {
        // The error body is closed after it is read. If there is no response or no body, the text
        // is empty, so no details are parsed.
        val body: String = e.response()?.errorBody()?.use { it.string() } ?: ""
        // Blank fields of the JSON error body count as absent; an unparsable body gives no details
        val err: ErrorBody? = if (body.isNotBlank()) {
            try {
                val json = JSONObject(body)
                ErrorBody(
                    json.optString("error").takeIf { it.isNotBlank() },
                    json.optString("message").takeIf { it.isNotBlank() },
                    json.optString("account_status").takeIf { it.isNotBlank() },
                )
            } catch (ex: Exception) {
                null
            }
        } else {
            null
        }

        // Only a 403 carrying one of these two error codes maps to a dedicated exception type.
        if (e.code() == 403 && err?.error == "wrong_account_type") {
            Result.failure(WrongAccountTypeException(err.message))
        } else if (e.code() == 403 && err?.error == "vpn_inactive") {
            // A blank or missing account status falls back to a fixed explanation.
            val normalizedAccountStatus: String = err.accountStatus?.trim().orEmpty()
            val fallbackMessage: String = normalizedAccountStatus
                .ifBlank { "VPN access is not active for this account." }
            Result.failure(VpnInactiveException(usernameValue, fallbackMessage))
        } else {
            // Every other code or body is turned into text from the status code and the raw body.
            val errorMsg: String = parseErrorMessage(e.code(), body)
            Result.failure(Exception(errorMsg))
        }
    } catch (e: IOException) {
        val msg: String = e.message ?: "Network error"
        Result.failure(Exception(msg))
    } catch (e: l_2) {
        Result.failure(Exception("Invalid server response"))
    }
}
