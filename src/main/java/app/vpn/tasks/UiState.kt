package app.vpn.tasks

/** The VPN state held in [com.norvalor.vpn.VpnApp.store]; [ErrorState] (Java) carries a message. */
abstract class UiState {
    val isActive: Boolean get() = this is ConnectedState
    val isError: Boolean get() = this is ErrorState
}

/** The state as the status watcher and the main screen's toggle read it. */
typealias VpnStatus = UiState

/** Other names the screens and the tile use for [ConnectedState]. */
typealias ServiceConnectedState = ConnectedState
typealias ConnectedState2 = ConnectedState

object ConnectedState : UiState()

object DisconnectedState : UiState()
