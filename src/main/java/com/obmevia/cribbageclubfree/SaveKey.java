/*
 * Holds a version, count, timestamp and code that round-trip through one underscore-separated
 * string. The string constructor parses the four fields in order, and serialize writes them back
 * in that order.
 */
package com.obmevia.cribbageclubfree;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class SaveKey {
    public int count;
    public Calendar timestamp;
    public int version;
    public String code;
    public int unused;

    public SaveKey(String serialized) {
        // Fewer than four pieces throws; a code containing an underscore is cut at it, because
        // only the fourth piece is kept.
        final String[] split = serialized.split("_");
        this.version = Integer.parseInt(split[0]);
        this.count = Integer.parseInt(split[1]);
        final long t = Long.parseLong(split[2]);
        (this.timestamp = new GregorianCalendar()).setTimeZone(TimeZone.getDefault());
        this.timestamp.setTimeInMillis(t);
        this.code = split[3];
    }

    public final String serialize() {
        return this.version + "_" + this.count + "_" + this.timestamp.getTimeInMillis() + "_" + this.code;
    }

    public SaveKey() {
    }
}
