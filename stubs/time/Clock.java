// Stand-in for datatransport's Clock interface (renamed library class); CallbackHub is the uptime clock.
package time;

public interface Clock {
    long elapsedRealtime();
}
