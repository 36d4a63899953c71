package tv.melnolia.common.util

import java.util.Locale

object LocaleHelper {
    /**
     * Reads a tag such as "en" or "cs-CZ"; an empty one gives the device's locale.
     */
    fun parse(locale: String): Locale =
        if (locale.isBlank()) Locale.getDefault() else Locale.forLanguageTag(locale.replace('_', '-'))
}
