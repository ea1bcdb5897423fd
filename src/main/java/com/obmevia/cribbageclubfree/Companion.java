/*
 * Holds one timed challenge: the opponent's name index, its start date and length in days, a score
 * range, a pair of digit codes per piece and win, loss, streak and best counts. The main
 * constructor parses these from packed strings. getStatus places the current time before, during
 * or after the challenge window, extended by the EVENT_END_DAYS preference. The copy constructor
 * clones the date and both code arrays, so changing the copy leaves the source unchanged.
 */
package com.obmevia.cribbageclubfree;

import java.util.Calendar;
import java.util.Date;

public final class Companion {
    /**
     * Read by getName through nameIndex; with fifteen entries, any nameIndex outside 0..14 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] names = {
            "Buddy", "Sable", "Ritchie", "Bob", "Amor",
            "Earl", "Ichabod", "Grace", "Ted", "Perry",
            "Angus", "Rudy", "Bodhi", "Tom", "Alfred"
    };

    public static final int[] iconResIds = {
            2131165633, 2131165634, 2131165635,
            2131165636, 2131165637, 2131165638,
            2131165639, 2131165640, 2131165641,
            2131165642, 2131165643, 2131165644,
            2131165645, 2131165646,
            2131165647
    };

    public int[] secondaryCodes;
    public int wins;
    public int index;
    public int nameIndex;
    public int minScore;
    public int maxScore;
    public int pieceCount;
    public int best;
    public int[] primaryCodes;
    public String label;
    public int durationDays;
    // The gem price of playing a game of the challenge again (repeatGems).
    public int stage;
    public int losses;
    public Calendar startDate;
    public int streak;

    // The packed string arguments hold their values separated by the letter 'a'.
    public Companion(int index, int nameIndex, String label, Date date, int durationDays, String pieceData, String statsData, String scoreData, int stage) {
        this.wins = 0;
        this.minScore = 0;
        this.maxScore = 0;
        this.stage = 0;
        this.index = index;
        this.nameIndex = nameIndex;
        this.label = label;
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(date);
        this.startDate = currentCalendar;
        this.durationDays = durationDays;
        // scoreData needs at least two numeric parts: "10a50" gives minScore 10 and maxScore 50,
        // while fewer parts throw ArrayIndexOutOfBoundsException and non-numbers throw
        // NumberFormatException.
        String[] score = scoreData.split("a");
        this.minScore = Integer.parseInt(score[0]);
        this.maxScore = Integer.parseInt(score[1]);
        this.stage = stage;
        // Each piece is read as two single characters: "37a48" gives primaryCodes {3, 4} and
        // secondaryCodes {7, 8}. A piece shorter than two characters throws, letters give 10 to
        // 35, and characters with no numeric value give -1.
        String[] pieces = pieceData.split("a");
        this.pieceCount = pieces.length;
        this.secondaryCodes = new int[pieceCount];
        this.primaryCodes = new int[pieceCount];
        for (int i = 0; i < this.pieceCount; i++) {
            this.primaryCodes[i] = Character.getNumericValue(pieces[i].charAt(0));
            this.secondaryCodes[i] = Character.getNumericValue(pieces[i].charAt(1));
        }
        // statsData needs four numeric parts in the order wins, losses, streak, best, so "5a2a3a4"
        // gives 5 wins, 2 losses, streak 3 and best 4.
        String[] stats = statsData.split("a");
        this.wins = Integer.parseInt(stats[0]);
        this.losses = Integer.parseInt(stats[1]);
        this.streak = Integer.parseInt(stats[2]);
        this.best = Integer.parseInt(stats[3]);
    }

    // 1: not started yet, 2: running, 3: ended but still within the end period, 4: over.
    public final int getStatus() {
        if (startDate.getTimeInMillis() <= System.currentTimeMillis()) {
            // 86400000 is the number of milliseconds in a day; the long cast matters because
            // durationDays * 86400000 overflows int from 25 days upward.
            if ((startDate.getTimeInMillis() + (((long) durationDays) * 86400000)) - System.currentTimeMillis() <= 0) {
                int eventEndDays = GameUtils.prefs.getInt("EVENT_END_DAYS", 0);
                // With the default EVENT_END_DAYS of 0 this test can never pass here, because the
                // branch is reached only once start plus duration is no longer in the future, so
                // the status goes straight from 2 to 4.
                if (startDate.getTimeInMillis() + (((long) durationDays) * 86400000) + (((long) eventEndDays) * 86400000) > System.currentTimeMillis()) {
                    return 3;
                }
                return 4;
            }
            return 2;
        }
        return 1;
    }

    public final String getName() {
        return names[nameIndex];
    }

    // The challenge's document id, saved as CHALLENGE_ID when the challenge was loaded.
    public final String getProductId() {
        return GameUtils.prefs.getString("CHALLENGE_ID", "");
    }

    /**
     * A null source leaves the new object with zero counters and null arrays, label and date, so
     * getStatus or getName on it would throw.
     */
    public Companion(Companion companion) {
        this.wins = 0;
        this.minScore = 0;
        this.maxScore = 0;
        this.stage = 0;
        if (companion == null) {
            return;
        }
        this.index = companion.index;
        this.nameIndex = companion.nameIndex;
        this.label = companion.label;
        this.pieceCount = companion.pieceCount;
        this.startDate = (Calendar) companion.startDate.clone();
        this.durationDays = companion.durationDays;
        this.primaryCodes = (int[]) companion.primaryCodes.clone();
        this.secondaryCodes = (int[]) companion.secondaryCodes.clone();
        this.wins = companion.wins;
        this.losses = companion.losses;
        this.streak = companion.streak;
        this.best = companion.best;
        this.minScore = companion.minScore;
        this.maxScore = companion.maxScore;
        this.stage = companion.stage;
    }

    public Companion() {
    }
}
