package app.vpn.tasks

/** Login refused because the account has no active VPN access; the message is the account status. */
class VpnInactiveException(val username: String, message: String?) : Exception(message)
