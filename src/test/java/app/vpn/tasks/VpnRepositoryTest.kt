/*
 * Robolectric tests of VpnRepository against a local ApiServer on a free port, whose origin is put
 * in the norvalor.api.origin property before each test and removed after it. Most tests log in
 * through loggedIn, then exercise one area: login failures and MFA, token refresh, regions, leases
 * with their renewal work, account info and port forwards. The last two tests check that an
 * unreachable server and a malformed JSON answer each give a readable error.
 */
package app.vpn.tasks

import android.app.Application
import androidx.work.Configuration as WorkConfiguration
import androidx.work.WorkManager
import com.norvalor.vpn.freshStores
import com.sun.net.httpserver.HttpServer
import com.wireguard.config.Config
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RoboConfig
import stubs.ApiServer

/** The app's server calls through VpnRepository against the API server stand-in. */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(application = Application::class)
class VpnRepositoryTest {
    /**
     * Account the server knows with password "alice-pass-1"; it needs grantVpnAccess before login
     * succeeds.
     */
    private val alice = "alice@example.test"
    private lateinit var server: ApiServer

    @Before
    fun start() {
        freshStores()
        // Port 0 lets the system pick a free port, and origin() reports the address actually
        // bound.
        server = ApiServer.start(0)
        System.setProperty("norvalor.api.origin", server.origin())
    }

    @After
    fun stop() {
        server.stop()
        // Clearing the property keeps it from reaching later tests in the same process.
        System.clearProperty("norvalor.api.origin")
    }

    /**
     * A new repository for each call, over the same stores and server.
     */
    private fun repo() = VpnRepository(RuntimeEnvironment.getApplication())

    /**
     * Grants access first because without it the same login fails with VpnInactiveException.
     */
    private fun loggedIn(): VpnRepository = repo().also {
        server.grantVpnAccess(alice)
        runBlocking { it.login(alice, "alice-pass-1").getOrThrow() }
    }

    /**
     * Only for failed results: on a success exceptionOrNull() is null and !! throws.
     */
    private fun message(r: Result<*>) = r.exceptionOrNull()!!.message

    @Test
    fun logsInWithPasswordAndOut() = runBlocking {
        val repo = loggedIn()
        assertTrue(repo.isLoggedIn())
        assertEquals(alice, repo.session.lastUsernameFlow.first())
        repo.logout()
        assertFalse(repo.isLoggedIn())
    }

    @Test
    fun mfaAccountLogsInWithEmailedCode() = runBlocking {
        val bob = "bob@example.test"
        server.grantVpnAccess(bob)
        val repo = repo()
        // A password login on an MFA account fails with "MFA_REQUIRED"; the test then requests a
        // code and logs in with an empty password and the code the server last issued.
        assertEquals("MFA_REQUIRED", message(repo.login(bob, "bob-pass-1")))
        assertEquals("A login code was sent to your email.", repo.requestLoginCode(bob).getOrThrow())
        assertTrue(repo.login(bob, "", server.lastOtp(bob)).isSuccess)
        assertTrue(repo.isLoggedIn())
    }

    @Test
    fun loginFailuresAreTyped() = runBlocking {
        val repo = repo()
        // Order matters: alice has no access grant yet, so the correct password gives the inactive
        // error, and carol's account is of the web type.
        assertEquals("Invalid username or password", message(repo.login(alice, "wrong")))
        val inactive = repo.login(alice, "alice-pass-1").exceptionOrNull() as VpnInactiveException
        assertEquals(alice, inactive.username)
        assertEquals("Your account has no active VPN access.", inactive.message)
        val wrongType = repo.login("carol@example.test", "carol-pass-1").exceptionOrNull()
        assertTrue(wrongType is WrongAccountTypeException)
        assertEquals("This is a web account. Sign in with a VPN account.", wrongType!!.message)
        assertFalse(repo.isLoggedIn())
    }

