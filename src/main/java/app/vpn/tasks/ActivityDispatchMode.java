/*
 * Two-constant enum in which HandledInBackground has ordinal 0 and NeedsActivity has ordinal 1.
 */
package app.vpn.tasks;

public enum ActivityDispatchMode {
    HandledInBackground,
    NeedsActivity
}
