package connection

/** The type of the `tile` that ProfileCoroutineContinuation keeps across VpnConnector.connect; it has no members. */
class ConnectionConfig
