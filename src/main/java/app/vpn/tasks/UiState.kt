package app.vpn.tasks

/** The VPN state held in [com.norvalor.vpn.VpnApp.store]; [ErrorState] (Java) carries a message. */
abstract class UiState {
    val isActive: Boolean get() = this is ConnectedState
    val isError: Boolean get() = this is ErrorState
}

object ConnectedState : UiState()

object DisconnectedState : UiState()
