/*
 * Requests a one-time login code for a username and returns a Result whose value or message is
 * text for the user. HTTP, I/O and JSON errors become failures, and any other exception propagates
 * to the caller.
 */
package app.vpn.tasks

import com.norvalor.vpn.network.ErrorResults
import com.norvalor.vpn.network.LoginOtpRequestBody
import com.squareup.moshi.JsonDataException
import java.io.IOException
import retrofit2.HttpException

class OtpLoginRequest(private val repository: ApiClientHolder, private val username: String) {
    suspend fun run(): Result<Any?> {
        val user = username.trim()
        // A blank username fails before any network call is made.
        if (user.isEmpty()) return ErrorResults.failure("Username required")
        return try {
            val response = repository.api.loginOtpRequest(LoginOtpRequestBody(user))
            if (response.ok) {
                val msg = response.message?.trim() ?: ""
                // A blank or missing server message falls back to a default text; the same happens
                // on failure.
                Result.success(if (msg.isBlank()) "Check your email for a code." else msg)
            } else {
                val errMsg = response.message?.trim() ?: ""
                Result.failure(Exception(if (errMsg.isBlank()) "Could not send code" else errMsg))
            }
        } catch (e: HttpException) {
            // The error body is read once and closed by use, and a missing body passes an empty
            // string together with the status code.
            Result.failure(Exception(ApiErrorMessages.parseErrorMessage(e.code(), e.response()?.errorBody()?.use { it.string() } ?: "")))
        } catch (e: IOException) {
            Result.failure(Exception(e.message ?: "Network error"))
        } catch (_: JsonDataException) {
            ErrorResults.failure("Invalid server response")
        }
    }
}
