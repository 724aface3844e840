package app.vpn.tasks

import android.content.Context
import android.content.pm.ApplicationInfo
import app.vpn.util.TextNormalizer
import java.text.Collator

/** The apps the split-tunnel picker offers: user apps and launchable system apps, not this one, sorted by label. */
internal fun loadInstalledApps(context: Context): List<AppRow> {
    val pm = context.packageManager
    return pm.getInstalledApplications(0)
        .filter { it.packageName != context.packageName && (it.flags and ApplicationInfo.FLAG_SYSTEM == 0 || pm.getLaunchIntentForPackage(it.packageName) != null) }
        .map {
            val label = pm.getApplicationLabel(it).toString()
            AppRow(it.packageName, label, TextNormalizer.normalize(label), TextNormalizer.normalize(it.packageName), pm.getApplicationIcon(it))
        }
        .sortedWith(KeyComparator(Collator.getInstance(), 0))
}