    /** Marks the stored access token as expired, as the server has. */
    private suspend fun expireLocally(repo: VpnRepository) {
        // The server rejects the old access token, and the stored tokens are rewritten with a zero
        // lifetime so the repository also sees them as expired.
        server.expireAccessTokens()
        repo.session.saveTokens(repo.session.accessTokenFlow.first()!!, null, 0, 3600)
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndARejectedRefreshEndsTheSession() = runBlocking {
        val repo = loggedIn()
        val old = repo.session.accessTokenFlow.first()
        expireLocally(repo)
        // The call succeeds only after a refresh, which stores a new access token.
        assertTrue(repo.getRegions().isSuccess)
        assertNotEquals(old, repo.session.accessTokenFlow.first())

        expireLocally(repo)
        // Once the refresh is refused as well, the call fails with "unauthorized" and the session
        // ends.
        server.expireRefreshTokens()
        assertEquals("unauthorized", message(repo.getRegions()))
        assertFalse(repo.isLoggedIn())
    }

    @Test
    fun regionsCarryNearestRegionAndGeoData() = runBlocking {
        val regions = loggedIn().getRegions().getOrThrow()
        assertEquals(listOf("Amsterdam", "Frankfurt", "Stockholm"), regions.regions)
        assertEquals("Amsterdam", regions.nearestRegion)
        assertEquals("Frankfurt", regions.nearestRegionSecondary)
        assertEquals(RegionGeo(59.3293, 18.0686, "SE"), regions.regionGeo["Stockholm"])
        assertEquals(ClientGeo(52.09, 5.12, "NL"), regions.clientGeo)
    }

    @Test
    fun leaseIsCreatedRenewedAndReleased() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // WorkManager may already be set up by an earlier test in the same process; getInstance
        // throws IllegalStateException when it is not, and only then is it initialized with a
        // default configuration.
        try { WorkManager.getInstance(app) } catch (_: IllegalStateException) { WorkManager.initialize(app, WorkConfiguration.Builder().build()) }
        val repo = loggedIn()
        val lease = repo.createLease("Frankfurt", "abc123").getOrThrow()
        // Parses the lease's WireGuard text to check that its one peer points at the local
        // endpoint on port 51821.
        val config = Config.parse(lease.config.byteInputStream())
        assertEquals("127.0.0.1:51821", config.peers.single().endpoint.get().toString())
        assertEquals("abc123", lease.nodeKey)
        assertEquals("Frankfurt, Germany", lease.vpnLocation)
        assertEquals(lease.leaseToken, repo.session.leaseTokenFlow.first())
        val work = WorkManager.getInstance(app)
        // Creating the lease leaves exactly one work entry under the unique name
        // "norvalor-wg-lease-renew".
        assertEquals(1, work.getWorkInfosForUniqueWork("norvalor-wg-lease-renew").get().size)

        assertTrue(repo.checkLease())
        // Stopping the lease clears only the lease token; the login remains.
        assertTrue(repo.stopLease())
        assertNull(repo.session.leaseTokenFlow.first())
        assertTrue(repo.isLoggedIn())
    }

    @Test
    fun leaseWithoutVpnAccessShowsTheServerMessage() = runBlocking {
        val repo = loggedIn()
        server.revokeVpnAccess(alice)
        // The server's refusal text is passed through as the failure message.
        assertEquals("VPN access is not active for this account.", message(repo.createLease("Amsterdam")))
    }

    @Test
    fun accountStatusAndClientInfo() = runBlocking {
        val repo = loggedIn()
        val account = repo.fetchAccount().getOrThrow()
        assertEquals(alice, account.username)
        assertEquals("Your VPN access is active.", account.accountStatus)
        val client = repo.fetchClientInfo().getOrThrow()
        assertEquals("127.0.0.1", client.ip)
        assertEquals("Utrecht, Netherlands", client.location)
    }

    @Test
    fun portForwardsAreListedAddedEditedSwitchedAndDeleted() = runBlocking {
        val repo = loggedIn()
        val added = repo.addForward(8080, "TCP").getOrThrow()
        // A protocol sent as "TCP" comes back as "tcp", and the server assigns public port 40000.
        assertEquals(listOf(8080, 40000, "tcp"), listOf(added.internalPort, added.publicPort, added.protocol))
        val edited = repo.updateForward(added.id, 9090, "UDP").getOrThrow()
        assertEquals(listOf(9090, "udp"), listOf(edited.internalPort, edited.protocol))
        assertEquals(listOf(edited), repo.listPortForwards().getOrThrow())

        // The enabled flag set here comes back as the second value of the pair from
        // loadPortForwards.
        assertTrue(repo.setPortForwardEnabled(true).isSuccess)
        assertTrue(repo.loadPortForwards().getOrThrow().second)
        assertTrue(repo.setPortForwardEnabled(false).isSuccess)
        assertFalse(repo.loadPortForwards().getOrThrow().second)

        assertTrue(repo.deletePortForward(added.id).isSuccess)
        assertEquals(emptyList<PortForwardEntry>(), repo.listPortForwards().getOrThrow())
        // A second delete of the same id fails with the server's "unknown port forward".
        assertEquals("unknown port forward", message(repo.deletePortForward(added.id)))
        // Port 0 lies outside 1 to 65535 and is refused with the server's text.
        assertEquals("internal_port must be an integer between 1 and 65535", message(repo.addForward(0, "tcp")))
    }

    @Test
    fun unreachableServerGivesTheNetworkError() = runBlocking {
        val repo = loggedIn()
        server.stop()
        // Called after stopping the server; the next request then fails with a message starting
        // "Failed to connect".
        repo.evictConnections()
        assertTrue(message(repo.fetchAccount())!!.startsWith("Failed to connect"))
    }

    @Test
    fun malformedAnswerIsAnInvalidServerResponse() = runBlocking {
        // A bare JDK HttpServer on loopback that answers every path with 200 and a body holding
        // only an empty regions array.
        val fake = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        fake.createContext("/") { ex ->
            val body = "{\"regions\":[]}".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        fake.start()
        try {
            // Replaces the origin set in start; stop clears the property after the test.
            System.setProperty("norvalor.api.origin", "http://127.0.0.1:${fake.address.port}")
            assertEquals("Invalid server response", message(repo().getRegions()))
            // Both calls turn the incomplete JSON into "Invalid server response".
            assertEquals("Invalid server response", message(repo().loadPortForwards()))
        } finally {
            // Runs in finally, so the server stops even when an assertion fails; 0 means no delay.
            fake.stop(0)
        }
    }
}
