/*
 * Asks the server to renew the lease and returns its ok flag, or false if the call throws.
 */
package app.vpn.tasks

import com.norvalor.vpn.network.LeaseTokenBody

suspend fun renewLeaseCoroutine(repository: VpnRepository, authToken: String, leaseToken: String): Boolean {
    return try {
        repository.api.leaseRenew("Bearer $authToken", LeaseTokenBody(leaseToken)).ok
    } catch (e: Exception) {
        false
    }
}
