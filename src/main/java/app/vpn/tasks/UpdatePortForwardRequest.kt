package app.vpn.tasks

import com.norvalor.vpn.network.PortForwardUpdateBody
import java.io.IOException

/**
 * Any exception other than the three caught types propagates to the caller.
 */
internal suspend fun VpnRepository.updatePortForwardRequest(
	token: String,
	forwardId: Long,
	publicPort: Int,
	protocol: String,
): Result<PortForwardEntry> = try {
	// Protocol is lowercased before sending, and the returned protocol is trimmed and lowercased
	// again.
	val res = api.portForwardUpdate(
		"Bearer $token",
		PortForwardUpdateBody(forwardId, publicPort, protocol.lowercase()),
	)
	if (res.ok && res.forward != null) {
		val p = res.forward
		Result.success(PortForwardEntry(p.id, p.publicPort, p.internalPort, p.protocol.trim().lowercase(), p.enabled))
	} else {
		// The server's message is preferred over its error, then a fixed fallback text.
		Result.failure(Exception(res.message ?: res.error ?: "Update failed"))
	}
} catch (e: G3.q_2) {
	Result.failure(Exception(ApiErrors.extractErrorMessage(e)))
} catch (e: IOException) {
	Result.failure(Exception(e.message ?: "Network error"))
} catch (e: x1.l_2) {
	ErrorResults.failure("Invalid server response")
}
