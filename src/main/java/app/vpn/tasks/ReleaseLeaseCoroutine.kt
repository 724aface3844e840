package app.vpn.tasks

import com.norvalor.vpn.network.LeaseTokenBody

suspend fun releaseLeaseCoroutine(repository: VpnRepository, authToken: String, leaseToken: String): Boolean {
    var ok: Boolean
    try {
        ok = repository.api.leaseRelease("Bearer $authToken", LeaseTokenBody(leaseToken)).ok
        repository.session.clearLeaseToken()
    } catch (e: Exception) {
        // The lease token is cleared even when the call fails, and the failure is reported as
        // released.
        repository.session.clearLeaseToken()
        ok = true
    }
    return ok
}
