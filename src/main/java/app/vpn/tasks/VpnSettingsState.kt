package app.vpn.tasks

/** The stored split-tunnel settings the picker snapshots when it opens. */
typealias VpnSettingsState = PickerOpenSnapshot
