/*
 * Sends a port-forward update with a bearer token and lowercased protocol, and returns a success
 * only when the response is ok and carries a forward. That forward is mapped to a PortForwardEntry
 * with its protocol trimmed and lowercased. HTTP, IO and JSON data exceptions become failures;
 * other exception types propagate to the caller.
 */
package app.vpn.tasks

import app.vpn.tasks.ApiErrorMessages as ApiErrors
import com.norvalor.vpn.network.ErrorResults
import com.norvalor.vpn.network.PortForwardUpdateBody
import com.squareup.moshi.JsonDataException
import java.io.IOException
import retrofit2.HttpException

internal suspend fun VpnRepository.updatePortForwardRequest(
	token: String,
	forwardId: Long,
	publicPort: Int,
	protocol: String,
): Result<PortForwardEntry> = try {
	val res = api.portForwardUpdate(
		"Bearer $token",
		PortForwardUpdateBody(forwardId, publicPort, protocol.lowercase()),
	)
	if (res.ok && res.forward != null) {
		val p = res.forward
		Result.success(PortForwardEntry(p.id, p.publicPort, p.internalPort, p.protocol.trim().lowercase(), p.enabled))
	} else {
		// The server's message is preferred over its error; if both are null the fixed text is
		// used.
		Result.failure(Exception(res.message ?: res.error ?: "Update failed"))
	}
} catch (e: HttpException) {
	Result.failure(Exception(ApiErrors.extractErrorMessage(e)))
} catch (e: IOException) {
	Result.failure(Exception(e.message ?: "Network error"))
} catch (e: JsonDataException) {
	ErrorResults.failure("Invalid server response")
}
