package app.vpn.tasks

import android.content.Context
import com.norvalor.vpn.R
import com.norvalor.vpn.VpnApp
import com.norvalor.vpn.network.UnderlyingInternetChecker
import com.wireguard.android.backend.BackendException
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.BadConfigException
import com.wireguard.config.Config
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Brings the WireGuard tunnel up and down and turns failures into
 * user-facing messages.
 */
internal object TunnelController {

    /**
     * Patches the WireGuard config text [configTextRaw], parses it and brings the tunnel up.
     * Failure messages are posted to [VpnApp.postMessage].
     */
    suspend fun connect(app: VpnApp, configTextRaw: String) {
        val normalizedConfig = configTextRaw.trim()
        if (normalizedConfig.isEmpty()) {
            app.postMessage(app.getString(R.string.vpn_service_url_empty))
            return
        }

        val configText = WgConfigPatcher(app, normalizedConfig).patch()

        // A parse failure posts the parser's own message when it has one, else the matching string
        // resource.
        val wireConfig = try {
            withContext(Dispatchers.IO, suspendBody<Config>(ConfigParseCoroutine(configText, null)))
        } catch (e: BadConfigException) {
            app.postMessage(e.message ?: app.getString(R.string.vpn_bad_config))
            return
        } catch (e: IOException) {
            app.postMessage(e.message ?: app.getString(R.string.vpn_generic_tunnel_error))
            return
        }

        try {
            // app.tunnel is the one Tunnel object, so connecting again targets the same tunnel.
            withContext(Dispatchers.IO, suspendBody<Tunnel.State>(TunnelUpCoroutine(app, wireConfig, null)))
        } catch (e: BackendException) {
            val ctx = app.applicationContext
            // Used as an expression, so this when must cover every Reason; a new enum value fails
            // compilation here.
            val str = when (e.reason) {
                BackendException.Reason.UNABLE_TO_START_VPN ->
                    ctx.getString(R.string.vpn_failed_to_start_vpn)
                BackendException.Reason.TUN_CREATION_ERROR ->
                    ctx.getString(R.string.vpn_failed_to_create_tun)
                BackendException.Reason.VPN_NOT_AUTHORIZED ->
                    ctx.getString(R.string.vpn_not_authorized)
                BackendException.Reason.TUNNEL_MISSING_CONFIG ->
                    ctx.getString(R.string.vpn_tunnel_missing_config)
                // The authoritative wording is used only when a validated non-VPN network exists,
                // so no underlying outage explains the failed lookup.
                BackendException.Reason.DNS_RESOLUTION_FAILURE ->
                    if (UnderlyingInternetChecker.hasValidatedNonVpnInternet(ctx))
                        ctx.getString(R.string.vpn_could_not_resolve_endpoint_authoritative, e.format.joinToString())
                    else ctx.getString(R.string.vpn_could_not_resolve_endpoint)
                BackendException.Reason.GO_ACTIVATION_ERROR_CODE ->
                    messageWithDnsHint(ctx, e, ctx.getString(R.string.vpn_tunnel_failed_code, e.format.joinToString()))
                BackendException.Reason.WG_QUICK_CONFIG_ERROR_CODE ->
                    messageWithDnsHint(ctx, e, ctx.getString(R.string.vpn_config_error_code, e.format.joinToString()))
                BackendException.Reason.UNKNOWN_KERNEL_MODULE_NAME ->
                    e.message ?: e.reason.name
            }
            app.postMessage(str)
        } catch (e: Exception) {
            val ctx = app.applicationContext
            val message = e.message ?: ""
            if (!UnderlyingInternetChecker.hasValidatedNonVpnInternet(ctx) && isDnsError(message)) {
                app.postMessage(ctx.getString(R.string.vpn_could_not_resolve_endpoint))
                return
            }
            app.postMessage(if (message.isBlank()) e.javaClass.simpleName else message)
        }
    }

    /** Brings the tunnel down; failure messages are posted to [VpnApp.postMessage]. */
    suspend fun disconnect(app: VpnApp) {
        try {
            withContext(Dispatchers.IO, suspendBody<Tunnel.State>(StopVpnAction(app, null)))
        } catch (e: Exception) {
            app.postMessage(e.message ?: e.javaClass.simpleName)
        }
    }

    /**
     * Without a validated non-VPN connection, a backend error whose details look like a
     * DNS failure is reported as an unresolvable endpoint instead of [message].
     */
    private fun messageWithDnsHint(context: Context, e: BackendException, message: String): String {
        // With working underlying internet, a DNS-like failure is not attributed to connectivity,
        // so the original text stands.
        if (UnderlyingInternetChecker.hasValidatedNonVpnInternet(context)) {
            return message
        }
        if (isDnsError(e.format.joinToString())) {
            return context.getString(R.string.vpn_could_not_resolve_endpoint)
        }
        return message
    }

    /** Heuristic for messages that point at a failed name lookup. */
    private fun isDnsError(message: String): Boolean {
        // Substring match on lowercased text, e.g. "EAI_NONAME" matches "eai_". Any text
        // containing "dns" matches too, so false positives are possible.
        val lower = message.lowercase()
        return "dns" in lower || "resolve" in lower || "resolution" in lower ||
            "lookup" in lower || "nxdomain" in lower || "no such host" in lower ||
            "getaddrinfo" in lower || "eai_" in lower || "name or service not known" in lower
    }

    /** The Java SuspendLambda bodies (ConfigParseCoroutine, TunnelUpCoroutine, StopVpnAction) as suspend blocks. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> suspendBody(body: Any) = body as suspend CoroutineScope.() -> T
}
