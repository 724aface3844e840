/*
 * Rewrites WireGuard config text in three passes. The first sets an app filter from the
 * split-tunnel preferences. The second keeps this app's own package outside the tunnel. The third
 * adds an IPv6 interface address and a ::/0 route to each peer that needs one. Each pass splits
 * the current profile into lines and takes the [Interface] section as the lines from the first
 * such header up to the next bracketed header or the end. When no header exists, no pass changes
 * anything. Each rewrite rejoins the lines, trims them and ends the text with one newline.
 */
package app.vpn.tasks

import android.os.Build
import com.norvalor.vpn.VpnApp
import app.datastore.recent.AppPreferences
import kotlinx.coroutines.flow.first
import android.content.pm.PackageManager

class WgConfigPatcher(
    private val app: VpnApp,
    private val config: String
) {
    suspend fun patch(): String {
        var profile = config
        val ownPackage = "com.norvalor.vpn.app"

        val prefs = AppPreferences(app.applicationContext)
        // The checked flag chooses the mode. True reads the bypass set and writes
        // ExcludedApplications. False reads the include set and writes IncludedApplications.
        if (prefs.splitTunnelEnabledFlow.first()) {
            val useDenylist = prefs.splitTunnelCheckedFlow.first()
            val selectedApps = if (useDenylist) prefs.splitTunnelBypassFlow.first() else prefs.splitTunnelIncludeFlow.first()

            // Packages that are not installed are dropped: getPackageInfo throws
            // NameNotFoundException, and that maps to null. API 33 and later need the
            // PackageInfoFlags overload.
            val installedApps = selectedApps
                .mapNotNull { packageName ->
                    try {
                        app.applicationContext.packageManager.run {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0)) else getPackageInfo(packageName, 0)
                        }
                        packageName
                    } catch (e: PackageManager.NameNotFoundException) {
                        null
                    }
                }
                .toSet()

            val lines = profile.trim().lines().toMutableList()
            val interfaceStart = lines.indexOfFirst { it.trim().equals("[Interface]", ignoreCase = true) }
            if (interfaceStart >= 0) {
                var interfaceEnd = lines.size
                for (j in (interfaceStart + 1) until lines.size) {
                    val trimmed = lines[j].trim()
                    if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                        interfaceEnd = j
                        break
                    }
                }
                val interfaceBlock = lines.subList(interfaceStart, interfaceEnd).toMutableList()
                // The key is the text before '='. substringBefore returns "" for lines without
                // '=', so those never match. Every existing Included or Excluded line is removed,
                // so the preferences leave at most one filter line.
                fun isAppFilterLine(line: String) = line.substringBefore("=", "").trim().equals("IncludedApplications", ignoreCase = true) || line.substringBefore("=", "").trim().equals("ExcludedApplications", ignoreCase = true)
                val cleaned = interfaceBlock.filterNot { isAppFilterLine(it) }.toMutableList()
                // If no selected package is installed, the section ends up with no filter line at
                // all.
                if (installedApps.isNotEmpty()) {
                    // For example, installed {b.app, a.app} in denylist mode gives
                    // "ExcludedApplications = a.app,b.app".
                    val appList = installedApps.sorted().joinToString(",")
                    cleaned += if (useDenylist) "ExcludedApplications = $appList" else "IncludedApplications = $appList"
                }
                val newLines = lines.take(interfaceStart) + cleaned + lines.subList(interfaceEnd, lines.size)
                profile = newLines.joinToString("\n").trim() + "\n"
            }
        }

        // Keep this app's own traffic outside the tunnel
        if (ownPackage.isNotBlank()) {
            val lines = profile.trim().lines().toMutableList()
            val interfaceStart = lines.indexOfFirst { it.trim().equals("[Interface]", ignoreCase = true) }
            if (interfaceStart >= 0) {
                var interfaceEnd = lines.size
                for (j in (interfaceStart + 1) until lines.size) {
                    val trimmed = lines[j].trim()
                    if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                        interfaceEnd = j
                        break
                    }
                }
                val interfaceBlock = lines.subList(interfaceStart, interfaceEnd).toMutableList()

                // Only the first line with each key is found, and later duplicates stay as they
                // are.
                var includedIdx = -1
                for (i in interfaceBlock.indices) {
                    if (interfaceBlock[i].substringBefore("=", "").trim().equals("IncludedApplications", ignoreCase = true)) {
                        includedIdx = i
                        break
                    }
                }
                var excludedIdx = -1
                for (i in interfaceBlock.indices) {
                    if (interfaceBlock[i].substringBefore("=", "").trim().equals("ExcludedApplications", ignoreCase = true)) {
                        excludedIdx = i
                        break
                    }
                }

                // IncludedApplications takes precedence. When both keys are present, the Excluded
                // line is left untouched. For example, "IncludedApplications = x.app,
                // com.norvalor.vpn.app" becomes "IncludedApplications = x.app".
                if (includedIdx >= 0) {
                    // If this package was the only entry, "IncludedApplications =
                    // com.norvalor.vpn.app" becomes "ExcludedApplications = com.norvalor.vpn.app".
                    val apps = interfaceBlock[includedIdx].substringAfter("=").trim().split(",").map { it.trim() }.filter { it.isNotEmpty() }.filter { it != ownPackage }
                    interfaceBlock[includedIdx] = if (apps.isEmpty()) "ExcludedApplications = $ownPackage" else "IncludedApplications = ${apps.sorted().joinToString(",")}"
                } else if (excludedIdx >= 0) {
                    // The set removes duplicates, so adding the package twice is harmless. For
                    // example, "ExcludedApplications = z.app" becomes "ExcludedApplications =
                    // com.norvalor.vpn.app,z.app" after sorting.
                    val apps = interfaceBlock[excludedIdx].substringAfter("=").trim().split(",").map { it.trim() }.filter { it.isNotEmpty() }.toMutableSet()
                    apps += ownPackage
                    interfaceBlock[excludedIdx] = "ExcludedApplications = ${apps.sorted().joinToString(",")}"
                } else {
                    // With no filter line at all, a new one goes at the end of the interface
                    // section.
                    interfaceBlock += "ExcludedApplications = $ownPackage"
                }

                val newLines = lines.take(interfaceStart) + interfaceBlock + lines.subList(interfaceEnd, lines.size)
                profile = newLines.joinToString("\n").trim() + "\n"
            }
        }

        // This pass edits lines in place. The single insertion below happens before the peer
        // sections are scanned, so the peer indices are computed after the shift.
        val lines = profile.trim().lines().toMutableList()
        val interfaceStart = lines.indexOfFirst { it.trim().equals("[Interface]", ignoreCase = true) }
        if (interfaceStart >= 0) {
            var interfaceEnd = lines.size
            for (j in (interfaceStart + 1) until lines.size) {
                val trimmed = lines[j].trim()
                if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                    interfaceEnd = j
                    break
                }
            }
            val interfaceRange = interfaceStart until interfaceEnd

            // Give the interface an IPv6 address unless it already has one
            var hasIpv6Address = false
            for (i in interfaceRange) {
                val trimmed = lines[i].trim()
                // Any line starting with "Address" is checked, and an entry containing ':' counts
                // as IPv6.
                if (trimmed.startsWith("Address", ignoreCase = true)) {
                    val value = trimmed.substringAfter("=", "").trim()
                    if (value.isNotEmpty()) {
                        val addresses = value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
                        if (addresses.any { it.contains(':') }) {
                            hasIpv6Address = true
                            break
                        }
                    }
                }
            }
            if (!hasIpv6Address) {
                var addressIdx = -1
                for (i in interfaceRange) {
                    if (lines[i].substringBefore("=", "").trim().equals("Address", ignoreCase = true)) {
                        addressIdx = i
                        break
                    }
                }
                if (addressIdx >= 0) {
                    val line = lines[addressIdx]
                    val value = line.substringAfter("=", "").trim()
                    lines[addressIdx] = line.substringBefore("=").trim() + " = " + value + ", fd7a:1159:a1e0::2/128"
                } else {
                    // Without an Address line, one is inserted directly after the [Interface]
                    // header.
                    lines.add(interfaceRange.first + 1, "Address = fd7a:1159:a1e0::2/128")
                }
            }

            // Each [Peer] section becomes a range that ends at the next bracketed header. Scanning
            // resumes at that header, so every section is visited once.
            val peerRanges = mutableListOf<IntRange>()
            var index = 0
            while (index < lines.size) {
                if (!lines[index].trim().equals("[Peer]", ignoreCase = true)) {
                    index++
                    continue
                }
                var peerEnd = index + 1
                while (peerEnd < lines.size) {
                    val trimmed = lines[peerEnd].trim()
                    if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                        break
                    }
                    peerEnd++
                }
                peerRanges.add(index until peerEnd)
                index = peerEnd
            }

            // Route IPv6 through every peer whose AllowedIPs don't already cover it
            for (peerRange in peerRanges.asReversed()) {
                // Peers without an AllowedIPs line are left unchanged.
                val allowedIdx = peerRange.firstOrNull {
                    lines[it].substringBefore("=", "").trim().equals("AllowedIPs", ignoreCase = true)
                } ?: continue
                val line = lines[allowedIdx]
                val value = line.substringAfter("=", "").trim()
                val ips = value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
                if (ips.any { it.equals("::/0", ignoreCase = true) }) {
                    continue
                }
                // ::/1 and 8000::/1 together cover all of IPv6, so such a peer is treated as
                // already routed.
                if (ips.any { it.equals("::/1", ignoreCase = true) } && ips.any { it.equals("8000::/1", ignoreCase = true) }) {
                    continue
                }
                lines[allowedIdx] = line.substringBefore("=").trim() + " = " + value + ", ::/0"
            }

            return lines.joinToString("\n").trim() + "\n"
        }

        // This is reached only without an [Interface] header. The earlier passes also skip in that
        // case, so the config comes back exactly as given, without newline normalisation.
        return profile
    }
}
