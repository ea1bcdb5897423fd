package cards;

import com.obmevia.cribbageclubfree.Card;
import com.obmevia.cribbageclubfree.GameUtils;
import com.obmevia.cribbageclubfree.MainActivity;

/**
 * A 52-card deck. Cards are taken from the top, cards[dealIndex], and dealIndex counts down from
 * 51, so the starter after a deal is cards[dealIndex--] as well. The settings file saves dealIndex
 * and the 52 cards, and reset() rebuilds them before they are read back.
 */
public final class Deck {
    public final MainActivity activity;
    public final Card[] cards = new Card[52];
    public int dealIndex;

    public Deck(MainActivity activity) {
        this.activity = activity;
        reset();
    }

    /**
     * New cards in index order (1 to 52), the top at index 51.
     */
    public void reset() {
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new Card(i + 1, activity);
        }
        dealIndex = cards.length - 1;
    }

    /**
     * Fisher-Yates over the whole deck; every card is back in the deck afterwards.
     */
    public void shuffle() {
        for (int i = cards.length - 1; i > 0; i--) {
            int j = GameUtils.randomInt(i + 1);
            Card swap = cards[i];
            cards[i] = cards[j];
            cards[j] = swap;
        }
        dealIndex = cards.length - 1;
    }

    /**
     * Takes the top card; null once the deck is empty.
     */
    public Card draw() {
        if (dealIndex < 0) {
            return null;
        }
        return cards[dealIndex--];
    }
}
