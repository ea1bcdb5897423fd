/*
 * Holds up to six cards of a cribbage hand and handles their layout, a selection of up to two
 * cards, a queue of swaps, saving and loading, hand scoring, and the computer's choices for
 * pegging and discarding. Cards sit in a fixed six-slot array, and only the first cardCount slots
 * are in use. layoutCards places each card from startX and startY, the step width, a gap before
 * the last card, and a raised offset for the selected ids. selectCard, raiseCard and lowerCard
 * animate the selection and must stay in step with selectedA and selectedB. Most methods catch
 * exceptions themselves, so a failure leaves partial state instead of propagating.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public final class CardHand {

    public int startX;
    public int startY;

    public final MainActivity activity;

    /**
     * Fixed at six slots. Only indexes below cardCount hold cards, and removed slots are set to
     * null.
     */
    public final Card[] cards;
    public int cardCount;

    /**
     * A position in cards, not a card id. removeCardAt clamps it to the last position.
     */
    public int selectedIndex  = 0;
    /**
     * FIFO queue of MoveRecord swaps. It is created lazily by enqueueMove, and applyPendingMove
     * uses one entry per call.
     */
    public ArrayList pendingMoves;

    public boolean hasGap     = false;
    /**
     * Extra horizontal space placed before the last card when hasGap is set.
     */
    public int gapOffset      = 20;

    public int cardWidth;
    public int rowSpacing;
    /**
     * Horizontal step between cards in landscape: 80% of cardWidth, so the cards overlap. Example:
     * width 100 gives a step of 80.
     */
    public int stepX;
    public int cutSuit;
    /**
     * Card ids (Card.getIndex values), not positions. -1 means no card is selected. layoutCards
     * lifts the cards with these ids.
     */
    public int selectedA      = -1;
    public int selectedB      = -1;

    public boolean faceUp     = true;
    public boolean landscape   = false;

    /**
     * Picks the next sort order in animateCards. Values 1 and 3 sort ascending, and anything else
     * sorts descending. sortCards then sets it to 2 or 3, so repeated calls alternate.
     */
    public int layoutMode;

    public String owner = "none";
    public int anchorIndex = -1;

    /**
     * A position in cards. The card there is given false as the third setPosition argument and is
     * skipped by updateCards. swapCards keeps this index pointing at the same card.
     */
    public int cutIndex       = -1;

    /**
     * Lift for a selected card: 30% of GameUtils.cardHeight, read once when the hand is built.
     */
    public final int selectOffset = (int)(GameUtils.cardHeight * 0.3f);

    /* ===================== CONSTRUCTORS ===================== */

    public CardHand(MainActivity activityIn)
    {
        // Starts with zero card width and spacing, so stepX is 0 until setCardWidth is called.
        this(0, 0, false, 1, activityIn);
    }

    public CardHand(
            int cardWidthIn,
            int rowSpacingIn,
            boolean isRunLayout,
            int cutSuitIn,
            MainActivity activityIn
    )
    {
        this.activity = activityIn;
        cardWidth   = cardWidthIn;
        rowSpacing  = rowSpacingIn;
        cutSuit     = cutSuitIn;
        stepX       = (int)(cardWidthIn * 0.8f);
        // Uses GameUtils widths and the current landscape flag, not cardWidthIn.
        updateGapOffset();
        cards       = new Card[6];
        cardCount   = 0;
        layoutMode  = 1;
    }

    /**
     * Rebuilds a hand at a new card width. It holds the same Card objects as other, but not the
     * selection, cutSuit, cutIndex or flags. rowSpacing is reset to 0.
     */
    public CardHand(CardHand other, int newCardWidth, MainActivity activityIn)
    {
        this.activity = activityIn;
        cards       = new Card[6];
        try
        {
            cardWidth   = newCardWidth;
            rowSpacing  = 0;
            stepX       = (int)(newCardWidth * 0.8f);
            updateGapOffset();
            cardCount   = 0;

            for (int n = 0; n < other.cardCount; n++) {
                // addCard stores the reference it is given, so both hands share these Card objects
                // and each add also lays them out again.
                addCard(other.getCard(n));
            }
            layoutMode  = other.layoutMode;
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public CardHand(CardHand src, MainActivity activityIn) {

        this.activity = activityIn;
        this.cardWidth = src.cardWidth;
        this.rowSpacing = src.rowSpacing;
        stepX = (int)(cardWidth * 0.8f);
        updateGapOffset();
        this.cutSuit = src.cutSuit;
        cards = new Card[6];
        this.cardCount = 0;


        for (int n = 0; n < src.cardCount; n++) {
            this.addCard(src.getCard(n));
        }

        this.selectedIndex = src.selectedIndex;
        // raiseCard ignores ids that are already selected, so the cards are raised before the ids
        // are stored.
        if (src.selectedA >=0) {
            raiseCard(src.selectedA);
        }
        this.selectedA = src.selectedA;

        if (src.selectedB >=0) {
            raiseCard(src.selectedB);
        }
        this.selectedB = src.selectedB;

        this.faceUp = src.faceUp;
        this.landscape = src.landscape;
        // Throws if src.owner is null. Unlike the constructor above, this one copies the
        // selection, cut index and flags.
        this.owner = new String(src.owner);
        this.anchorIndex = src.anchorIndex;
        this.cutIndex = src.cutIndex;
        this.layoutMode = src.layoutMode;
    }

    /* ===================== BASIC OPERATIONS ===================== */

    public final void addCard(Card in)
    {
        try
        {
            // A seventh card fails on this assignment before cardCount changes. The exception is
            // printed, and the card is dropped.
            cards[cardCount] = in;
            cardCount++;

            layoutCards(startX, startY, faceUp);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public final Card getCard(int idx)
    {
        try
        {
            // Checks against the array length, not cardCount, so an index inside the array but
            // past the hand returns null. A negative index throws, which is caught, and the method
            // returns null.
            if (null == cards || idx >= cards.length)
                return null;
            return cards[idx];
        }
        catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Returns the position of the card with this id. Unlike indexOfId, it assumes every used slot
     * is non-null.
     */
    public final int indexOfCardId(int cardId)
    {
        for (int q = 0; q < cardCount; q++)
        {
            if (cards[q].getIndex() == cardId)
                return q;
        }
        return -1;
    }

    public final Card getDiscardCard(int cardIdx)
    {
        if (null == cards) {
            return null;
        }
        try
        {
            for (int w = 0; w < cardCount; w++)
            {
                if (cards[w].getIndex() == cardIdx)
                {
                    return cards[w];
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    public final int indexOfId(int cardId)
    {
        for (int i = 0; i < cardCount; i++)
        {
            if (cards[i] != null && cards[i].getIndex() == cardId)
                return i;
        }
        return -1;
    }

    /**
     * Takes a card id, not a position, and does nothing when no card has that id.
     */
    public final void discardAt(int cardId)
    {
        try
        {
            int j = indexOfId(cardId);
            if (j >= 0)
                removeCardAt(j);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public final void removeCardAt(int index)
    {
        try
        {
            // Shifts later cards down one slot so the used slots stay together from index 0.
            for (int i = index; i < cardCount - 1; i++)
            {
                cards[i] = cards[i + 1];
            }
            cards[cardCount - 1] = null;
            cardCount--;
            // With the last card removed, selectedIndex becomes -1.
            if (selectedIndex > cardCount - 1)
            {
                selectedIndex = cardCount - 1;
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /* ===================== LAYOUT ===================== */

    public final void setCardWidth(int w) {
        try
        {
            cardWidth = w;
            rowSpacing = 0;
            stepX = (int)(w * 0.8f);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public final void layoutCards(int startX_in, int startY_in, boolean faceUp_)
    {
        Card[] cards_ = cards;
        try
        {
            startX = startX_in;
            startY  = startY_in;
            faceUp  = faceUp_;

            // Example, portrait, cardWidth 100, five cards, hasGap with gapOffset 30, starting at
            // x 0: the x values are 0, 100, 200, 300 and 430, because the gap comes after the
            // fourth card.
            for (int i = 0; i < cardCount; i++)
            {
                int y = startY;
                Card c = cards_[i];
                // Every card gets the hand's landscape flag as its highlight state.
                c.setHighlighted(landscape);

                int id = c.getIndex();
                if (id == selectedA || id == selectedB)
                {
                    y -= selectOffset;
                }

                c.setPosition(startX_in, y, i != cutIndex);
                startX_in += landscape ? stepX : cardWidth;
                if (hasGap && i == cardCount - 2 )
                    startX_in += gapOffset;
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    // Lays the hand out again at its current place.
    public final void refreshLayout() {
        layoutCards(startX, startY, faceUp);
    }

    public final void clearCards() {
        Arrays.fill(cards, null);
        cardCount = 0;
        selectedA = -1;
        selectedB = -1;
    }

    /**
     * One full card width plus one step for each further card, plus the gap if there is one.
     * Example: base 100, step 80, five cards gives 100 + 80×4 = 420. An empty hand gives the base
     * width minus one step.
     */
    public final int computeWidth() {
        int w = 10;
        int cw = landscape ? stepX : cardWidth;
        int baseWidth = (landscape ? GameUtils.iconWidth : GameUtils.cardWidth);

        try
        {
            w = baseWidth + cw * (cardCount - 1);
            if (hasGap)
            {
                w += gapOffset;
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        return w;
    }

    /**
     * 30% of one GameUtils card or icon width, depending on landscape at the time of the call. A
     * later change to landscape needs another call.
     */
    public final void updateGapOffset() {
        gapOffset = (int)(landscape  ? GameUtils.iconWidth * 0.3f : GameUtils.cardWidth * 0.3f);
    }

    public final void animateCards() {
        int n;
        try
        {
            // Sort direction comes from layoutMode. The cards then slide from their current
            // position to the targets set by sortCards.
            if (1 == layoutMode || 3 == layoutMode) {
                sortCards(true);
            }
            else {
                sortCards(false);
            }
            for (n = 0; n < cards.length; n++) {
                Card c = cards[n];
                if (c != null) {
                    c.moveTo((int)c.posX, (int)c.posY, (int)c.targetX, (int)c.targetY, System.currentTimeMillis(), true);
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public final void sortCards(final boolean ascending) {

        CardComparator comp = new CardComparator(ascending);
        // Sorts all six slots, including the empty ones, using CardComparator.
        Arrays.sort(cards, comp);
        if (ascending) {
            layoutMode = 2;
        }
        else {
            layoutMode = 3;
        }
        int _x = startX;
        // Targets run in a straight line from startX, with no gap and no raise for the selection.
        for (int p = 0; p < cardCount; p++)
        {
            Card c = cards[p];
            if (c != null)
            {
                c.targetX = _x;
                c.targetY = startY;
                _x += landscape ? stepX : cardWidth;
            }
        }
    }

    /* ===================== WRITE / READ ===================== */

    public final void writeCards(DataOutputStream out) {

        // Writes the count, then each card's own data. readCards must read them back in the same
        // order.
        try
        {
            out.writeInt(cardCount);
            for (int i = 0; i < cardCount; i++) {
                cards[i].writeTo(out);
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public final void readCards(DataInputStream in) {
        try
        {
            Card[] cards_ = cards;
            // Cards are rebuilt in place. Selection, cutIndex and layout are not reset or
            // recomputed.
            cardCount = in.readInt();

            for (int g = 0; g < cardCount; g++) {
                cards_[g] = new Card(0, 0, activity);
                cards_[g].readFrom(in);
            }
        }
        catch (Exception e) { e.printStackTrace(); }

    }

    @Override
    public final CardHand clone() {
        // A copy with fresh Card objects made from suit and rank, at a fixed width and spacing of
        // 2. Selection and flags are not copied.
        CardHand dup_ = new CardHand(2, 2, false, cutSuit, activity);
        for (int h = 0; h < cardCount; h++) {
            Card card = cards[h];
            dup_.addCard(new Card(card.suit, card.rank, activity));
        }
        return dup_;
    }

    /* ===================== SELECTION ===================== */

    public void selectCard(int cardIndex) {
        if (selectedA < 0 && selectedB < 0) {
            raiseCard(cardIndex);
            selectedA = cardIndex;
        } else if (selectedA >= 0 && selectedB < 0) {
            if (selectedA == cardIndex) {
                lowerCard(selectedA);
                selectedA = -1;
            } else {
                raiseCard(cardIndex);
                selectedB = cardIndex;
            }
        } else if (selectedA >= 0 && selectedB >= 0) {
            if (selectedA == cardIndex) {
                lowerCard(selectedA);
                selectedA = -1;
            } else if (selectedB == cardIndex) {
                lowerCard(selectedB);
                selectedB = -1;
            }
        } else if (selectedA < 0 && selectedB >= 0) {
            if (selectedB == cardIndex) {
                lowerCard(selectedB);
                selectedB = -1;
            } else {
                raiseCard(cardIndex);
                selectedA = cardIndex;
            }
        }
    }

    /**
     * Ignores ids that are already selected, so callers raise the card before they store its id.
     * The card animates from its drawn spot up by selectOffset.
     */
    public void raiseCard(int cardIndex) {
        try
        {
            if (cardIndex == selectedA || cardIndex == selectedB)
            {
                return;
            }

            int pos = indexOfId(cardIndex);
            if (pos >= 0)
            {
                Card c = cards[pos];
                if (c != null)
                {
                    int x = (int)c.drawX;
                    int y = (int)c.drawY;
                    c.moveTo(x, y, x, y - selectOffset, System.currentTimeMillis(), true);
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Lowers to the hand's baseline startY, whatever height the card is at now.
     */
    public void lowerCard(int cardIndex) {
        try
        {
            int pos = indexOfId(cardIndex);
            if (pos >= 0)
            {
                Card c = cards[pos];
                if (c != null)
                {
                    int x = (int)c.drawX;
                    c.moveTo(x, (int)c.drawY, x, startY, System.currentTimeMillis(), true);
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public final void clearSelection() {
        try
        {
            if (selectedA >= 0)
            {
                lowerCard(selectedA);
            }

            if (selectedB >= 0)
            {
                lowerCard(selectedB);
            }
            selectedA = -1;
            selectedB = -1;


        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public boolean hasSelectedPair() {
        return selectedA >= 0 && selectedB >= 0;
    }

    public void setSelectedIndex(int idx) {
        try
        {
            if (idx < 0 || idx > cardCount - 1)
            {
                return;
            }
            selectedIndex = idx;

        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public void swapCards(int i, int j) {
        try
        {
            Card tmp = cards[j];
            cards[j] = cards[i];
            cards[i] = tmp;
            // Keeps cutIndex on the same card after the two positions trade places.
            if (i == cutIndex)
            {
                cutIndex = j;
            }
            else if (j == cutIndex)
            {
                cutIndex = i;
            }
            // Swapping drops any selection, since the lifted cards would now be at other
            // positions.
            clearSelection();

        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public final void applyPendingMove() {
        try
        {
            // Takes the oldest queued move, swaps its two positions, and lays the hand out again.
            // Each call handles one move.
            if (null != pendingMoves && pendingMoves.size() != 0) {
                MoveRecord move = (MoveRecord)pendingMoves.get(0);
                int target = move.first;
                swapCards(target, move.second);


                pendingMoves.remove(0);
                layoutCards(startX, startY, faceUp);
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public final void enqueueMove(MoveRecord m) {
        try
        {
            if (null == pendingMoves) {
                pendingMoves = new ArrayList();
            }
            pendingMoves.add(m);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /* ===================== SCORING ===================== */

    public final ScoreCounter scoreHand()
    {
        ScoreCounter sc = new ScoreCounter(activity);
        try
        {
            Card cut = null;
            int hand[];
            if (cardCount==5)
            {
                cut = getCard(4);
            }

            // jacks matching the cut card's suit
            if ( cardCount==5 )
            {
                for ( int i=0; i<cardCount; i++ )
                {
                    // Card 4 is the cut card itself, so only the four hand cards are checked for a
                    // jack of its suit.
                    if ( i==4 )
                        continue;
                    Card decOptCard = getCard(i);
                    if ( (11 == decOptCard.rank) && decOptCard.suit == cut.suit )
                        sc.heelsPoints++;
                }
            }

            // count cards of each rank
            hand = new int[13];
            for (int som=0; som<cardCount; som++)
            {
                int nibb = getCard(som).rank;
                int ffs = nibb - 1;
                hand[ffs]++;
            }

            // pairs, three and four of a kind
            for ( int n=0; n<13; n++ )
            {
                if ( hand[n]==2 )
                {
                    sc.pairPoints += 2;
                }
                else if ( hand[n]==3 )
                {
                    sc.runPoints += 6;
                }
                else if ( hand[n]==4 )
                {
                    sc.flushPoints += 12;
                }
            }

            // fifteens: every subset of cards, one bit per card
            for ( int n=0; n<(int)Math.pow(2, cardCount); n++ )
            {
                int sum = 0;
                String indices = Integer.toBinaryString(n);
                int len = indices.length();
                for (int q=0; q<cardCount-len; q++)
                {
                    indices = "0"+indices;
                }

                for (int k=0; k<cardCount; k++)
                {
                    char w = indices.charAt(k);
                    if ( w == '1' ) {
                        int rank_ = cards[k].rank;
                        if ( rank_ > 10 ) {
                            sum += 10;
                        }
                        else {
                            sum += rank_;
                        }
                    }
                }
                if ( sum == 15 )
                {
                    sc.nobsPoints += 2;
                }
            }

            // FLUSH
            int v;
            // qts counts cards 0 to cardCount-2 that match card 0's suit, card 0 included. For a
            // five-card hand, 4 means the four hand cards share a suit.
            int qts = 0;
            v = getCard(0).suit;
            for ( int b=0; b<(cardCount-1); b++ )
            {
                if ( v == getCard(b).suit )
                    qts++;
            }
            if ( qts==4 && 1==cutSuit )
                sc.lastCardPoints += 4;
            // A fifth card of the same suit gives 5 in place of the 4-point award.
            if ( qts==4 && v==getCard(4).suit )
            {
                sc.bonusPoints += 5;
                sc.lastCardPoints = 0;
            }

            // RUNS
            int run = 0;
            int pos = 0;
            int numr[];
            // Indexed by rank 1 to 13. Slots 0 and 14 stay zero, so a run that reaches the king
            // still ends on an empty slot and gets scored.
            numr = new int[15];
            for (int i=0; i<15; i++)
            {
                numr[i] = 0;
            }
            for (int i=0; i<cardCount; i++)
            {
                numr[getCard(i).rank]++;
            }
            for (int i=0; i<15; i++)
            {
                if (numr[i]>0)
                {
                    // Rank 0 never holds cards, so pos equal to 0 means no run has started.
                    if (pos==0)
                    {
                        pos=i;
                    }
                    run++;
                }
                else
                {
                    if (run>=3)
                    {
                        // each run counts once per combination of duplicate ranks
                        int accum = numr[pos];
                        for (int idx = pos + 1; idx <= pos + run - 1; idx++)
                        {
                            accum *= numr[idx];
                        }
                        // Example: ranks 3, 4, 4, 5 and 9. The run 3 to 5 multiplies 1×2×1 = 2
                        // combinations, and 2×3 = 6 points go to the three-card run total.
                        accum *= run;
                        if (run==3)
                            sc.fifteenPoints += accum;
                        else if (run==4)
                            sc.thirtyOnePoints += accum;
                        else if (run==5)
                            sc.doubleRunPoints += accum;
                    }
                    run = 0;
                    pos = 0;
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        return sc;
    }

    /**
     * Returns 0 if scoring throws.
     */
    public int scoreTotal() {
        int total = 0;
        try
        {
            ScoreCounter sc = scoreHand();
            total = sc.computeTotal();
        }
        catch (Exception e) { e.printStackTrace(); }
        return total;
    }

    /**
     * Returns the counter after computeTotal, or null if that fails.
     */
    public final ScoreCounter scoreHandResult() {
        try
        {
            ScoreCounter sc = scoreHand();
            sc.computeTotal();
            return sc;
        }
        catch (Exception e) { e.printStackTrace(); }
        return null;
    }

    /* ===================== PEGGING / DRAWING ===================== */

    public final void drawCards(Canvas canvas) {

        try
        {

            // Face-up cards draw at their own positions. Face-down cards draw as backs at
            // positions computed here, with rowSpacing adding a downward step per card, and are
            // moved to those spots.
            int x = startX;
            int y = startY;
            for (int i = 0; i < cardCount; i++) {
                if (faceUp) {
                    cards[i].draw(canvas);
                } else {
                    GameUtils.drawCardBack(canvas, x, y, false);
                    Card card = cards[i];
                    card.setPosition(x, y, true);

                }

                x += landscape ? stepX : cardWidth;
                if (hasGap && i == cardCount - 2) {
                    x += gapOffset;
                }

                y += rowSpacing;
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Returns the position of the card that scores the most pegging points on a trial PegTrack
     * built from peg. Cards that would take the count over 31 are skipped, and on ties the earlier
     * card wins. Returns -1 if no card fits or an exception occurs.
     */
    public int chooseCardToPlay(PegTrack peg) {
        try
        {
            int bestIndex = 0;
            int bestPegs = -1;
            for (int i = 0; i < cardCount; i++)
            {
                Card c = cards[i];
                int pt = c.rank;
                if (pt > 10)
                    pt = 10;
                PegTrack trial = new PegTrack(peg, activity);
                if (trial.score + pt > 31)
                {
                    continue;
                }
                // The last argument true is passed to addPeg for this trial scoring.
                int pegPoints = trial.addPeg(c, 0, null, true);
                if (pegPoints > bestPegs)
                {
                    bestPegs = pegPoints;
                    bestIndex = i;
                }
            }
            if (0==bestPegs)
            {
                // When nothing scores at difficulty 2, a five is played if the count is 26 or less
                // (26 + 5 = 31). Otherwise the highest-valued card that fits is played.
                if (2==GameUtils.difficultyIndex)
                {
                    PegTrack peg_send = new PegTrack(peg, activity);
                    if (peg_send.score <=26)
                    {
                        for (int i=0; i<cardCount; i++)
                        {
                            if (5==cards[i].rank)
                            {
                                return i;
                            }
                        }
                    }
                    // otherwise play the highest card that still fits
                    int maxIndex = -1;
                    int max = -1;
                    for (int i=0; i<cardCount; i++)
                    {
                        int rank = cards[i].rank;
                        if (rank>10)
                        {
                            rank = 10;
                        }
                        if (rank>max && peg_send.score + rank <= 31)
                        {
                            maxIndex = i;
                            max = rank;
                        }
                    }
                    if (maxIndex >= 0)
                    {
                        return maxIndex;
                    }
                    return -1;
                }
                // Other difficulties fall back to the first card that fits.
                return bestIndex;
            }
            else if ( bestPegs > -1 )
            {
                return bestIndex;
            }
        }
        catch (Exception e) { }
        return -1;
    }

    public final int chooseCardToDiscard() {
        int ret = 0;
        // Difficulty values other than 0, 1 and 2 always discard position 0.
        if (0!= GameUtils.difficultyIndex && 1!= GameUtils.difficultyIndex && 2!= GameUtils.difficultyIndex)
        {
            return ret;
        }
        try
        {
            Card[] cards_;
            cards_ = cards;

            if (0==GameUtils.difficultyIndex)
            {
                // Difficulty 0 discards the first card worth 5 or 10, counting face cards as 10,
                // or else position 0.
                for (int n=0; n<cardCount; n++)
                {
                    int pt = cards_[n].rank;
                    if (pt>10)
                    {
                        pt = 10;
                    }
                    if (5==pt || 10==pt)
                    {
                        return n;
                    }
                }
                return ret;
            }
            else if (1==GameUtils.difficultyIndex)
            {
                ret = firstNonFiveIndex();
                if (ret<0)
                {
                    ret = 0;
                }
                return ret;
            }
            else if (2== GameUtils.difficultyIndex)
            {
                int nums[];
                boolean checkPair = true;
                int remVal = -1;

                try
                {
                    nums = new int[13];
                    for (int i = 0; i<cardCount; i++)
                    {
                        nums[cards_[i].rank-1]++;
                    }
                    for (int i=0; i<13; i++)
                    {
                        // i equal to 4 is rank 5. The lowest paired rank other than fives wins,
                        // and its first card is taken.
                        if ( nums[i]>= 2 && i != 4)
                        {
                            for (int j=0; j<cardCount; j++)
                            {
                                if ( cards_[j].rank-1 == i )
                                {
                                    // discard a card from a pair other than fives
                                    remVal = j;
                                    checkPair = false;
                                    break;
                                }
                            }
                        }
                        if ( !checkPair )
                            break;
                    }
                }
                catch (Exception e) { e.printStackTrace(); }
                if ( remVal >= 0 )
                {
                    return remVal;
                }

                // When the hand holds a nine, the first seven goes. Failing that, the first four
                // goes, and then firstNonFiveIndex decides.
                for (int i=0; i<cardCount; i++)
                {
                    if ( 9==cards_[i].rank )
                    {
                        for (int j=0; j<cardCount; j++)
                        {
                            if ( 7==cards_[j].rank )
                            {
                                return j;
                            }
                        }
                        break;
                    }
                }

                for (int i=0; i<cardCount; i++)
                {
                    if ( 4==cards_[i].rank )
                    {
                        return i;
                    }
                }

                ret = firstNonFiveIndex();
                if (ret<0)
                {
                    ret = 0;
                }
                return ret;
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        return ret;
    }

    /**
     * Prefers the first card worth neither 5 nor 10. Failing that, it takes the first card that is
     * not a five, tens and face cards included. Returns -1 for an empty hand or one of only fives.
     */
    public final int firstNonFiveIndex() {
        int ret = -1;
        try
        {
            Card[] cards_;
            int n = 0;
            cards_ = cards;
            int pt;
            for (; n < cardCount; n++)
            {
                pt = cards_[n].rank;

                if (pt > 10)
                {
                    pt = 10;
                }
                if (pt == 5 || pt == 10)
                {
                    continue;
                }
                return n;
            }
            for (n=0; n<cardCount; n++)
            {
                pt = cards_[n].rank;
                if (5==pt)
                {
                    continue;
                }
                return n;
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        return ret;
    }

    /**
     * True if any card's value, with face cards counted as 10, keeps the count at 31 or less.
     */
    public boolean canPlayAny(PegTrack peg) {
        try
        {
            for (int i = 0; i < cardCount; i++)
            {
                Card c = cards[i];
                int pt = c.rank;
                if (pt > 10)
                    pt = 10;
                if (new PegTrack(peg, activity).score + pt <= 31)
                    return true;
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        return false;
    }

    public final void updateCards() {
        try
        {
            for (int i = 0; i < cardCount; i++) {
                // The card at cutIndex does not animate here.
                if (i == cutIndex)
                {
                    continue;
                }
                cards[i].animate();
            }
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /* ===================== DEBUG ===================== */

    public final void printCards() {
        try
        {
            for (int j = 0; j < cardCount; j++)
            {
                System.out.print(cards[j].getShortName() + ", ");
            }
            System.out.println();

        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public void printDebugHand() {
        try
        {
            String s = "H: ";
            for (int k = 0; k < cardCount; k++)
            {
                s += cards[k].getShortName() + ", ";
            }
        }
        catch (Exception e) { }
    }

    /* ===================== MISC ===================== */

    public String toKeyString() {
        String s = "";
        s += cardCount+"_";
        for (int p=0; p<cardCount; p++)
        {
            s += cards[p].getIndex();
            if (p<cardCount-1)
            {
                s += "_";
            }
        }
        return s;
    }


}
