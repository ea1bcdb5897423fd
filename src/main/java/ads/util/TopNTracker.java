/*
 * Keeps up to capacity Long values in the PriorityQueue held in queue; once full, a new value
 * replaces the head only when it is smaller.
 */
package ads.util;

import java.util.PriorityQueue;

public final class TopNTracker {
    public static final AnalyticsHelper DEFAULT = new AnalyticsHelper(2);
    public Object queue;
    public int capacity;

    public void offer(Long shortestTime) {
        // queue and capacity must be set first; any other object in queue fails this cast.
        PriorityQueue<Long> theQueue = (PriorityQueue<Long>) queue;
        if (theQueue.size() < capacity) {
            theQueue.add(shortestTime);
        } else {
            Long largestTime = theQueue.peek();
            if (shortestTime < largestTime) {
                theQueue.poll();
                theQueue.add(shortestTime);
            }
        }
    }
}
