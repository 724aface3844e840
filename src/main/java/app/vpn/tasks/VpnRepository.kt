/*
 * Wraps the server API for the app. Authenticated calls get their bearer token from accessToken,
 * which reads the session store and refreshes through the refresh token when the stored token is
 * blank or expired. Lease and port-forward calls check the reply's ok flag and required fields. A
 * refusal becomes a failed Result carrying the server's message, its error or a fixed fallback.
 * The private call helper turns HTTP, IO and JSON errors into failed Results. createLease also
 * saves the lease token and schedules its periodic renewal.
 */
package app.vpn.tasks

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.datastore.recent.SessionRepository
import com.norvalor.vpn.LeaseRenewWorker
import com.norvalor.vpn.network.LeaseCreateRequest
import com.norvalor.vpn.network.NorvalorApiClient
import com.norvalor.vpn.network.NorvalorAppApi
import com.norvalor.vpn.network.PortForwardCreateBody
import com.norvalor.vpn.network.PortForwardDeleteBody
import com.squareup.moshi.JsonDataException
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Both aliases are this same type. Each instance constructs its own SessionRepository and asks
 * NorvalorApiClient for an API.
 */
typealias VpnRepository = ApiClientHolder
typealias ApiClientBuilder = ApiClientHolder

/**
 * The app's server calls. The API origin is the system property norvalor.api.origin when set;
 * the access token comes from the session and is refreshed once it has expired.
 * The JVM names are the ones the Java continuation frames of these functions re-enter (ConfigResultContinuation etc.).
 */
class ApiClientHolder(context: Context) {
    /**
     * Only the application context is kept, so an instance built from an activity does not hold on
     * to that activity.
     */
    private val appContext: Context = context.applicationContext
    internal val session = SessionRepository(appContext)
    /**
     * These getters return the same session object under other names.
     */
    internal val sessionRepository get() = session
    internal val tokenStore get() = session
    internal val store get() = session
    val api: NorvalorAppApi = System.getProperty("norvalor.api.origin")
        ?.let { NorvalorApiClient.createApi(it) } ?: NorvalorApiClient.createApi()
    val appApi get() = api

    /**
     * Logged in means a stored, non-blank refresh token; an access token alone does not count.
     */
    @JvmName("loadOwnerDataSuspendingByMode")
    suspend fun isLoggedIn(): Boolean = !session.refreshTokenFlow.first().isNullOrBlank()

    /** A 6-digit [otp] replaces the password. */
    @JvmName("callWithoutTypes")
    suspend fun login(username: String, password: String?, otp: String? = null): Result<Unit> =
        login(username, otp, this, password.orEmpty())

    /** Asks the server to e-mail a login code; the success value is the text to show. */
    @JvmName("loadOwnerInternal")
    suspend fun requestLoginCode(username: String): Result<Any?> = OtpLoginRequest(this, username).run()

    /**
     * Sign-up sends the e-mail and password through login with no code.
     */
    @JvmName("callService")
    suspend fun signUp(email: String, password: String): Result<Unit> = login(email, password)

    suspend fun logout() = session.clearSession()

    /** The stored access token, or a new one from TokenRefresher once it has expired. */
    @JvmName("process")
    suspend fun accessToken(): String {
        val token = session.accessTokenFlow.first()
        // A missing expiry counts as 0, so a stored token without an expiry is always treated as
        // expired and goes to refresh.
        val expiresAt = session.accessExpiresAtFlow.first() ?: 0L
        // Expiry is compared with wall-clock milliseconds: a token expiring at 1000 is reused at
        // 999 and refreshed at 1000.
        if (!token.isNullOrBlank() && expiresAt > System.currentTimeMillis()) return token
        // Without a refresh token the result is the empty string, which callers then send after
        // "Bearer ".
        return session.refreshTokenFlow.first()?.let { TokenRefresher(this, it, token).refresh() }.orEmpty()
    }

    @JvmName("fetchAll")
    suspend fun getRegions(): Result<RegionsLoadResult> = fetchRegions(this, accessToken())

    @JvmName("fetch")
    suspend fun fetchAccount(): Result<AccountStatusInfo> = fetchAccount(this, accessToken())

    suspend fun fetchClientInfo(): Result<ClientIpInfo> = fetchClientInfo(this, accessToken())

