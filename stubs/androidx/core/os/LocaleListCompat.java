// Stand-in for androidx.core.os.LocaleListCompat: wraps the platform LocaleList.
package androidx.core.os;

import android.os.LocaleList;

public final class LocaleListCompat {
    private final LocaleList locales;

    private LocaleListCompat(LocaleList locales) {
        this.locales = locales;
    }

    /**
     * Needs API 24; androidx also parses tags on older releases.
     */
    public static LocaleListCompat forLanguageTags(String list) {
        return new LocaleListCompat(LocaleList.forLanguageTags(list));
    }

    public LocaleList unwrap() {
        return locales;
    }
}
