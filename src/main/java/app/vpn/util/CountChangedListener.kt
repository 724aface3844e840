package app.vpn.util

import app.vpn.tasks.AppRow

/** Told when a row of the split-tunnel app list is checked or unchecked. */
fun interface CountChangedListener {
    fun onCheckedChanged(row: AppRow, checked: Boolean)
}
