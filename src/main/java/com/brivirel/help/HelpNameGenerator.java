/*
 * Maps a Locale to one of six language codes and builds file names, remote URLs and asset paths
 * from that code. Names follow help_<lang>.html and more_<lang>.html, joined to the base strings
 * by plain concatenation, so each base must already end with whatever separator it needs.
 */
package com.brivirel.help;

import java.util.Locale;

public class HelpNameGenerator {

    private static final String HELP_BASE = "help_%s.html";
    private static final String MORE_BASE = "more_%s.html";

    private String mBaseRemoteUrl;
    private String mAssetBaseUrl;

    public HelpNameGenerator(String baseRemoteUrl, String assetBaseUrl) {
        mBaseRemoteUrl = baseRemoteUrl;
        mAssetBaseUrl = assetBaseUrl;
    }

    public String getHelpRemoteUrl(Locale locale) {
        // For Russian this is the remote base followed by "help_ru.html".
        return getHelpShortName(locale) == null ? null : mBaseRemoteUrl + getHelpShortName(locale);
    }

    public String getHelpAssetUrl(Locale locale) {
        return mAssetBaseUrl + getHelpShortName(locale);
    }

    public String getMoreRemoteUrl(Locale locale) {
        return getMoreShortName(locale) == null ? null : mBaseRemoteUrl + getMoreShortName(locale);
    }

    public String getMoreAssetUrl(Locale locale) {
        return mAssetBaseUrl + getMoreShortName(locale);
    }

    /**
     * Matches on the prefix of Locale.toString(), so "de_AT" gives "de" and "fr_FR" gives "en";
     * null and every unlisted language fall back to "en".
     */
    public String normalizeLanguage(Locale locale) {
        String normLang = "en";
        if (locale == null)
            normLang = "en";
        else {
            String lang = locale.toString();
            if (lang.startsWith("ru")) //>Russian
                normLang = "ru";
            else if (lang.startsWith("de")) //>German
                normLang = "de";
            else if (lang.startsWith("es")) //Spanish
                normLang = "es";
            else if (lang.startsWith("it")) //Italian
                normLang = "it";
            else if (lang.startsWith("ja")) //>Japanese
                normLang = "ja";
        }
        return normLang;
    }

    public String getHelpShortName(Locale locale) {
        // A Japanese locale yields "help_ja.html", the name used for both the local file and the
        // asset.
        return String.format(HELP_BASE, normalizeLanguage(locale));
    }

    public String getMoreShortName(Locale locale) {
        return String.format(MORE_BASE, normalizeLanguage(locale));
    }
}
