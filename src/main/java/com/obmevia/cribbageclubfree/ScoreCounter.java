/*
 * Tallies points by category, sums them into total with computeTotal, and turns the positive
 * categories into display text with buildSummary. The constructor and reset both zero every field.
 */
package com.obmevia.cribbageclubfree;

public final class ScoreCounter
{
    public final MainActivity activity;

    public int heelsPoints;
    public int pairPoints;
    public int runPoints;
    public int flushPoints;
    public int nobsPoints;
    public int fifteenPoints;
    public int thirtyOnePoints;
    public int doubleRunPoints;
    public int lastCardPoints;
    public int bonusPoints;
    public int total;


    public ScoreCounter(MainActivity anActivity)
    {
        heelsPoints = 0;
        pairPoints = 0;
        runPoints = 0;
        flushPoints = 0;
        nobsPoints = 0;
        fifteenPoints = 0;
        thirtyOnePoints = 0;
        doubleRunPoints = 0;
        lastCardPoints = 0;
        bonusPoints = 0;
        total = 0;

        activity = anActivity;
    }


    public final void reset()
    {
        try {
            total = 0;
            heelsPoints = 0;
            pairPoints = 0;
            runPoints = 0;
            flushPoints = 0;
            nobsPoints = 0;
            fifteenPoints = 0;
            thirtyOnePoints = 0;
            doubleRunPoints = 0;
            lastCardPoints = 0;
            bonusPoints = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Recomputes the sum from the fields on each call and stores it in total, so total is current
     * only after this runs.
     */
    public final int computeTotal()
    {
        try {
            total = heelsPoints + pairPoints + runPoints + flushPoints + nobsPoints +
                    fifteenPoints + thirtyOnePoints + doubleRunPoints + lastCardPoints + bonusPoints;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }


    /**
     * Refreshes total first. A zero total returns a single fixed line even when categories cancel
     * out, for example heels 2 and bonus -2. Otherwise each positive category adds one line, each
     * prefixed with \r\n, in the fixed order below; negative categories are left out. Example:
     * pairs 2 and fifteens 4 give a pair line, then a fifteen line.
     */
    public final String buildSummary()
    {
        String displaySummary = "";

        try {
            int totalCount = computeTotal();
            if (totalCount == 0) {
                return "\r\n"+AppGlobals.resources.getString(2131624222);
            }
            // The first line is assigned rather than appended, which works because displaySummary
            // is still empty at this point.
            if (heelsPoints > 0) {
                displaySummary = "\r\n"+activity.getString(2131624221, heelsPoints);
            }
            if (pairPoints > 0) {
                displaySummary += "\r\n"+activity.getString(2131624258, pairPoints);
            }
            if (runPoints > 0) {
                displaySummary += "\r\n"+activity.getString(2131624259, runPoints);
            }
            if (flushPoints > 0) {
                displaySummary += "\r\n"+activity.getString(2131624053, flushPoints);
            }
            if (nobsPoints > 0) {
                displaySummary += "\r\n"+activity.getString(2131624088, nobsPoints);
            }
            if (fifteenPoints > 0) {
                displaySummary += "\r\n"+activity.getString(2131624305, fifteenPoints);
            }
            if (thirtyOnePoints > 0) {
                displaySummary += "\r\n"+activity.getString(2131624306, thirtyOnePoints);
            }
            if (doubleRunPoints > 0) {
                displaySummary += "\r\n"+activity.getString(2131624307, doubleRunPoints);
            }
            if (lastCardPoints > 0) {
                displaySummary += "\r\n"+activity.getString(2131624096, lastCardPoints);
            }
            if (bonusPoints > 0) {
                displaySummary += "\r\n"+activity.getString(2131624097, bonusPoints);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return displaySummary;
    }
}
