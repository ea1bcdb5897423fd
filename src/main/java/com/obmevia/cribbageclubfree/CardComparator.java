/*
 * Orders Card objects by their rank field alone: lowest first when the constructor flag is true,
 * highest first otherwise. A null on either side counts as equal.
 */
package com.obmevia.cribbageclubfree;

import java.util.Comparator;

public final class CardComparator implements Comparator {
    public final boolean ascending;

    public CardComparator(boolean z) {
        this.ascending = z;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Card card = (Card) obj;
        Card card2 = (Card) obj2;
        if (card == null || card2 == null) {
            return 0;
        }
        if (this.ascending) {
            int i = card.rank;
            int i2 = card2.rank;
            if (i <= i2) {
                return i < i2 ? -1 : 0;
            }
        } else {
            int i3 = card.rank;
            int i4 = card2.rank;
            if (i3 >= i4) {
                return i3 > i4 ? -1 : 0;
            }
        }
        // Reached only when the first card sorts later, e.g. ascending with ranks 9 versus 4
        // returns 1.
        return 1;
    }
}
