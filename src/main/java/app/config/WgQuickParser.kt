package app.config

/** Reads single values out of wg-quick config text. */
object WgQuickParser {
    /** The value of the first `Endpoint =` line (comments stripped), or null when there is none. */
    @JvmStatic
    fun findEndpoint(wgQuick: String): String? = wgQuick.lineSequence()
        .map { it.substringBefore('#').trim() }
        .firstOrNull { it.startsWith("Endpoint", ignoreCase = true) && '=' in it }
        ?.substringAfter('=')?.trim()
}
