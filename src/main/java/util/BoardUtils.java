package util;

/**
 * Deck styles are numbered from 1 (classic) as in GameUtils.setDeckType; styleFor gives the
 * zero-based style, so 1 selects the alternate (modern) card faces.
 */
public final class BoardUtils {

    public static int styleFor(int deckType) {
        return deckType - 1;
    }
}
