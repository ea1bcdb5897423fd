// Stand-in for Firebase Auth's bundled Splitter (obfuscated library class).
package com.google.android.gms.internal.firebase_auth_api;

import java.util.ArrayList;
import java.util.List;

public final class zzx {
    public final char separator;

    public zzx(char separator) {
        this.separator = separator;
    }

    public static zzx zza(char separator) {
        return new zzx(separator);
    }

    public List<String> zza(CharSequence text) {
        List<String> parts = new ArrayList<>();
        String s = text.toString();
        int start = 0;
        int at;
        while ((at = s.indexOf(separator, start)) >= 0) {
            parts.add(s.substring(start, at));
            start = at + 1;
        }
        parts.add(s.substring(start));
        return parts;
    }
}
