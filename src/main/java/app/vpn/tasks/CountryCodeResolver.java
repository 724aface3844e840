/*
 * Turns a free-form country name into a lower-case two-letter ISO code, or null when none matches.
 * A lookup trims the name and lower-cases it with Locale.US, checks a fixed alias table, and then
 * falls back to a table of each ISO country's English display name. The fallback table is built
 * once on first need and shared across threads through a volatile field with double-checked
 * locking. resolveCountryCode is the static entry point and returns null for empty input.
 */
package app.vpn.tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CountryCodeResolver {
    public static final CountryCodeResolver INSTANCE = new CountryCodeResolver();

    /**
     * Stays null until the first lookup that misses the aliases; it is assigned only once and the
     * map is never changed afterwards, so readers can use it without the lock.
     */
    public static volatile LinkedHashMap countryNamesCache;

    /**
     * Checked before the generated names, so an alias wins over a display name for the same key
     * and catches spellings such as "usa" or "uk".
     */
    public static final Map COUNTRY_ALIASES;

    static {
        // Keys must already be trimmed and lower-case, because lookups only compare trimmed input
        // lower-cased with Locale.US; a key containing a capital letter could never match.
        LinkedHashMap builder = new LinkedHashMap();
        builder.put("ivory coast", "ci");
        builder.put("côte d'ivoire", "ci");
        builder.put("cote d'ivoire", "ci");
        builder.put("russian federation", "ru");
        builder.put("south korea", "kr");
        builder.put("north korea", "kp");
        builder.put("united states", "us");
        builder.put("usa", "us");
        builder.put("united states of america", "us");
        builder.put("united kingdom", "gb");
        builder.put("uk", "gb");
        builder.put("great britain", "gb");
        builder.put("vietnam", "vn");
        builder.put("viet nam", "vn");
        builder.put("czech republic", "cz");
        builder.put("micronesia", "fm");
        builder.put("micronesia (federated states of)", "fm");
        builder.put("bolivia (plurinational state of)", "bo");
        builder.put("venezuela (bolivarian republic of)", "ve");
        builder.put("tanzania, united republic of", "tz");
        builder.put("tanzania", "tz");
        builder.put("moldova", "md");
        builder.put("moldova (republic of)", "md");
        builder.put("lao people's democratic republic", "la");
        builder.put("laos", "la");
        builder.put("venezuela", "ve");
        builder.put("bolivia", "bo");
        builder.put("iran", "ir");
        builder.put("iran (islamic republic of)", "ir");
        builder.put("syria", "sy");
        builder.put("syrian arab republic", "sy");
        builder.put("congo", "cg");
        builder.put("republic of the congo", "cg");
        builder.put("democratic republic of the congo", "cd");
        builder.put("drc", "cd");
        builder.put("palestine", "ps");
        builder.put("state of palestine", "ps");
        builder.put("vatican city", "va");
        builder.put("holy see", "va");
        builder.put("eswatini", "sz");
        builder.put("swaziland", "sz");
        builder.put("cabo verde", "cv");
        builder.put("cape verde", "cv");
        builder.put("timor-leste", "tl");
        builder.put("east timor", "tl");
        builder.put("myanmar", "mm");
        builder.put("burma", "mm");
        builder.put("north macedonia", "mk");
        builder.put("macedonia", "mk");
        builder.put("türkiye", "tr");
        builder.put("turkiye", "tr");
        builder.put("turkey", "tr");
        builder.put("hong kong", "hk");
        builder.put("hong kong sar china", "hk");
        // Wrapped as read-only after filling, so the table cannot change once the class is
        // initialised.
        COUNTRY_ALIASES = Collections.unmodifiableMap(builder);
    }

    /**
     * Trims once so that empty input returns null before the instance lookup; lookupCountryCode
     * trims again, which leaves an already trimmed string unchanged.
     */
    public static final String resolveCountryCode(String country) {
        String trimmed = StringsKt.trim((CharSequence) country).toString();
        if (trimmed.length() == 0) {
            return null;
        }
        return INSTANCE.lookupCountryCode(trimmed);
    }

    /**
     * Example: "  United Kingdom " becomes "united kingdom", which the alias table maps to "gb";
     * "France" misses the aliases and is found in the generated table as "fr" when the locale data
     * names it France.
     */
    public final String lookupCountryCode(String displayName) {
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        // Whitespace-only input yields null without building the fallback table.
        if (StringsKt.isBlank(displayName)) {
            return null;
        }
        String trimmed = StringsKt.trim((CharSequence) displayName).toString();
        Locale locale = Locale.US;
        Intrinsics.checkNotNullExpressionValue(locale, "US");
        // Locale.US keeps lower-casing independent of the device locale; under a Turkish default
        // locale, for example, "I" would not become "i".
        String key = trimmed.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
        String alias = (String) COUNTRY_ALIASES.get(key);
        if (alias != null) {
            return alias;
        }
        // Lazily builds a map from English country names to ISO codes.
        LinkedHashMap cache = countryNamesCache;
        // The unsynchronised read is the fast path once the table exists; the second read under
        // the lock stops two threads that both saw null from each building the table.
        if (cache == null) {
            synchronized (this) {
                cache = countryNamesCache;
                if (cache == null) {
                    Locale locale2 = Locale.ENGLISH;
                    LinkedHashMap map = new LinkedHashMap();
                    // Names come from the runtime's locale data in English, so the table's
                    // contents follow the platform; a country whose name trims to empty is skipped
                    // below.
                    for (String isoCountryCode : Locale.getISOCountries()) {
                        String displayCountry = new Locale("", isoCountryCode).getDisplayCountry(locale2);
                        Intrinsics.checkNotNullExpressionValue(displayCountry, "getDisplayCountry(...)");
                        String name = StringsKt.trim((CharSequence) displayCountry).toString();
                        Locale locale3 = Locale.US;
                        Intrinsics.checkNotNullExpressionValue(locale3, "US");
                        String lowerCase = name.toLowerCase(locale3);
                        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                        // When two ISO codes share one display name, the later code overwrites the
                        // earlier one, because put replaces the value for a duplicate key.
                        if (lowerCase.length() > 0) {
                            Intrinsics.checkNotNull(isoCountryCode);
                            String lowerCase2 = isoCountryCode.toLowerCase(locale3);
                            Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
                            map.put(lowerCase, lowerCase2);
                        }
                    }
                    cache = map;
                    // Published only after the map is complete; the volatile write makes the
                    // filled map visible to threads that take the unlocked fast path.
                    countryNamesCache = cache;
                }
            }
        }
        Intrinsics.checkNotNull(cache);
        // Returns null when the name matches neither the aliases nor any English country name.
        return (String) cache.get(key);
    }
}