    /** Leases a WireGuard config for [region], stores the lease token and schedules its renewal. */
    @JvmName("fetchResult")
    suspend fun createLease(region: String, nodeKey: String? = null): Result<LeaseCreateResult> = call {
        // The token is fetched inside call, so an HTTP, IO or JSON exception thrown while getting
        // it also becomes a failed Result.
        val token = accessToken()
        val res = api.leaseCreate("Bearer $token", LeaseCreateRequest(region, session.getOrCreateDeviceId(), nodeKey))
        val config = res.config
        val leaseToken = res.leaseToken
        // A reply counts only when ok is true and both the config and the lease token are
        // non-blank.
        if (!res.ok || config.isNullOrBlank() || leaseToken.isNullOrBlank()) {
            return@call Result.failure(Exception(res.message ?: res.error ?: "Could not create lease"))
        }
        // The token is saved before the result returns, so checkLease and stopLease read this
        // lease from the session.
        session.saveLeaseToken(leaseToken)
        // The unique name with UPDATE keeps a single renewal job; each new lease updates the
        // existing 15-minute schedule rather than adding a second one.
        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(
            "norvalor-wg-lease-renew",
            ExistingPeriodicWorkPolicy.UPDATE,
            PeriodicWorkRequestBuilder<LeaseRenewWorker>(15, TimeUnit.MINUTES).build(),
        )
        Result.success(LeaseCreateResult(config, leaseToken, res.expiresAt, res.vpnIp, res.vpnLocation, res.nodeKey))
    }

    /**
     * A missing lease token is passed as the empty string; the call is still made.
     */
    @JvmName("getOwnerName")
    suspend fun checkLease(): Boolean =
        renewLeaseCoroutine(this, accessToken(), session.leaseTokenFlow.first().orEmpty())

    @JvmName("fetchClientByName")
    suspend fun stopLease(): Boolean =
        releaseLeaseCoroutine(this, accessToken(), session.leaseTokenFlow.first().orEmpty())

    /** The forwards and whether port forwarding is switched on. */
    suspend fun loadPortForwards(): Result<Pair<List<PortForwardEntry>, Boolean>> = loadPortForwards(this, accessToken())

    /**
     * Only the list is kept; the enabled flag from loadPortForwards is dropped.
     */
    suspend fun listPortForwards(): Result<List<PortForwardEntry>> = loadPortForwards().map { it.first }

    @JvmName("fetchConfig")
    suspend fun addForward(port: Int, protocol: String): Result<PortForwardEntry> = call {
        // The protocol is lowercased before sending, so "TCP" goes out as "tcp". The returned
        // protocol is trimmed and lowercased again.
        val res = api.portForwardCreate("Bearer ${accessToken()}", PortForwardCreateBody(port, protocol.lowercase()))
        val p = res.forward
        if (res.ok && p != null) {
            Result.success(PortForwardEntry(p.id, p.publicPort, p.internalPort, p.protocol.trim().lowercase(), p.enabled))
        } else {
            Result.failure(Exception(res.message ?: res.error ?: "Could not add port forward"))
        }
    }

    @JvmName("requestNewOwner")
    suspend fun updateForward(id: Long, port: Int, protocol: String): Result<PortForwardEntry> =
        updatePortForwardRequest(accessToken(), id, port, protocol)

    @JvmName("delay")
    suspend fun deletePortForward(id: Long): Result<Unit> = call {
        val res = api.portForwardDelete("Bearer ${accessToken()}", PortForwardDeleteBody(id))
        if (res.ok) Result.success(Unit) else Result.failure(Exception(res.message ?: res.error ?: "Could not delete port forward"))
    }

    @JvmName("resetOwnerState")
    suspend fun setPortForwardEnabled(enabled: Boolean): Result<Unit> = updatePortForward(this, accessToken(), enabled)

    /** Drops idle pooled connections, e.g. after the network under them changed. */
    @Suppress("UNCHECKED_CAST")
    suspend fun evictConnections() {
        // The eviction runs on the IO dispatcher, away from the caller's thread.
        withContext(Dispatchers.IO, EvictConnectionsCoroutine(2, null) as suspend CoroutineScope.() -> Any)
    }

    /** Maps failures the way the sibling loaders do. */
    private inline fun <T> call(block: () -> Result<T>): Result<T> = try {
        // block is inlined, so a return@call inside it yields its Result directly, while anything
        // it throws reaches the handlers below.
        block()
    } catch (e: HttpException) {
        Result.failure(Exception(ApiErrorMessages.extractErrorMessage(e)))
    } catch (e: IOException) {
        Result.failure(Exception(e.message ?: "Network error"))
    } catch (e: JsonDataException) {
        // JsonDataException maps to a fixed message. Exception types not listed here are not
        // caught and reach the caller.
        Result.failure(Exception("Invalid server response"))
    }
}
