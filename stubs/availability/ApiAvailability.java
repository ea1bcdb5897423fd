// Stand-in for Play services GoogleApiAvailability (renamed library class).
package availability;

public class ApiAvailability {
    public static final ApiAvailability INSTANCE = new ApiAvailability();
}
