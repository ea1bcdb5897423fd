// Stand-in for com.google.android.gms.common.api.Scope: an OAuth scope name.
package com.google.android.gms.common.api;

/**
 * Accepts a null or empty uri, unlike Play services, which throws IllegalArgumentException when
 * constructed with one.
 */
public final class Scope {
    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && uri.equals(((Scope) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }
}
