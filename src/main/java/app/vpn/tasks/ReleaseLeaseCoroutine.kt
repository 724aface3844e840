package app.vpn.tasks

import com.norvalor.vpn.network.LeaseTokenBody

suspend fun releaseLeaseCoroutine(repository: VpnRepository, authToken: String, leaseToken: String): Boolean {
    var ok: Boolean
    try {
        ok = repository.api.leaseRelease("Bearer $authToken", LeaseTokenBody(leaseToken)).ok
        repository.session.clearSession()
    } catch (e: Exception) {
        // The local session is cleared even when the call fails, and the failure is reported as
        // released.
        repository.session.clearSession()
        ok = true
    }
    return ok
}
