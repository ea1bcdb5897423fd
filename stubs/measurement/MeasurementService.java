// Stand-in for Firebase measurement's service object (renamed library class): the default
// data-collection flag and whether collection is on.
package measurement;

public class MeasurementService {
    public Boolean defaultDataCollection;
    public MeasurementLogger logger = new MeasurementLogger();

    /** Collection follows the default, and is on while no default was set. */
    public boolean isDataCollectionEnabled() {
        return defaultDataCollection == null || defaultDataCollection;
    }

    public static void checkInitialized(MeasurementLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
