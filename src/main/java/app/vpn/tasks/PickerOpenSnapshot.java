/*
 * Immutable value holding the picker's exclude and include-only package sets plus the
 * bypass-checked flag, with equality, hashing and text form over all three.
 */
package app.vpn.tasks;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class PickerOpenSnapshot {
    public final boolean bypassCheckedMode;
    public final Set<String> excludePackages;
    public final Set<String> includeOnlyPackages;

    public PickerOpenSnapshot(Set<String> excludePackages, Set<String> includeOnlyPackages, boolean bypassCheckedMode) {
        // Both sets are required; a null set fails here rather than later in hashCode.
        Intrinsics.checkNotNullParameter(excludePackages, "excludePackages");
        Intrinsics.checkNotNullParameter(includeOnlyPackages, "includeOnlyPackages");
        this.excludePackages = excludePackages;
        this.includeOnlyPackages = includeOnlyPackages;
        this.bypassCheckedMode = bypassCheckedMode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PickerOpenSnapshot)) {
            return false;
        }
        PickerOpenSnapshot that = (PickerOpenSnapshot) other;
        // The sets are compared with Set.equals, so only their members matter, not their iteration
        // order.
        return Intrinsics.areEqual(this.excludePackages, that.excludePackages) && Intrinsics.areEqual(this.includeOnlyPackages, that.includeOnlyPackages) && this.bypassCheckedMode == that.bypassCheckedMode;
    }

    @Override
    public final int hashCode() {
        // Example: the set hashes fold as (exclude*31 + include)*31; then true adds 1231 and false
        // adds 1237, the same values as Boolean.hashCode.
        return ((this.includeOnlyPackages.hashCode() + (this.excludePackages.hashCode() * 31)) * 31) + (this.bypassCheckedMode ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "PickerOpenSnapshot(excludePackages=" + this.excludePackages + ", includeOnlyPackages=" + this.includeOnlyPackages + ", bypassCheckedMode=" + this.bypassCheckedMode + ")";
    }
}
