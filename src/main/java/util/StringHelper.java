package util;

/**
 * Builder helpers for joining text in GameUtils: each returns a StringBuilder that already holds
 * the given text, so the caller can go on appending.
 */
public final class StringHelper {

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
