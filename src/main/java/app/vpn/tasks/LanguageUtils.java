package app.vpn.tasks;

import java.util.List;

import app.datastore.recent.AppPreferences;

public abstract class LanguageUtils {
    public static final List<String> SUPPORTED_LOCALES;

    static {
        List<String> SUPPORTED_APP_LOCALES = AppPreferences.supportedLanguages;
        // This is the same list as AppPreferences.supportedLanguages. The spinner relies on its
        // index order.
        SUPPORTED_LOCALES = AppPreferences.supportedLanguages;
    }

    // Maps a language code to the string resource naming that language.
    public static final int languageNameResId(String str) {
        return switch (str) {
            case "de" -> 2131755119;
            case "es" -> 2131755121;
            case "fr" -> 2131755122;
            case "ru" -> 2131755123;
            // Any other code falls back to the default name resource. A null code throws
            // NullPointerException at the switch.
            default -> 2131755120;
        };
    }
}
