/*
 * Stand-in for the zxing Barcode Scanner app's LocaleManager, which no package registry serves.
 * Only the member the app calls is here.
 */
package com.google.zxing.client.android;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

public final class LocaleManager {

    /** Languages the app ships agreement texts for, under assets/text/. */
    private static final Collection<String> TRANSLATED_ASSET_LANGUAGES = Arrays.asList("en", "ko");

    private LocaleManager() {
    }

    /** The device's language when the app has texts in it, else "en". */
    public static String getTranslatedAssetLanguage() {
        String language = Locale.getDefault().getLanguage();
        return TRANSLATED_ASSET_LANGUAGES.contains(language) ? language : "en";
    }
}
