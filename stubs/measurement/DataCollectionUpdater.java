// Stand-in for Firebase measurement's consent/collection updater (renamed library class).
package measurement;

public class DataCollectionUpdater {
    public Object service;
    public int applied;

    /** Re-applies the collection state; this build only counts the calls. */
    public void apply() {
        applied++;
    }
}
