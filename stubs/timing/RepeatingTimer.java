// Stand-in for a renamed library repeating timer used by the tracking session.
package timing;

public class RepeatingTimer {
    public boolean stopped;
    public boolean running;

    public void start() {
        running = !stopped;
    }
}
