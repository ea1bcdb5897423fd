// Stand-in for com.google.android.ump.ConsentRequestParameters: a plain request (no debug
// geography, not under age of consent).
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
