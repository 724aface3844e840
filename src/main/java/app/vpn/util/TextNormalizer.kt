package app.vpn.util

import java.text.Normalizer
import java.util.Locale

/** Folds text for the app search: accents dropped, lower case, so "Café" matches "cafe". */
object TextNormalizer {
    private val marks = Regex("\\p{Mn}+")

    @JvmStatic
    fun normalize(text: String): String =
        marks.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "").lowercase(Locale.ROOT)
}
